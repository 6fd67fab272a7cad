/*
 * Supplies two kinds of executor: a new thread pool sized from the processor count on each
 * createThreadPool call, and one shared executor, reached through getMainExecutor, that hands
 * tasks to the Android main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Executor service holder.
 */
public final class ExecutorHolder {
    public static final ExecutorHolder instance = new ExecutorHolder();

    public static final int cpuCount = Runtime.getRuntime().availableProcessors();

    /**
     * For example, four processors give 5 core threads and a maximum of 9.
     */
    public static final int corePoolSize = cpuCount + 1;
    public static final int maxPoolSize = 2 * cpuCount + 1;
    private static final long keepAliveTimeSeconds = 1L;

    /**
     * Creates a thread pool executor sized from the processor count.
     *
     * @return The thread pool executor.
     */
    public static ExecutorService createThreadPool() {
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(corePoolSize,
                maxPoolSize, keepAliveTimeSeconds, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        // Core threads also stop after one idle second, so an unused pool ends up holding no
        // threads.
        threadPool.allowCoreThreadTimeOut(true);
        return threadPool;
    }

    public static Executor getMainExecutor() {
        return instance.mainExecutor;
    }

    public static final class MainThreadExecutor implements Executor {
        @Override
        public final void execute(Runnable command) {
            // The command is queued on the main Looper and runs later on the main thread, never
            // inline.
            new Handler(Looper.getMainLooper()).post(command);
        }
    }
    public final Executor mainExecutor = new MainThreadExecutor();
}
