package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The Gregorian calendar date and time of an instant, read in GMT.
 */
public final class CalendarDate {

    private int year;
    private int month;
    private int day;
    private double hours;

    public CalendarDate(Date date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.setTime(date);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hours = calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE) / 60.0
                + (calendar.get(Calendar.SECOND) + calendar.get(Calendar.MILLISECOND) / 1000.0) / 3600.0;
    }

    public JulianDate toJulianDate() {
        int y = year;
        int m = month;
        // January and February count as the 13th and 14th months of the year before.
        if (m <= 2) {
            y--;
            m += 12;
        }
        int century = y / 100;
        int gregorian = 2 - century + century / 4;
        return new JulianDate(Math.floor(365.25 * (y + 4716)) + Math.floor(30.6001 * (m + 1))
                + day + gregorian - 1524.5 + hours / 24);
    }
}
