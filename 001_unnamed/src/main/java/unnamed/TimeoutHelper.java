package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Runs a call on a worker thread and waits for it at most a given time; a call that fails or
 * takes longer gives the fallback value (and is cancelled).
 */
public class TimeoutHelper {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "TimeoutHelper");
        thread.setDaemon(true);
        return thread;
    });

    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static <T> T callWithTimeout(Callable<T> callable, long timeoutMs, T fallback) {
        Future<T> future = EXECUTOR.submit(callable);
        try {
            return future.get(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            future.cancel(true);
            FilesLogger.w("TimeoutHelper", "call failed or timed out after " + timeoutMs + " ms: " + e);
            return fallback;
        }
    }

    public static <T> T runWithTimeout(Callable<T> callable, long timeoutMs, T fallback) {
        return callWithTimeout(callable, timeoutMs, fallback);
    }
}
