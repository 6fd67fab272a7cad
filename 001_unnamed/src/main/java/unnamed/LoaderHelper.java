/*
 * Keeps four static single-thread executors, one per kind of background load, each created lazily
 * on first use and recreated after it is released. Every execute and release method is
 * synchronized on the class, so checking, creating and shutting down an executor cannot
 * interleave. Tasks given to the same executor run one at a time in submission order; a release
 * interrupts the running one and drops queued ones.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Single-thread executors for loading tasks, created on demand.
 */
public class LoaderHelper {
    /**
     * Each field is null until its execute method first runs and again after its release method.
     */
    public static ThreadPoolExecutor defaultExecutor;

    public static ThreadPoolExecutor secondaryExecutor;

    /**
     * executor cache
     */
    public static ThreadPoolExecutor loadDataBaseCacheExecutor;

    /**
     * executor net
     */
    public static ThreadPoolExecutor netDiskExecutor;

    /**
     * Runs the task on the net disk executor.
     *
     * @param task runnable
     *
     * @return runnable
     */
    public static synchronized Runnable executeNetDiskTask(Runnable task) {
        try {
            // A null or shut-down executor is replaced by a new one-thread pool;
            // newFixedThreadPool returns a ThreadPoolExecutor, which makes the cast hold.
            if (netDiskExecutor == null || netDiskExecutor.isShutdown()) {
                netDiskExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
            }
            netDiskExecutor.execute(task);
        } catch (Exception e) {
            // Failures such as a rejected task are logged and swallowed, so the caller gets no
            // signal that the task will not run.
            FilesLogger.logError("LoaderHelper", "executeNetDiskThread error: " + e.toString());
        }
        // The same task is returned whether or not it was accepted.
        return task;
    }

    /**
     * Same pattern as executeNetDiskTask, for the default executor.
     */
    public static synchronized Runnable executeDefaultTask(Runnable task) {
        try {
            if (defaultExecutor == null || defaultExecutor.isShutdown()) {
                defaultExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
            }
            defaultExecutor.execute(task);
        } catch (Exception e) {
            FilesLogger.logError("LoaderHelper", "executeNetDiskThread error: " + e.toString());
        }
        return task;
    }

    /**
     * Same pattern again, for the secondary executor.
     */
    public static synchronized Runnable executeSecondaryTask(Runnable runnable) {
        try {
            if (secondaryExecutor == null || secondaryExecutor.isShutdown()) {
                secondaryExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
            }
            secondaryExecutor.execute(runnable);
        } catch (Exception e) {
            FilesLogger.logError("LoaderHelper", "executeNetDiskThread error: " + e.toString());
        }
        return runnable;

    }


    /**
     * Runs the task on the database cache executor.
     *
     * @param task runnable
     *
     * @return runnable
     */
    public static synchronized Runnable executeLoadDataBaseCacheTask(Runnable task) {
        try {
            if (loadDataBaseCacheExecutor == null || loadDataBaseCacheExecutor.isShutdown()) {
                loadDataBaseCacheExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
            }
            loadDataBaseCacheExecutor.execute(task);
        } catch (Exception e) {
            FilesLogger.logError("LoaderHelper", "loadDataBaseCacheTask error: " + e.toString());
        }
        return task;
    }

    /**
     * Shuts down the database cache executor.
     */
    public static synchronized void releaseLoadDataBaseCacheTask() {
        // Releasing an executor that was never created or was already released does nothing.
        if (loadDataBaseCacheExecutor == null) {
            return;
        }
        try {
            // shutdownNow interrupts the running task and discards queued tasks without running
            // them.
            loadDataBaseCacheExecutor.shutdownNow();
        } catch (Exception e) {
            FilesLogger.logError("LoaderHelper", "releaseLoadDataBaseCacheTask error: " + e.toString());
        }
        // Clearing the field lets the next executeLoadDataBaseCacheTask build a fresh executor.
        loadDataBaseCacheExecutor = null;
    }

    /**
     * Shuts down the default executor.
     */
    public static synchronized void releaseDefaultThreadPool() {
        // Same steps for the default executor; the next executeDefaultTask then creates a new one.
        if (defaultExecutor == null) {
            return;
        }
        try {
            defaultExecutor.shutdownNow();
        } catch (Exception e) {
            FilesLogger.logError("LoaderHelper", "releaseThreadPool error: " + e.toString());
        }
        defaultExecutor = null;
    }

    /**
     * Shuts down the secondary executor.
     */
    public static synchronized void releaseSecondaryThreadPool() {
        if (secondaryExecutor == null) {
            return;
        }
        try {
            secondaryExecutor.shutdownNow();
        } catch (Exception e) {
            FilesLogger.logError("LoaderHelper", "releaseThreadPool error: " + e.toString());
        }
        secondaryExecutor = null;
    }

    /**
     * Shuts down the net disk executor.
     */
    public static synchronized void releaseNetDiskThreadPool() {
        if (netDiskExecutor == null) {
            return;
        }
        try {
            netDiskExecutor.shutdownNow();
        } catch (Exception e) {
            FilesLogger.logError("LoaderHelper", "releaseThreadPool error: " + e.toString());
        }
        netDiskExecutor = null;
    }
}
