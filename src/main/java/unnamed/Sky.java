package unnamed;

/**
 * The places of the sun and the moon among the stars at a date, by the low-precision formulas of
 * the astronomical almanacs: the sun to about 0.01 degree, the moon by the main terms of its
 * series to a few tenths of a degree. Angles are in degrees throughout the package.
 */
public final class Sky {

    public static CelestialBody sun(JulianDate jd) {
        double n = jd.sinceJ2000();
        double anomaly = 357.528 + 0.9856003 * n;
        double longitude = 280.460 + 0.9856474 * n + 1.915 * sin(anomaly) + 0.020 * sin(2 * anomaly);
        return fromEcliptic(longitude, 0, n);
    }

    public static CelestialBody moon(JulianDate jd) {
        double n = jd.sinceJ2000();
        double t = n / 36525;
        double longitude = 218.32 + 481267.883 * t
                + 6.29 * sin(134.9 + 477198.85 * t) - 1.27 * sin(259.2 - 413335.38 * t)
                + 0.66 * sin(235.7 + 890534.23 * t) + 0.21 * sin(269.9 + 954397.70 * t)
                - 0.19 * sin(357.5 + 35999.05 * t) - 0.11 * sin(186.6 + 966404.05 * t);
        double latitude = 5.13 * sin(93.3 + 483202.03 * t) + 0.28 * sin(228.2 + 960400.87 * t)
                - 0.28 * sin(318.3 + 6003.18 * t) - 0.17 * sin(217.6 - 407332.20 * t);
        return fromEcliptic(longitude, latitude, n);
    }

    /**
     * Ecliptic longitude and latitude to right ascension and declination.
     */
    private static CelestialBody fromEcliptic(double longitude, double latitude, double n) {
        double obliquity = 23.439 - 0.0000004 * n;
        double sinDeclination = sin(latitude) * cos(obliquity) + cos(latitude) * sin(obliquity) * sin(longitude);
        double rightAscension = atan2(sin(longitude) * cos(obliquity) - tan(latitude) * sin(obliquity), cos(longitude));
        double declination = atan2(sinDeclination, Math.sqrt(1 - sinDeclination * sinDeclination));
        return new CelestialBody(rightAscension, declination);
    }

    static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    static double cos(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }

    static double tan(double degrees) {
        return Math.tan(Math.toRadians(degrees));
    }

    /**
     * The angle of the point (x, y) in degrees, -180 to 180. CLDC 1.1 has no Math.atan2.
     */
    static double atan2(double y, double x) {
        if (Math.abs(x) >= Math.abs(y)) {
            if (x == 0) {
                return 0;
            }
            double a = atan(y / x);
            return x > 0 ? a : (y < 0 ? a - 180 : a + 180);
        }
        return (y > 0 ? 90 : -90) - atan(x / y);
    }

    /**
     * atan(t) in degrees for |t| <= 1: the angle is halved twice, atan t = 2 atan(t / (1 +
     * sqrt(1 + t * t))), and the series t - t^3/3 + t^5/5 - ... is summed on what is left.
     */
    private static double atan(double t) {
        t = t / (1 + Math.sqrt(1 + t * t));
        t = t / (1 + Math.sqrt(1 + t * t));
        double square = t * t;
        double sum = 0;
        for (int k = 13; k >= 1; k -= 2) {
            sum = 1.0 / k - square * sum;
        }
        return Math.toDegrees(4 * t * sum);
    }
}
