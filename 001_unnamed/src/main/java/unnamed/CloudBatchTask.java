/*
 * Executes one batch request as a Runnable, logging any exception instead of rethrowing it, and in
 * every case then removes the request from the shared BatchTaskManager.
 */
package unnamed;

import com.huawei.cloud.base.batch.BatchRequest;

public class CloudBatchTask implements Runnable {
    public BatchRequest batchRequest;

    public CloudBatchTask(BatchRequest batchRequest) {
        this.batchRequest = batchRequest;
    }

    @Override
    public void run() {
        try {
            batchRequest.execute();
        } catch (Exception e) {
            FilesLogger.logError("CloudDiskBatchTask", "CloudDiskBatchTask execute exception: " + e.toString());
        } finally {
            BatchTaskManager.getInstance().removeRequest(batchRequest);
        }
    }
}
