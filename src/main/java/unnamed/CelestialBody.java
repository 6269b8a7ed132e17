package unnamed;

/**
 * A body's place on the sky: right ascension and declination, in degrees.
 */
public final class CelestialBody {

    final double rightAscension;
    final double declination;

    CelestialBody(double rightAscension, double declination) {
        this.rightAscension = rightAscension;
        this.declination = declination;
    }

    public PositionCalculator calculator() {
        return new PositionCalculator(this);
    }
}
