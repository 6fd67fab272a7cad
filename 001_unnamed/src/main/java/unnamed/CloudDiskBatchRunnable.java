package unnamed;

import com.huawei.cloud.base.batch.BatchRequest;

/**
 * Runnable that executes a {@link BatchRequest} on a background thread.
 */
public class CloudDiskBatchRunnable implements Runnable {
    public BatchRequest request;

    public CloudDiskBatchRunnable(BatchRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        // Any exception from execute is logged and swallowed, so the executing thread never sees
        // it.
        try {
            request.execute();
        } catch (Exception e) {
            FilesLogger.e("CloudDiskBatchTask", "CloudDiskBatchTask execute exception: " + e.toString());
        } finally {
            // The request is finished, remove it from the task manager
            BatchTaskManager.getInstance().removeRequest(request);
        }
    }
}
