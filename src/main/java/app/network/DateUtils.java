package app.network;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * The util class about date.
 **/
public class DateUtils {
  public static Date addDays(Date date, int days) {
    // Day arithmetic runs in GMT, so daylight-saving shifts never change the step length.
    Calendar c = GregorianCalendar.getInstance(TimeZone.getTimeZone("GMT"));
    c.setTime(date);
    c.add(Calendar.DATE, days);
    return c.getTime();
  }

  /**
   * Returns null for a null or unparsable date; the pattern uses the default locale.
   */
  public static Date parseDate(String date, String pattern) {
    if (date != null) {
      try {
        DateFormat df = new SimpleDateFormat(pattern);
        // strict parsing: invalid dates fail with a ParseException instead of rolling over.
        df.setLenient(false);
        return df.parse(date);
      } catch (ParseException e) {
        // unparsable date: fall through and return null
      }
    }
    return null;
  }

  public static String formatYear(Date date) {
    // Uses the default time zone, unlike addDays, which works in GMT.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
    return sdf.format(date);
  }
}
