package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

/**
 * Checks the dates and the azimuths against almanac values that do not come from this code.
 */
public class SkyTest {

    private static JulianDate jd(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return new CalendarDate(calendar.getTime()).toJulianDate();
    }

    private static void assertAzimuth(int expected, HorizontalPosition position) {
        int off = (position.azimuth() - expected + 540) % 360 - 180;
        assertEquals("azimuth " + position.azimuth(), 0, off, 1);
    }

    @Test
    public void julianDates() {
        assertEquals(2451545.0, jd(2000, 1, 1, 12, 0, 0).day, 1e-6);
        // 1957 October 4.81, the almanacs' example
        assertEquals(2436116.31, jd(1957, 10, 4, 19, 26, 24).day, 1e-6);
    }

    @Test
    public void sunAzimuths() {
        // Tashkent, 41 18' N 69 16' E: on 25 December the equation of time is nil, so the sun
        // stands due south at 12:00 local mean time, 07:22:56 GMT.
        JulianDate noon = jd(2024, 12, 25, 7, 22, 56);
        assertAzimuth(180, Sky.sun(noon).calculator().calculate(new Location(2478, 4156), noon));
        // On the equator at the March equinox the sun rises due east, at 06:07 GMT on the
        // Greenwich meridian.
        JulianDate sunrise = jd(2024, 3, 20, 6, 7, 0);
        assertAzimuth(90, Sky.sun(sunrise).calculator().calculate(new Location(0, 0), sunrise));
    }

    @Test
    public void moonAzimuth() {
        // 1992 April 12 0h: the almanacs' moon at right ascension 134.688470 and declination
        // 13.768368 degrees, seen from Greenwich.
        JulianDate date = jd(1992, 4, 12, 0, 0, 0);
        Location greenwich = new Location(3089, 0);
        assertAzimuth(new CelestialBody(134.688470, 13.768368).calculator().calculate(greenwich, date).azimuth(),
                Sky.moon(date).calculator().calculate(greenwich, date));
    }
}
