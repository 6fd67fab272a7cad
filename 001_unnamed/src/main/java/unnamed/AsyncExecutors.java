/*
 * Supplies one shared executor that runs tasks on the Android main thread, plus a factory for
 * background pools sized from the processor count.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AsyncExecutors {

    /**
     * Posts each runnable to the main thread's looper.
     */
    public static final class MainThreadExecutor implements Executor {
        @Override
        public final void execute(final Runnable runnable) {
            // A new Handler is made for each call.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static final AsyncExecutors INSTANCE = new AsyncExecutors();
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    public static final int corePoolSize = cpuCount + 1;
    public static final int maxPoolSize = cpuCount * 2 + 1;

    public final Executor mainThreadExecutor = new MainThreadExecutor();

    public static ExecutorService newThreadPool() {
        // With 4 processors this gives 5 core and 9 maximum threads. Because the
        // LinkedBlockingQueue is unbounded, threads above the core count start only when the queue
        // refuses a task.
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>());
        // Idle core threads also exit after one second.
        threadPool.allowCoreThreadTimeOut(true);
        return threadPool;
    }

    public static Executor getExecutor() {
        return INSTANCE.mainThreadExecutor;
    }
}
