/*
 * Formats epoch milliseconds through the platform DateUtils, showing date, time and year.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Date and time text in the device's own format.
 */
public final class DateFormatter {
    public static String formatDateTime(long time) {
        Context context = AppContext2.getContext();
        // With no application context yet set, it returns an empty string instead of formatting.
        if (context == null) {
            return "";
        }
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR);
    }
}
