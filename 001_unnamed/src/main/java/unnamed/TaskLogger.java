/*
 * Every line goes to the single AdsRec tag, with the caller's tag as a prefix. debug and info take
 * printf-style formats, and log takes a finished message.
 */
package unnamed;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * Logger of the ads recommendation tasks. Debug lines are written only when its level is enabled.
 */
public final class TaskLogger {
    private static final String TAG = "AdsRec";

    private TaskLogger() {
    }

    public static boolean isEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void debug(String tag, String format, Object... args) {
        // The level is checked first, so a disabled debug line costs no formatting.
        if (isEnabled()) {
            Log.d(TAG, tag + ": " + format(format, args));
        }
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(TAG, tag + ": " + format(format, args));
    }

    public static void log(String tag, String message) {
        Log.i(TAG, tag + ": " + message);
    }

    private static String format(String format, Object... args) {
        // With no args the format is returned as-is, so a message containing % is never parsed. If
        // a format does not match its args, the raw format is returned instead of throwing.
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(Locale.ENGLISH, format, args);
        } catch (IllegalFormatException e) {
            return format;
        }
    }
}
