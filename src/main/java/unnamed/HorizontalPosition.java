package unnamed;

/**
 * A body's place above the observer's horizon.
 */
public final class HorizontalPosition {

    private final int azimuth;

    HorizontalPosition(double azimuth) {
        int rounded = (int) Math.floor(azimuth + 0.5) % 360;
        this.azimuth = rounded < 0 ? rounded + 360 : rounded;
    }

    /**
     * The azimuth in whole degrees, 0 to 359, from the north through the east (90 east, 180
     * south).
     */
    public int azimuth() {
        return azimuth;
    }
}
