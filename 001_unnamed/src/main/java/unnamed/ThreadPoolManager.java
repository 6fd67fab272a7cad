package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Size of the pool that downloads cloud thumbnails (CloudDriveRequests' thumbnail pool). The
 * thumbnail task shrinks it when the server answers with flow control.
 */
public final class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    /** 0 while no thumbnail pool is running. */
    public int getPoolSize() {
        synchronized (CloudDriveRequests.class) {
            ThreadPoolExecutor pool = CloudDriveRequests.thumbnailThreadPool;
            return pool == null || pool.isShutdown() ? 0 : pool.getMaximumPoolSize();
        }
    }

    public void setPoolSize(int size) {
        if (size < 1) {
            return;
        }
        synchronized (CloudDriveRequests.class) {
            ThreadPoolExecutor pool = CloudDriveRequests.thumbnailThreadPool;
            if (pool == null || pool.isShutdown()) {
                return;
            }
            // The core size may never exceed the maximum, so the order depends on the direction.
            if (size < pool.getMaximumPoolSize()) {
                pool.setCorePoolSize(size);
                pool.setMaximumPoolSize(size);
            } else {
                pool.setMaximumPoolSize(size);
                pool.setCorePoolSize(size);
            }
        }
    }
}
