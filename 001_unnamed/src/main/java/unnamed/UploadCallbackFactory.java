package unnamed;

import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskHandle;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

/**
 * The upload side of TaskSubmitManager under the names UploadManager uses: a task goes onto the
 * upload queue and its handle comes back; cancelAll stops the queue's threads and clearQueue
 * drops the queue so the next upload starts a fresh one.
 */
public class UploadCallbackFactory extends TaskSubmitManager {
    public static TaskHandle createHandle(TaskObject task) {
        return executeUpload(task);
    }

    public static void cancelAll() {
        terminateUpload();
    }

    public static synchronized void clearQueue() {
        uploadQueue = null;
    }
}
