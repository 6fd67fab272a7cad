package unnamed;

import android.util.Log;

/**
 * Log wrapper for greenDAO.
 *
 */
public class GreenDaoLog {
    /**
     * {@link Log#d(String, String)} wrapper for debug.
     *
     * @param context String
     * @return int
     */
    public static int debug(String context) {
        // Every method logs under the fixed tag "greenDAO". The context argument is the message
        // text, and the returned int is whatever android.util.Log returns.
        return Log.d("greenDAO", context);
    }

    /**
     * {@link Log#i(String, String)} wrapper for information.
     *
     * @param context String
     * @return int
     */
    public static int info(String context) {
        return Log.i("greenDAO", context);
    }

    /**
     * {@link Log#w(String, String)} wrapper for warning.
     *
     * @param context String
     * @return int
     */
    public static int warn(String context) {
        return Log.w("greenDAO", context);
    }

    /**
     * {@link Log#e(String, String, Throwable)} wrapper for error.
     *
     * @param context String
     * @param tr      Throwable
     * @return int
     */
    public static int error(String context, Throwable tr) {
        // Log appends the throwable's stack trace to the message.
        return Log.e("greenDAO", context, tr);
    }

    /**
     * {@link Log#i(String, String, Throwable)} wrapper for information.
     *
     * @param context String
     * @param tr      Throwable
     * @return int
     */
    public static int infoWithThrowable(String context, Throwable tr) {
        // Logs at info level even with a throwable, so the stack trace shows up in info output.
        return Log.i("greenDAO", context, tr);
    }

    /**
     * {@link Log#w(String, String, Throwable)} wrapper for warning.
     *
     * @param context String
     * @param tr      Throwable
     * @return int
     */
    public static int warnWithThrowable(String context, Throwable tr) {
        return Log.w("greenDAO", context, tr);
    }
}
