/*
 * Handles upload-completion messages (what 311) on the given looper. When obj is a CloudFileTask,
 * the task is written to the upload database unless arg1 is 1, and a success count is reported
 * with the task's app, category, size and path. Other message codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * file upload message processing class
 *
 */
public class FileUploadHandler extends Handler {

    /**
     * constructor
     *
     * @param looper looper the handler runs on
     */
    public FileUploadHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 311) { // file upload is completed
            if (msg.obj instanceof CloudFileTask) {
                CloudFileTask task = (CloudFileTask) msg.obj;
                if (msg.arg1 != 1) {
                    UploadDatabaseUtil.getInstance().applyChange(task);
                }
                AnalyticsReportUtil.reportAutoUploadFileCount("file_auto_upload_success_num",
                        task.getAppName(), HiDiskCommonUtil.getCategoryName(task.getCategory()),
                        task.getFileSize(), task.getFilePath());
            }
            // Runs for every 311 message, even when obj is not a CloudFileTask.
            CloudSyncOperator.getInstance().getCloudSpaceInfoAsync(null);
        }
    }
}
