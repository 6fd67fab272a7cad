/*
 * Builds thread pools whose threads carry readable names and report uncaught exceptions to the log
 * and to CrashHandler. Every factory method plugs in a NamedThreadFactory, which numbers its
 * threads per factory instance.
 */
package com.huawei.hms.fwkcom.utils;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.trace.CrashHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Create ExecutorService with given thread num and name
 */
public class FrameworkExecutorsUtil {
    public static final String TAG = "kac_fwk_util";

    public static final long DEFAULT_KEEP_ALIVE_TIME = 60L;

    public static class NamedThreadFactory implements ThreadFactory {
        /**
         * Starts at 1 and is atomic, so concurrent newThread calls on one factory still get
         * distinct names such as "DexOptUtil-thread-1" and "DexOptUtil-thread-2".
         */
        public final AtomicInteger mThreadNumber = new AtomicInteger(1);

        public final String mNamePrefix;

        public NamedThreadFactory(String name) {
            mNamePrefix = name + "-thread-";
        }

        @Override
        public Thread newThread(final Runnable runnable) {
            Thread thread = new Thread(runnable, mNamePrefix + mThreadNumber.getAndIncrement());
            // Records the failure under the thread's name; it does not keep the thread from
            // ending.
            thread.setUncaughtExceptionHandler((t, e) -> {
                String errorInfo = t.getName() + " : " + e.getMessage();
                Logger.e(TAG, errorInfo);
                CrashHandler.getInstance().saveCrashData(e, "fwkit", null, null, t.getName());
            });
            return thread;
        }
    }

    public static ScheduledThreadPoolExecutor newScheduledThreadExecutor(int corePoolSize, String namePrefix) {
        String namedPrefix = namePrefix;
        return new ScheduledThreadPoolExecutor(corePoolSize, new NamedThreadFactory(namedPrefix));
    }

    public static ExecutorService newSingleThreadExecutor(String namedPrefix) {
        // Core and maximum size are both 1 and core threads never time out, so the single thread
        // lives until shutdown and tasks run strictly in order.
        return new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactory(namedPrefix));
    }

    public static ExecutorService newThreadExecutor(int poolSize, String namedPrefix) {
        final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(poolSize, poolSize, DEFAULT_KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), new NamedThreadFactory(namedPrefix));
        // Because the queue is unbounded, the pool never grows past poolSize; idle threads end
        // after DEFAULT_KEEP_ALIVE_TIME seconds, which must be positive for this call to be
        // accepted.
        executor.allowCoreThreadTimeOut(true);

        return executor;
    }
}
