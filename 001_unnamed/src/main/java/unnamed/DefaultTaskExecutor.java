/*
 * Implements TaskExecutor with a fixed disk pool and a lazily created main-looper handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work goes to a small fixed pool; main-thread work is posted to the main looper.
 */
public class DefaultTaskExecutor extends TaskExecutor {
    /**
     * Four worker threads; further tasks wait in the pool's unbounded queue.
     */
    private final ExecutorService diskIO = Executors.newFixedThreadPool(4);

    /**
     * Volatile so that the double-checked creation below publishes a fully built handler to other
     * threads.
     */
    private volatile Handler mainHandler;

    @Override
    public void postToMainThread(Runnable runnable) {
        // Created on the first post from any thread; it is always bound to the main looper, so
        // runnables run on the main thread whichever thread posted them.
        if (mainHandler == null) {
            synchronized (this) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        mainHandler.post(runnable);
    }

    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        diskIO.execute(runnable);
    }
}
