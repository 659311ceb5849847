/*
 * Checks that DateUtils.addDays moves by exact multiples of 24 hours even across a daylight-saving
 * change. It also checks that parseDate returns null for an impossible day, null input or text,
 * and covers year and day formatting.
 */
package app.network;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import org.junit.Test;

public class DateUtilsTest {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void addDaysKeeps24HourStepsAcrossDst() {
        TimeZone saved = TimeZone.getDefault();
        // A zone with daylight saving is needed for the test; the finally block restores the
        // previous default so other tests keep their zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            Date before = new Date(1679745600000L); // 2023-03-25T12:00Z, clocks change next night
            // One day ahead must add exactly DAY ms, not the 23 hours a calendar day has on a
            // clock-change night.
            assertEquals(before.getTime() + DAY, DateUtils.addDays(before, 1).getTime());
            assertEquals(before.getTime() - 2 * DAY, DateUtils.addDays(before, -2).getTime());
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void parseAndFormat() {
        // An impossible day of month gives null, so parsing is strict rather than rolled over into
        // the next month.
        assertNull(DateUtils.parseDate("2023-02-30", "yyyy-MM-dd"));
        assertNull(DateUtils.parseDate(null, "yyyy-MM-dd"));
        assertNull(DateUtils.parseDate("soon", "yyyy-MM-dd"));
        Date d = DateUtils.parseDate("2023-02-28", "yyyy-MM-dd");
        assertEquals(new GregorianCalendar(2023, Calendar.FEBRUARY, 28).getTime(), d);
        assertEquals("2023", DateUtils.formatYear(d));
        // Noon keeps the timestamp well inside the local day that formatDate prints.
        long noon = new GregorianCalendar(2023, Calendar.JUNE, 5, 12, 0).getTimeInMillis();
        assertEquals("2023-06-05", DateFormatter.formatDate(noon));
    }
}
