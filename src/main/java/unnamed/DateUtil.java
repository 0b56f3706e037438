/*
 * Formats times as text with Android's DateFormat patterns, using the default time zone from
 * Calendar.getInstance().
 */
package unnamed;

import android.text.format.DateFormat;

import java.util.Calendar;

public class DateUtil {

    public static String formatMillis(long millis, String format) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return DateFormat.format(format, calendar).toString();
    }


    public static String formatCalendar(Calendar calendar, String format) {
        return DateFormat.format(format, calendar).toString();
    }

    /**
     * Uses the digits between '(' and '+' as epoch milliseconds, so "/Date(1500000000000+0000)/"
     * yields 1500000000000. The literal "null" gives "", and a string with no '+' throws.
     */
    public static String formatJsonDate(String jsonDate) {
        if (!jsonDate.equals("null")) {
            String formattedDate = jsonDate.substring(jsonDate.indexOf("(")
                    + 1, jsonDate.indexOf("+"));
            return formatMillis(Long.valueOf(formattedDate), "dd/MM/yyyy");
        } else {
            return "";
        }
    }
}
