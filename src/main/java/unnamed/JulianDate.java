package unnamed;

/**
 * A Julian date: days and their fraction since noon GMT of 1 January 4713 BC, e.g. 2000-01-01
 * 12:00 GMT is 2451545.0.
 */
public final class JulianDate {

    final double day;

    JulianDate(double day) {
        this.day = day;
    }

    /**
     * Days since 2000-01-01 12:00 GMT, the epoch of the formulas in Sky.
     */
    double sinceJ2000() {
        return day - 2451545.0;
    }
}
