/*
 * Carries one share upload from its start to its link. Its fields are filled through setters, and
 * the nested ProgressCallback turns progress and outcome into calls to ShareUploadManager on the
 * main thread. The task and its callback refer to each other, so the size the callback stores on
 * the task is what the manager later reads. stateCode, finished and uploadedSize are volatile so
 * that a write made on one thread is seen by the main-thread code the callback posts.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hicloud.cs.bean.Thumbnail;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskHandle;

import java.util.List;

/**
 * One local file that ShareUploadManager uploads to make a share link of it, keyed by its
 * notification id. State code 2 while it runs, 0 when done, else the code that stopped it.
 */
public class UploadTask {
    private String fileName;
    private long fileSize;
    private String filePath;
    private int fileType;
    private String mimeType;
    private int fileCategory;
    private String dataVersion;
    private int transferState;
    private int sourceType;
    private String fromPage;
    /**
     * Stays -1 until setNotifyId is called.
     */
    private int notifyId = -1;
    private volatile int stateCode;
    private volatile boolean finished;
    private long startTime;
    private volatile long uploadedSize;
    private String fileId;
    /** Shared local files go up into the drive's root. */
    private String parentId = "root";
    /** The link's valid days, as the share dialog chose them. */
    private int shareType = 14;
    /** The link's share code, as the share dialog made it. */
    private String shareInfo;
    private String notifyExtra;
    private UploadProgressListener progressListener;
    private ProgressCallback callback;
    private TaskHandle taskHandle;
    private LinkShareNotifier notification;
    private com.huawei.cloud.services.drive.model.File cloudFile;
    private Thumbnail[] thumbnails;
    private List<CommonFileBean> fileList;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Returns the same value as getFileName.
     */
    public String getDisplayName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getPath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getCategory() {
        return fileCategory;
    }

    public void setFileCategory(int fileCategory) {
        this.fileCategory = fileCategory;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    public void setTransferState(int transferState) {
        this.transferState = transferState;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /** The thumbnails' tag: where the file came from. */
    public String getSourceTag() {
        // The number as decimal text; a sourceType of 3 gives "3".
        return String.valueOf(sourceType);
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public String getNotifyExtra() {
        return notifyExtra;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    /** True when the task ended for good and retrying cannot help. */
    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Milliseconds since setStartTime. If that was never called, startTime is 0 and the whole
     * current epoch time is returned.
     */
    public long getElapsedTime() {
        return System.currentTimeMillis() - startTime;
    }

    public long getUploadedSize() {
        return uploadedSize;
    }

    public void setUploadedSize(long uploadedSize) {
        this.uploadedSize = uploadedSize;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getParentId() {
        return parentId;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(String shareInfo) {
        this.shareInfo = shareInfo;
    }

    public UploadProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(UploadProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public ProgressCallback getCallback() {
        return callback;
    }

    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    public TaskHandle getTaskHandle() {
        return taskHandle;
    }

    public void setTaskHandle(TaskHandle taskHandle) {
        this.taskHandle = taskHandle;
    }

    public LinkShareNotifier getNotification() {
        return notification;
    }

    public void setNotification(LinkShareNotifier notification) {
        this.notification = notification;
    }

    public void setCloudFile(com.huawei.cloud.services.drive.model.File cloudFile) {
        this.cloudFile = cloudFile;
    }

    public void setThumbnails(Thumbnail[] thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setFileList(List<CommonFileBean> fileList) {
        this.fileList = fileList;
    }

    /**
     * What ShareLinkUploadTask reports of one upload. Results go to ShareUploadManager on the main
     * thread: a finished upload goes on to its link, a failed one to the failure notice. Once
     * canceled, only onResult still reports; once suspended, progress no longer reaches the screen.
     */
    public static class ProgressCallback {
        private final UploadTask task;
        /**
         * Bound to the main looper, so posted blocks run on the main thread whatever thread
         * reports.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        /**
         * These flags are volatile because setters and the report methods may run on different
         * threads.
         */
        private volatile boolean suspended;
        private volatile boolean canceled;
        private volatile boolean finished;

        public ProgressCallback(UploadTask task) {
            this.task = task;
        }

        public void setSuspended(boolean suspended) {
            this.suspended = suspended;
        }

        public void setCanceled(boolean canceled) {
            this.canceled = canceled;
        }

        public boolean isCancelled() {
            return canceled;
        }

        public boolean isFinished() {
            return finished;
        }

        public void onCancel() {
            FilesLogger.i("ShareUploadCallback", "share upload canceled: " + task.getNotifyId());
        }

        public void updateProgress(long uploaded, long total, boolean done) {
            // The size is stored before the checks, so a suspended or canceled task still records
            // how far it got even though nothing is shown.
            task.setUploadedSize(uploaded);
            if (suspended || canceled) {
                return;
            }
            // Each call posts its own block, and both the open screens and the notification read
            // the size just stored on the task.
            mainHandler.post(() -> {
                ShareUploadManager.getInstance().notifyActivities(task);
                ShareUploadManager.getInstance().updateUploadNotification(task);
            });
        }

        public void reportSuccess(UploadTask item) {
            // A canceled callback drops both success and error reports, so the upload reaches
            // neither the link step nor the failure notice.
            if (!canceled) {
                onResult(0, 0, item);
            }
        }

        public void reportError(int code, int arg, UploadTask item) {
            if (!canceled) {
                onResult(code, arg, item);
            }
        }

        /**
         * Called directly, this still reports after a cancel. finished is set at once, before the
         * posted block runs, so isFinished already reads true while the result waits in the queue.
         */
        public void onResult(int code, int arg, UploadTask item) {
            finished = true;
            mainHandler.post(() -> {
                ShareUploadManager manager = ShareUploadManager.getInstance();
                // Code 0 means success, and any other code is passed to removeTask as the failure.
                // The block acts on item, not on this callback's own task.
                if (code == 0) {
                    // Sets the uploaded size to the full file size so that a successful task shows
                    // complete progress even when the last progress report fell short.
                    item.setUploadedSize(item.getFileSize());
                    manager.removeTask(item, 0, true);
                    manager.onUploadFinished(item);
                } else {
                    manager.removeTask(item, code, false);
                    // Passes the task's own finished flag, not this callback's, so the manager can
                    // tell whether the failure is final.
                    manager.onLinkCreateFailed(item, item.isFinished());
                }
            });
        }
    }
}
