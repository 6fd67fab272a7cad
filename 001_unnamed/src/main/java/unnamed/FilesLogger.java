/*
 * Sends log calls to the base logger under the fixed module name "Files". There is one method per
 * level, and the alias names forward to those, so the output is the same whichever name a caller
 * uses.
 */
package unnamed;

import com.huawei.feedback.log.BaseLogger;

public class FilesLogger extends BaseLogger {
    public static void d(String tag, String message) {
        BaseLogger.d("Files", tag, message);
    }

    public static void e(String tag, String message) {
        BaseLogger.e("Files", tag, message);
    }

    public static void i(String tag, String message) {
        BaseLogger.i("Files", tag, message);
    }

    public static void w(String tag, String message) {
        BaseLogger.w("Files", tag, message);
    }

    // The other names that callers use for the same four levels.
    public static void info(String tag, String message) {
        i(tag, message);
    }

    public static void error(String tag, String message) {
        e(tag, message);
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void warn(String tag, String message) {
        w(tag, message);
    }

    public static void logInfo(String tag, String message) {
        i(tag, message);
    }

    public static void logError(String tag, String message) {
        e(tag, message);
    }

    public static void logDebug(String tag, String message) {
        d(tag, message);
    }

    public static void logWarn(String tag, String message) {
        w(tag, message);
    }

    /**
     * There is no separate verbose level: v logs at debug level.
     */
    public static void v(String tag, String message) {
        d(tag, message);
    }

    /**
     * Writes the throwable's full stack trace straight through android.util.Log at the given
     * priority, such as Log.ERROR, without going through the base logger.
     */
    public static void log(int level, Throwable e) {
        android.util.Log.println(level, "Files", android.util.Log.getStackTraceString(e));
    }
}
