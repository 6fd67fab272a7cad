package unnamed;

import android.util.Log;

/**
 * The one-letter names of the android.util.Log levels, as log headers show them.
 */
public final class LogLevel {
    private LogLevel() {
    }

    public static String toText(int level) {
        switch (level) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            default:
                return String.valueOf(level);
        }
    }
}
