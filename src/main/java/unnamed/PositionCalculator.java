package unnamed;

/**
 * Turns a body's right ascension and declination into its place above an observer's horizon.
 */
public final class PositionCalculator {

    private final CelestialBody body;

    PositionCalculator(CelestialBody body) {
        this.body = body;
    }

    public HorizontalPosition calculate(Location location, JulianDate jd) {
        // Greenwich mean sidereal time, then the local hour angle
        double siderealTime = 280.46061837 + 360.98564736629 * jd.sinceJ2000();
        double hourAngle = siderealTime + location.longitude - body.rightAscension;
        double latitude = location.latitude;
        // measured from the south through the west
        double fromSouth = Sky.atan2(Sky.sin(hourAngle),
                Sky.cos(hourAngle) * Sky.sin(latitude) - Sky.tan(body.declination) * Sky.cos(latitude));
        return new HorizontalPosition(fromSouth + 180);
    }
}
