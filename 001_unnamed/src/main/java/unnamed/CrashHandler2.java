/*
 * Wraps two abstract handlers so that each report is logged first. Any Throwable thrown by the
 * subclass is caught and logged as an error instead of reaching the caller.
 */
package unnamed;

public abstract class CrashHandler2 {
    public static final String TAG = "ExceptionHandler";

    public abstract void handleBandage(Throwable th);

    public abstract void handleUncaught(Thread thread, Throwable th);

    public final void reportException(Throwable t) {
        FilesLogger.i(TAG, "bandageExceptionHappened ");
        try {
            handleBandage(t);
        } catch (Throwable ignored) {
            FilesLogger.e(TAG, "bandageExceptionHappened");
        }
    }

    public final void reportUncaught(Thread t, Throwable e) {
        FilesLogger.i(TAG, "uncaughtExceptionHappened ");
        try {
            handleUncaught(t, e);
        } catch (Throwable ignored) {
            FilesLogger.e(TAG, "uncaughtExceptionHappened");
        }
    }
}
