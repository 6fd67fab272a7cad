/*
 * Keeps four lazily created single-thread executors, each with a paired execute and release
 * method. All methods synchronize on the class, so creating, using and releasing an executor never
 * interleave. An execute call recreates its executor when it is null or shut down, so a release
 * followed by an execute starts a fresh thread.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class LoaderThreadPools {

    /**
     * Null until the first executeDbCacheTask and again after releaseDbCacheExecutor. The other
     * three fields follow the same lifecycle.
     */
    public static ThreadPoolExecutor dbCacheExecutor;

    public static ThreadPoolExecutor thumbnailExecutor;

    public static ThreadPoolExecutor netDiskExecutor;

    public static ThreadPoolExecutor secondaryNetDiskExecutor;

    public static synchronized void releaseDbCacheExecutor() {
        if (dbCacheExecutor == null) {
            return;
        }
        try {
            // shutdownNow interrupts the running task and discards queued ones, so work submitted
            // before a release may never run.
            dbCacheExecutor.shutdownNow();
        } catch (Exception e) {
            FilesLogger.e("LoaderHelper", "releaseLoadDataBaseCacheTask error: " + e.toString());
        }
        // Cleared even if shutdown threw, so the next execute builds a new executor.
        dbCacheExecutor = null;
    }

    public static synchronized Runnable executeSecondaryNetDiskTask(Runnable task) {
        try {
            if (secondaryNetDiskExecutor == null || secondaryNetDiskExecutor.isShutdown()) {
                // newFixedThreadPool returns a ThreadPoolExecutor, so the cast holds. With one
                // thread, tasks run one at a time in submission order.
                secondaryNetDiskExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
            }
            // Any exception from creating or submitting, such as a rejection, is logged and
            // swallowed. The caller gets the task back with no signal of failure.
            secondaryNetDiskExecutor.execute(task);
        } catch (Exception e) {
            FilesLogger.e("LoaderHelper", "executeNetDiskThread error: " + e.toString());
        }
        return task;
    }

    public static synchronized Runnable executeNetDiskTask(Runnable task) {
        try {
            if (netDiskExecutor == null || netDiskExecutor.isShutdown()) {
                netDiskExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
            }
            netDiskExecutor.execute(task);
        } catch (Exception e) {
            FilesLogger.e("LoaderHelper", "executeNetDiskThread error: " + e.toString());
        }
        return task;
    }

    public static synchronized Runnable executeDbCacheTask(Runnable task) {
        try {
            if (dbCacheExecutor == null || dbCacheExecutor.isShutdown()) {
                dbCacheExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
            }
            dbCacheExecutor.execute(task);
        } catch (Exception e) {
            FilesLogger.e("LoaderHelper", "loadDataBaseCacheTask error: " + e.toString());
        }
        return task;
    }

    public static synchronized void releaseSecondaryNetDiskExecutor() {
        if (secondaryNetDiskExecutor == null) {
            return;
        }
        try {
            secondaryNetDiskExecutor.shutdownNow();
        } catch (Exception e) {
            FilesLogger.e("LoaderHelper", "releaseThreadPool error: " + e.toString());
        }
        secondaryNetDiskExecutor = null;
    }

    public static synchronized void releaseNetDiskExecutor() {
        if (netDiskExecutor == null) {
            return;
        }
        try {
            netDiskExecutor.shutdownNow();
        } catch (Exception e) {
            FilesLogger.e("LoaderHelper", "releaseThreadPool error: " + e.toString());
        }
        netDiskExecutor = null;
    }

    public static synchronized void releaseThumbnailExecutor() {
        if (thumbnailExecutor == null) {
            return;
        }
        try {
            thumbnailExecutor.shutdownNow();
        } catch (Exception e) {
            FilesLogger.e("LoaderHelper", "releaseThreadPool error: " + e.toString());
        }
        thumbnailExecutor = null;
    }

    public static synchronized Runnable executeThumbnailTask(Runnable task) {
        try {
            if (thumbnailExecutor == null || thumbnailExecutor.isShutdown()) {
                thumbnailExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
            }
            thumbnailExecutor.execute(task);
        } catch (Exception e) {
            FilesLogger.e("LoaderHelper", "executeNetDiskThread error: " + e.toString());
        }
        return task;
    }

}
