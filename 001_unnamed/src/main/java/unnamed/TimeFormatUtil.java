/*
 * Formats a time of day according to the device's 24-hour setting. It uses "kk:mm" for 24-hour, "a
 * h:mm" when LocaleUtil reports "zh" in any case, and "h:mm a" for other languages. The first two
 * results end with a space; the last does not.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

public class TimeFormatUtil {
    public static String formatTime(Context context, Date date) {
        String time;
        if (DateFormat.is24HourFormat(context)) {
            time = ((String) DateFormat.format("kk:mm", date)) + " ";
        } else if (isChineseLocale()) {
            time = ((String) DateFormat.format("a h:mm", date)) + " ";
        } else {
            time = (String) DateFormat.format("h:mm a", date);
        }
        return time;
    }

    public static boolean isChineseLocale() {
        return LocaleUtil.getLanguage().equalsIgnoreCase("zh");
    }
}
