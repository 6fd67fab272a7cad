/*
 * Thread-pool task that removes each given cloud file from UploadManager in list order and then
 * refreshes the upload notification once.
 */
package unnamed;

import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

import java.util.ArrayList;
import java.util.Iterator;

public class SoftDeleteStopUploadTask implements TaskObject {
    public ArrayList<CloudFileInfo> files;

    public SoftDeleteStopUploadTask(ArrayList<CloudFileInfo> files) {
        this.files = files;
    }

    /**
     * Cancelling does nothing, so a removal loop already under way runs to the end.
     */
    @Override // com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject
    public void onCancelTask() {
    }

    @Override // com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject
    public void runTask() {
        FilesLogger.logInfo("SoftDeleteStopUploadTask", "runTask start.");
        // A null or empty list returns before the notification refresh, so the notification is
        // left as it was.
        if (this.files == null || this.files.size() == 0) {
            FilesLogger.logInfo("SoftDeleteStopUploadTask", "deleteFiles is null.");
            return;
        }
        FilesLogger.logInfo("SoftDeleteStopUploadTask", "deleteFiles size: " + this.files.size());
        Iterator<CloudFileInfo> it = this.files.iterator();
        while (it.hasNext()) {
            UploadManager.getInstance().removeFileModel(it.next());
        }
        UploadManager.getInstance().updateNotification();
        FilesLogger.logInfo("SoftDeleteStopUploadTask", "runTask end.");
    }
}
