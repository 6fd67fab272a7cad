package unnamed;

/**
 * Reports exceptions to subclass handlers. Anything a handler throws is logged and dropped.
 */
public abstract class CrashHandler2 {
    public static final String TAG = "ExceptionHandler";

    public abstract void handleBandage(Throwable th);

    public abstract void handleUncaught(Thread thread, Throwable th);

    public final void reportException(Throwable t) {
        LogHelper.b(TAG, "bandageExceptionHappened ");
        // Catches Throwable, so a failing handler never propagates to the caller.
        try {
            handleBandage(t);
        } catch (Throwable ignored) {
            LogHelper.a(TAG, "bandageExceptionHappened");
        }
    }

    public final void reportUncaught(Thread t, Throwable e) {
        LogHelper.b(TAG, "uncaughtExceptionHappened ");
        try {
            handleUncaught(t, e);
        } catch (Throwable ignored) {
            LogHelper.a(TAG, "uncaughtExceptionHappened");
        }
    }
}
