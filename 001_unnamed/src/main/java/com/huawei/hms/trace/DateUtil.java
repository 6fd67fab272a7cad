/*
 * Formats and parses timestamps with a per-thread SimpleDateFormat, because SimpleDateFormat
 * instances must not be shared between threads.
 */
package com.huawei.hms.trace;

import com.huawei.hms.fwkcom.eventlog.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static final String TAG = "date_utils";

    /**
     * Holds one formatter per thread, created lazily by getDateFormat on first use in that thread.
     */
    public static ThreadLocal<DateFormat> threadLocal = new ThreadLocal<DateFormat>();

    public static String getCurrentTime() {
        try {
            Date date = new Date(System.currentTimeMillis());
            return getDateFormat().format(date);
        } catch (Exception ex) {
            Logger.w(TAG, "getTime ex:" + ex.getMessage());
            // Any formatting failure is logged and turns into an empty string, so callers such as
            // file naming still get a non-null value.
            return "";
        }
    }

    public static DateFormat getDateFormat() {
        DateFormat df = threadLocal.get();
        if (df == null) {
            // Pattern gives millisecond timestamps such as "yyyy-MM-dd HH:mm:ss:SSS"; parse
            // accepts only text in this same layout.
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.ROOT);
            threadLocal.set(df);
            Logger.i(TAG, "init threadLocal");
        }
        return df;
    }

    /**
     * Returns null when the text does not match the pattern; callers must check for null.
     */
    public static Date parse(String timestamp) {
        Date date = null;
        try {
            DateFormat formatter = getDateFormat();
            date = formatter.parse(timestamp);
        } catch (ParseException ex) {
            Logger.w(TAG, "parse ex:" + ex.getMessage());
        }
        return date;
    }
}
