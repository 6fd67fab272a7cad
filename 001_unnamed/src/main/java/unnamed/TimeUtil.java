/*
 * Converts between time strings and epoch milliseconds, and formats durations and dates for
 * display. Parsing helpers try fixed SimpleDateFormat patterns in order and, on failure, fall back
 * to 0 or to the current time depending on the method. Display helpers take the application
 * Context from AppManager and route through DeviceUtils, HiDiskCommonUtil or android DateUtils,
 * with separate handling for right-to-left layouts. Caught failures are logged through FilesLogger
 * rather than rethrown.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import com.huawei.cloud.base.util.DateTime;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeUtil {
    private static final String TAG = "TimeUtil";

    private static final int ONE_THOUSAND = 1000;
    private static final int ONE_HOUR = 3600;
    private static final int ONE_MINITE = 60;

    /**
     * Parses in the default locale and time zone. Empty input and parse failures both return 0,
     * which is the same value as the epoch itself.
     */
    public static long convertToMillis(String timeString, String format) {
        long time = 0;
        if (TextUtils.isEmpty(timeString) || TextUtils.isEmpty(format)) {
            return time;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        try {
            time = formatter.parse(timeString).getTime();
        } catch (ParseException e) {
            FilesLogger.logError(TAG, "convertToMillis exception");
        }
        return time;
    }


    /**
     * Negative input is clamped to 0, and hours appear only from 3600 s up. Example: 3,725,000 ms
     * gives 3725 s, hour 1, minute 62 % 60 = 2 and second 5, so "1:02:05". 125,000 ms gives
     * "02:05".
     */
    public static String formatDuration(int millis) {
        if (millis < 0) {
            millis = 0;
        }
        int seconds  = millis / ONE_THOUSAND;
        int second = seconds % ONE_MINITE;
        int minutes = seconds / ONE_MINITE;
        int hour = seconds / ONE_HOUR;
        if (hour > 0) {
             int minute = minutes % ONE_MINITE;
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hour, minute, second);
        } else {
            return String.format(Locale.ENGLISH, "%02d:%02d", minutes, second);
        }
    }

    /**
     * Always prints three zero-padded fields, and hours are not wrapped at 24. For example,
     * 3,725,000 ms gives "01:02:05" and 0 gives "00:00:00".
     */
    public static String formatHmsDuration(int millis) {
        if (millis < 0) {
            millis = 0;
        }
        int seconds  = millis / ONE_THOUSAND;
        int second = seconds % ONE_MINITE;
        int minutes = seconds / ONE_MINITE;
        int hour = seconds / ONE_HOUR;
        minutes %= ONE_MINITE;
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, minutes, second);
    }

    public static String formatDateTime(long time) {
        // Uses the default style of the default locale and time zone.
        DateFormat formatter = DateFormat.getDateTimeInstance();
        return formatter.format(new Date(time));
    }

    public static String formatFullDateTime(long time) {
        // Passes a fixed flag set through DeviceUtils. formatDateTimeShort and formatDate follow
        // the same path with other flags.
        String date = DeviceUtils.formatDateTime(AppManager.getInstance().getContext(), time, 65557);
        return date;
    }

    /**
     * Falls back to HiDiskCommonUtil.formatShortDate when system formatting throws or yields an empty
     * string.
     */
    public static String formatDateTimeShort(long time) {
        Context context = AppManager.getInstance().getContext();
        String date = "";
        try {
            date = DeviceUtils.formatDateTime(context, time, 65556);
        } catch (Exception e) {
            FilesLogger.logError("TimeUtil", "formatToDateBySystem exception : "  + e.toString());
        }
        if (TextUtils.isEmpty(date)) {
            date = HiDiskCommonUtil.formatShortDate(new Date(time));
        }
        return date;
    }

    public static String formatDate(long time) {
        Context context = AppManager.getInstance().getContext();
        String date = "";
        try {
            date = DeviceUtils.formatDateTime(context, time, 1);
        } catch (Exception e) {
            FilesLogger.logError("TimeUtil", "formatToDateBySystem exception : "  + e.toString());
        }
        // An exception leaves date as "", so both a failure and an empty result take the
        // HiDiskCommonUtil fallback.
        if (TextUtils.isEmpty(date)) {
            date = HiDiskCommonUtil.formatShortDate(new Date(time));
        }
        return date;
    }

    /**
     * Empty timeStr or serverFormat returns null, while a parse failure returns "", so callers see
     * two different empty results.
     */
    public static String convertDateFormat(String timeStr, String serverFormat, String localFormat) {
        String dailyTime = "";
        if (TextUtils.isEmpty(timeStr) || TextUtils.isEmpty(serverFormat)) {
            FilesLogger.logWarn(TAG, "timeStr or serverFormat is empty");
            return null;
        }
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(serverFormat, Locale.getDefault());
            Date serverDate = simpleDateFormat.parse(timeStr);
            // Chinese locales use the caller's localFormat. Other locales get DateUtils formatting
            // with fixed flags, and localFormat is ignored.
            boolean isChinese = HiDiskCommonUtil.isChineseLocale();
            if (isChinese) {
                simpleDateFormat = new SimpleDateFormat(localFormat, Locale.getDefault());
                dailyTime = simpleDateFormat.format(serverDate);
            } else {
                long timeMillis = serverDate.getTime();
                dailyTime = DateUtils.formatDateTime(AppManager.getInstance().getContext(), timeMillis, 131221);
            }
        } catch (ParseException e) {
            FilesLogger.logError(TAG, e.toString());
        }
        return dailyTime;
    }

    /**
     * Falls back to parseGmtTime when DateTime rejects the string with NumberFormatException. An
     * unparseable string therefore ends up as the current time rather than an error.
     */
    public static long parseCloudTime(String timeString) {
        try {
            DateTime curTime = new DateTime(timeString);
            return curTime.getValue();
        } catch (NumberFormatException e) {
            FilesLogger.logError("TimeUtil", "getCloudStringTimeToLong Number Format Exception: " + e.toString());
            return parseGmtTime(timeString);
        }
    }

    public static String formatLocalTime(long timeLong) {
        Context context = AppManager.getInstance().getContext();
        // Without an application context the result is "".
        if (context == null) {
            return "";
        }
        // RTL layouts get the locale date plus a 24-hour "HH:mm" time, wrapped in an RTL embedding
        // that is closed at the end.
        if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            return "\u202B" + android.text.format.DateFormat.getDateFormat(context).format(new Date(timeLong)) + " "
                + new SimpleDateFormat("HH:mm").format(new Date(timeLong)) + "\u202C";
        } else {
            // Non-RTL layouts use HiDiskCommonUtil's formatting.
            return HiDiskCommonUtil.formatDate(new Date(timeLong));
        }
    }

    /**
     * Returns null except under an RTL layout with one of the two listed language codes, so
     * callers must handle null.
     */
    public static String formatRtlDateText(long timeLong) {
        Context context = AppManager.getInstance().getContext();
        if (context == null) {
            return "";
        }
        String date;
        if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
            && (LocaleUtil.getLanguage().equalsIgnoreCase("ur")
            || LocaleUtil.getLanguage().equalsIgnoreCase("fa"))) {
            date = HiDiskCommonUtil.formatTimeByLocale(new Date(timeLong));
        } else {
            date = null;
        }
        return date;
    }

    public static String getLocalTimeNow() {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        TimeZone tz = calendar.getTimeZone();
        int off = tz.getRawOffset();
        // DST savings are counted only if the current moment falls inside daylight time.
        int dstoff = tz.inDaylightTime(date) ? tz.getDSTSavings() : 0;
        FilesLogger.logInfo(TAG, "offset:" + off + " dstoff:" + dstoff);
        Calendar cal = Calendar.getInstance();
        // Shifts now back by raw offset plus DST savings. DST savings are subtracted only while
        // DST is currently in effect. Example: 3,600,000 + 3,600,000 ms moves the time two
        // hours back.
        cal.add(Calendar.MILLISECOND, -(off + dstoff));
        // The shifted instant is printed in the default time zone, with Locale.US digits.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(cal.getTime());
    }

    /**
     * Tries the patterns in order and keeps the first that parses; empty input or no match returns
     * 0. The XXX patterns read numeric or Z offsets. The quoted 'Z' patterns have no zone set, so
     * they read the time in the default zone.
     */
    public static long parseIsoTime(String timeString) {
        if (TextUtils.isEmpty(timeString)) {
            return 0;
        }
        String[] formatArray = new String[] {
                "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
                "yyyy-MM-dd'T'HH:mm:ssXXX",
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                "yyyy-MM-dd'T'HH:mm:ss'Z'"
        };
        Date date = null;
        for (int i = 0; i < formatArray.length; i++) {
            SimpleDateFormat sdf = new SimpleDateFormat(formatArray[i], Locale.US);
            try {
                date = sdf.parse(timeString);
            } catch (ParseException e) {
                FilesLogger.logError("TimeUtil", "getFormatTimeBySystem(String): " + e.toString());
            }
            if (date != null) {
                break;
            }
        }
        return date == null ? 0 : date.getTime();
    }

    /** Milliseconds since 1970 (as text) as an ISO time in UTC; "" when not a number. */
    public static String formatTime(String unixTime) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            // trim tolerates surrounding whitespace. Null input throws NullPointerException, which
            // is caught here and returns "".
            return sdf.format(new Date(Long.parseLong(unixTime.trim())));
        } catch (NumberFormatException | NullPointerException e) {
            FilesLogger.logError("TimeUtil", "formatTime: " + e.toString());
            return "";
        }
    }

    /**
     * Tries the patterns in UTC, in order. The first match, or the current time if none matches,
     * is shown through formatLocalTime.
     */
    public static String formatIsoTime(String timeString) {
        String[] formatArray = new String[] {
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                "yyyy-MM-dd HH:mm:ss"
        };
        Date date = null;
        for (int i = 0; i < formatArray.length; i++) {
            SimpleDateFormat sdf = new SimpleDateFormat(formatArray[i], Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                date = sdf.parse(timeString);
            } catch (ParseException e) {
                FilesLogger.logError("TimeUtil", "getFormatTimeBySystem(String): " + e.toString());
            }
            if (date != null) {
                break;
            }
        }
        // Unparseable input is displayed as the current time rather than causing a failure.
        long time = date == null ? new Date().getTime() : date.getTime();
        return formatLocalTime(time);
    }

    /**
     * Tries "yyyy-MM-dd HH:mm:ss" in GMT first. The fallback pattern uses the default locale and
     * reads its trailing 'Z' as GMT. If both fail, the current time is returned.
     */
    public static long parseGmtTime(String timeString) {
        // Set only when the first pattern fails, so the second pattern runs only then.
        boolean unknownFormat = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = null;
        try {
            date = sdf.parse(timeString);
        } catch (ParseException e) {
            FilesLogger.logError("TimeUtil", "getStringTimeToLong Parse Exception: " + e.toString());
            unknownFormat = true;
        }
        if (unknownFormat) {
            sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                date = sdf.parse(timeString);
            } catch (ParseException e) {
                FilesLogger.logError("TimeUtil", "getCloudStringTimeToLong Parse Exception: " + e.toString());
            }
        }
        if (date == null) {
            date = new Date();
        }
        return date.getTime();
    }
}
