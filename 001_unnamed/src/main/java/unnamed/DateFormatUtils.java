/*
 * Formats millisecond timestamps and start/end pairs as date strings, choosing a short or long
 * pattern by comparing years. The year checks use calendars from CalendarFactory. The
 * pattern-based formatters also come from CalendarFactory, with separate legacy formatters picked
 * below Android N. The Local variants just pass Locale.getDefault() to the methods that take a
 * Locale.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatUtils {
    /**
     * Subtracts the default zone's offset at that instant before formatting, so in a zone one hour
     * ahead of UTC the instant moves one hour back. The flags ask DateUtils to show the year and
     * to leave out the day of the month.
     */
    public static String formatUtcDateTime(Context context, long milliseconds) {
        // Adjust for timezone offset
        TimeZone timeZone = TimeZone.getDefault();
        long adjustedTime = milliseconds - timeZone.getOffset(milliseconds);

        return DateUtils.formatDateTime(context, adjustedTime,
                DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY);
    }

    public static String formatDateLocal(long milliseconds) {
        return formatDate(milliseconds, Locale.getDefault());
    }

    public static String formatLongDateLocal(long milliseconds) {
        return formatLongDate(milliseconds, Locale.getDefault());
    }

    public static String formatShortDateLocal(long milliseconds) {
        return formatShortDate(milliseconds, Locale.getDefault());
    }

    public static String formatSmartDate(long milliseconds) {
        return formatSmartDateWith(milliseconds, (SimpleDateFormat) null);
    }

    /**
     * A non-null dateFormat wins outright. Otherwise the YEAR of getCalendar's calendar is
     * compared with the timestamp's YEAR read through the UTC calendar: equal years give the
     * formatDate pattern and different years give the long one.
     */
    public static String formatSmartDateWith(long milliseconds,
            SimpleDateFormat dateFormat) {
        Calendar currentCal = CalendarFactory.getCalendar();
        Calendar utcCal = CalendarFactory.getUtcCalendar();
        utcCal.setTimeInMillis(milliseconds);
        if (dateFormat != null) {
            return dateFormat.format(new Date(milliseconds));
        }
        return currentCal.get(Calendar.YEAR) == utcCal.get(Calendar.YEAR) ?
                formatDateLocal(milliseconds) : formatLongDateLocal(milliseconds);
    }

    public static ValuePair<String, String> formatDateRange(Long startTime, Long endTime) {
        return formatDateRangeWith(startTime, endTime, null);
    }

    /**
     * Either end may be null; that end is then null in the result, and the other is formatted
     * alone through formatSmartDateWith. When both are null the result is a pair of nulls.
     */
    public static ValuePair<String, String> formatDateRangeWith(Long startTime, Long endTime,
            SimpleDateFormat dateFormat) {
        if (startTime == null && endTime == null) {
            return ValuePair.of(null, null);
        } else if (startTime == null) {
            return ValuePair.of(null, formatSmartDateWith(endTime, dateFormat));
        } else if (endTime == null) {
            return ValuePair.of(formatSmartDateWith(startTime, dateFormat), null);
        }
        Calendar currentCal = CalendarFactory.getCalendar();
        Calendar startCal = CalendarFactory.getUtcCalendar();
        startCal.setTimeInMillis(startTime);
        Calendar endCal = CalendarFactory.getUtcCalendar();
        endCal.setTimeInMillis(endTime);
        if (dateFormat != null) {
            return ValuePair.of(dateFormat.format(new Date(startTime)),
                    dateFormat.format(new Date(endTime)));
        } else if (startCal.get(Calendar.YEAR) == endCal.get(Calendar.YEAR)) {
            if (startCal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR)) {
                return ValuePair.of(
                        formatDate(startTime, Locale.getDefault()),
                        formatDate(endTime, Locale.getDefault()));
            } else {
                return ValuePair.of(formatDate(startTime, Locale.getDefault()),
                        formatLongDate(endTime, Locale.getDefault()));
            }
        } else {
            return ValuePair.of(formatLongDate(startTime, Locale.getDefault()),
                    formatLongDate(endTime, Locale.getDefault()));
        }
    }


    /**
     * From Android N on, the formatter comes from CalendarFactory.getDateFormat; earlier releases
     * use getLegacyDateFormat.
     */
    public static String formatDate(long milliseconds, Locale preferredLocale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return CalendarFactory.getDateFormat(preferredLocale).format(new Date(milliseconds));
        } else {
            return CalendarFactory.getLegacyDateFormat(preferredLocale).format(new Date(milliseconds));
        }
    }

    /**
     * Before Android N, the medium and short variants share getLegacyFormat, so both give the same
     * text there.
     */
    public static String formatMediumDate(long milliseconds, Locale preferredLocale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return CalendarFactory.getMediumDateFormat(preferredLocale).format(new Date(milliseconds));
        } else {
            return CalendarFactory.getLegacyFormat(preferredLocale).format(new Date(milliseconds));
        }
    }

    public static String formatMediumDateLocal(long milliseconds) {
        return formatMediumDate(milliseconds, Locale.getDefault());
    }

    public static String formatShortDate(long milliseconds, Locale preferredLocale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return CalendarFactory.getShortDateFormat(preferredLocale).format(new Date(milliseconds));
        } else {
            return CalendarFactory.getLegacyFormat(preferredLocale).format(new Date(milliseconds));
        }
    }

    public static String formatLongDate(long milliseconds, Locale preferredLocale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return CalendarFactory.getLongDateFormat(preferredLocale).format(new Date(milliseconds));
        } else {
            return CalendarFactory.getLegacyLongFormat(preferredLocale).format(new Date(milliseconds));
        }
    }
}
