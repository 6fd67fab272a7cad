/*
 * Runs RefreshUploadTask jobs on one shared three-thread pool held by an eager singleton.
 * executeTask is synchronized, recreates the pool when it is missing or shut down, and stores each
 * submission's Future back on its task.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Content:线程池管理类
 */

public class TaskRefreshUploadManager {

    public ExecutorService executor = null;

    public static final TaskRefreshUploadManager INSTANCE = new TaskRefreshUploadManager();

    public static synchronized TaskRefreshUploadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void executeTask(RefreshUploadTask task) {
        FilesLogger.logInfo("TaskRefreshUploadManager", "execute");
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(3);
        }
        Future<Integer> submit = executor.submit(task);
        task.setFuture(submit);
    }

}
