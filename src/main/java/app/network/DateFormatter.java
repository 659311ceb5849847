/*
 * Turns millisecond timestamps into yyyy-MM-dd text in the default time zone through one shared
 * formatter.
 */
package app.network;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DateFormatter {

  public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

  // 毫秒时间戳转 'yyyy-MM-dd' 字符串
  public static String formatDate(long time) {
    return dateFormat.format(time);
  }
}
