/*
 * Process-wide singleton that runs each BatchRequest on a shared fixed pool of three threads and
 * tracks submitted requests in a list. Every method that touches the list is synchronized on the
 * instance. destroy shuts the pool down and empties the list; the next addRequest then builds a
 * fresh pool, because ensureExecutor treats a shut-down pool as missing.
 */
package unnamed;

import com.huawei.cloud.base.batch.BatchRequest;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BatchTaskManager {

    public final ArrayList<BatchRequest> requests = new ArrayList<>();

    public ExecutorService executor = null;

    /**
     * The nested holder class is first initialised when getInstance first reads INSTANCE, so the
     * manager is built lazily once per class loader.
     */
    public static class InstanceHolder {

        public static BatchTaskManager INSTANCE = new BatchTaskManager();

        public static BatchTaskManager getInstance() {
            return INSTANCE;
        }
    }

    public BatchTaskManager() {
    }

    public static BatchTaskManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public synchronized void destroy() {
        FilesLogger.i("CloudDiskBatchTaskManager", "destroy");
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
        requests.clear();
    }

    public synchronized void removeRequest(BatchRequest request) {
        FilesLogger.i("CloudDiskBatchTaskManager", "remove BatchRequest");
        requests.remove(request);
    }

    public synchronized boolean hasRequests() {
        return !requests.isEmpty();
    }

    /**
     * Not synchronized itself, so it relies on the caller holding the lock, as addRequest does;
     * calling it from elsewhere could create two pools.
     */
    public final void ensureExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(3);
        }
    }

    public synchronized void addRequest(BatchRequest request) {
        // Duplicates are judged by equals through contains, so a request already submitted is
        // ignored rather than run twice.
        if (request == null || requests.contains(request)) {
            FilesLogger.i("CloudDiskBatchTaskManager", "batchRequest is null or exist");
            return;
        }
        try {
            ensureExecutor();
            CloudDiskBatchRunnable executeRunnable = new CloudDiskBatchRunnable(request);
            FilesLogger.i("CloudDiskBatchTaskManager", "add BatchRequest size: " + request.size());
            Future<?> future = executor.submit(executeRunnable);
            if (future == null) {
                FilesLogger.e("CloudDiskBatchTaskManager", "add BatchRequest fail");
                return;
            }
            // The request is recorded only after submit has returned a Future. A rejected
            // submission throws into the catch below and leaves no stale entry.
            requests.add(request);
        } catch (Exception e) {
            FilesLogger.e("CloudDiskBatchTaskManager", "add BatchRequest error: " + e.toString());
        }
    }
}
