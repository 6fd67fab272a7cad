package com.huawei.hms.fwkcom.eventlog;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * The HMS framework's logger: the levels v/d/i/w/e with a plain message, a message and a throwable,
 * or a format string ("%s") and its arguments. Each line also goes to the LogRingBuffer.
 */
public final class Logger {
    private static final String TAG_PREFIX = "HMSFwk_";

    private Logger() {
    }

    public static void v(String tag, Object msg) {
        log(Log.VERBOSE, tag, String.valueOf(msg), null);
    }

    public static void v(String tag, String format, Object... args) {
        log(Log.VERBOSE, tag, format(format, args), null);
    }

    public static void d(String tag, Object msg) {
        log(Log.DEBUG, tag, String.valueOf(msg), null);
    }

    public static void d(String tag, String format, Object... args) {
        log(Log.DEBUG, tag, format(format, args), null);
    }

    public static void i(String tag, Object msg) {
        log(Log.INFO, tag, String.valueOf(msg), null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        log(Log.INFO, tag, msg, tr);
    }

    public static void i(String tag, String format, Object... args) {
        log(Log.INFO, tag, format(format, args), null);
    }

    public static void w(String tag, Object msg) {
        log(Log.WARN, tag, String.valueOf(msg), null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        log(Log.WARN, tag, msg, tr);
    }

    public static void w(String tag, String format, Object... args) {
        log(Log.WARN, tag, format(format, args), null);
    }

    public static void e(String tag, Object msg) {
        log(Log.ERROR, tag, String.valueOf(msg), null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    public static void e(String tag, String format, Object... args) {
        log(Log.ERROR, tag, format(format, args), null);
    }

    /**
     * Arguments without a matching "%s" in the format are appended, so a message written as
     * ("failed: ", detail) keeps its detail.
     */
    private static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return format;
        }
        if (format.contains("%")) {
            try {
                return String.format(Locale.ENGLISH, format, args);
            } catch (IllegalFormatException e) {
                // falls through to appending the arguments
            }
        }
        StringBuilder sb = new StringBuilder(format);
        for (Object arg : args) {
            sb.append(arg);
        }
        return sb.toString();
    }

    private static void log(int priority, String tag, String msg, Throwable tr) {
        String text = tr == null ? msg : msg + '\n' + Log.getStackTraceString(tr);
        Log.println(priority, TAG_PREFIX + tag, text == null ? "null" : text);
        LogRingBuffer.getInstance().add(tag + ": " + text);
    }
}
