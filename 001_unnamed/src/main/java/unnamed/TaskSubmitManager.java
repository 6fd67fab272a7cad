/*
 * Keeps one TaskQueue per kind of work in static fields, each obtained from ThreadPools.getQueue
 * with its own fixed id and obtained again when the field is null or the queue reports shutdown,
 * then adds the submitted task to it. Every method is synchronized on the class, so calls to these
 * methods never run at the same time. Failures are logged and the execute methods then return a
 * null handle. The can-execute checks compare counts from the download and upload managers against
 * a limit of three, or one below the pool size for uploads.
 */
package unnamed;

import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskHandle;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskQueue;

public class TaskSubmitManager {
    /**
     * Queue fields start null and are filled on demand by the methods below.
     */
    public static TaskQueue downloadQueue;

    public static TaskQueue uploadQueue;

    public static TaskQueue shareUploadQueue;

    public static TaskQueue createFileUploadQueue;

    public static TaskQueue updateDeviceChangeTypeQueue;

    public static TaskQueue stStatusChangeQueue;

    public static TaskQueue deleteSaveFileQueue;

    public static TaskQueue querySaveFileQueue;

    /**
     * Returns null when getQueue or addTask throws, so callers must expect a null handle.
     */
    public static synchronized TaskHandle executeDownload(TaskObject task) {
        TaskHandle handle = null;
        try {
            // A shut-down queue is replaced by a fresh getQueue result before the task is added.
            if (downloadQueue == null || downloadQueue.isShutdown()) {
                downloadQueue = ThreadPools.getQueue(6);
            }
            // The handle from addTask is returned as is; this class keeps no record of submitted
            // tasks.
            handle = downloadQueue.addTask(task);
        } catch (Exception e) {
            FilesLogger.e("TaskSubmitManager", "executeDownloadThread error: " + e.toString());
        }
        return handle;
    }

    public static synchronized TaskHandle executeUpload(TaskObject task) {
        TaskHandle handle = null;
        try {
            if (uploadQueue == null || uploadQueue.isShutdown()) {
                uploadQueue = ThreadPools.getQueue(7);
            }
            handle = uploadQueue.addTask(task);
        } catch (Exception e) {
            FilesLogger.e("TaskSubmitManager", "executeUploadThread error: " + e.toString());
        }
        return handle;
    }

    /**
     * Unlike terminateShareUpload, this obtains queue 7 first when no live upload queue exists,
     * then terminates all of its threads.
     */
    public static synchronized void terminateUpload() {
        try {
            if (uploadQueue == null || uploadQueue.isShutdown()) {
                uploadQueue = ThreadPools.getQueue(7);
            }
            uploadQueue.terminateAllThread();
        } catch (Exception e) {
            FilesLogger.e("TaskSubmitManager", "executeUploadThread error: " + e.toString());
        }
    }

    /**
     * With no live share queue this only logs and returns, creating nothing.
     */
    public static synchronized void terminateShareUpload() {
        try {
            if (shareUploadQueue == null || shareUploadQueue.isShutdown()) {
                FilesLogger.e("TaskSubmitManager", "shareUploadQueue is null or shutdown");
                return;
            }
            shareUploadQueue.terminateAllThread();
        } catch (Exception e) {
            FilesLogger.e("TaskSubmitManager", "terminateShareUploadThread error: " + e.toString());
        }
    }

    /**
     * Share uploads have their own queue, so terminateShareUpload acts on these without touching
     * the queue used by executeUpload.
     */
    public static synchronized TaskHandle executeShareUpload(TaskObject task) {
        TaskHandle handle = null;
        try {
            if (shareUploadQueue == null || shareUploadQueue.isShutdown()) {
                shareUploadQueue = ThreadPools.getQueue(8);
            }
            handle = shareUploadQueue.addTask(task);
        } catch (Exception e) {
            FilesLogger.e("TaskSubmitManager", "executeShareUploadThread error: " + e.toString());
        }
        return handle;
    }

    public static synchronized TaskHandle executeCreateFileUpload(TaskObject task) {
        TaskHandle handle = null;
        try {
            if (createFileUploadQueue == null || createFileUploadQueue.isShutdown()) {
                createFileUploadQueue = ThreadPools.getQueue(9);
            }
            handle = createFileUploadQueue.addTask(task);
        } catch (Exception e) {
            FilesLogger.e("TaskSubmitManager", "executeCreateFileUploadThread error: " + e.toString());
        }
        return handle;
    }

    public static synchronized TaskHandle executeUpdateDeviceChangeType(TaskObject task) {
        TaskHandle handle = null;
        try {
            if (updateDeviceChangeTypeQueue == null || updateDeviceChangeTypeQueue.isShutdown()) {
                updateDeviceChangeTypeQueue = ThreadPools.getQueue(10);
            }
            handle = updateDeviceChangeTypeQueue.addTask(task);
        } catch (Exception e) {
            FilesLogger.e("TaskSubmitManager", "executeUpdateDeviceChangeTypeThread error: " + e.toString());
        }
        return handle;
    }

    public static synchronized TaskHandle executeStStatusChange(TaskObject task) {
        TaskHandle handle = null;
        try {
            if (stStatusChangeQueue == null || stStatusChangeQueue.isShutdown()) {
                stStatusChangeQueue = ThreadPools.getQueue(13);
            }
            handle = stStatusChangeQueue.addTask(task);
        } catch (Exception e) {
            FilesLogger.e("TaskSubmitManager", "executeStStatusChangeThread error: " + e.toString());
        }
        return handle;
    }

    public static synchronized TaskHandle executeDeleteSaveFile(TaskObject task) {
        TaskHandle handle = null;
        try {
            if (deleteSaveFileQueue == null || deleteSaveFileQueue.isShutdown()) {
                deleteSaveFileQueue = ThreadPools.getQueue(11);
            }
            handle = deleteSaveFileQueue.addTask(task);
        } catch (Exception e) {
            FilesLogger.e("TaskSubmitManager", "executeDeleteSaveFileThread error: " + e.toString());
        }
        return handle;
    }

    public static synchronized TaskHandle executeQuerySaveFile(TaskObject task) {
        TaskHandle handle = null;
        try {
            if (querySaveFileQueue == null || querySaveFileQueue.isShutdown()) {
                querySaveFileQueue = ThreadPools.getQueue(12);
            }
            handle = querySaveFileQueue.addTask(task);
        } catch (Exception e) {
            FilesLogger.e("TaskSubmitManager", "executeQuerySaveFileThread error: " + e.toString());
        }
        return handle;
    }

    /**
     * Accepts up to three: 3 passes, 4 fails; the download and upload versions below use the same
     * bound.
     */
    public static synchronized boolean isWithinShareLimit(int count) {
        return count <= 3;
    }

    public static synchronized boolean canExecuteDownloadTask(boolean contused) {
        // The manual side uses getWaitingCount rather than a running count, while the automatic
        // side uses countAutoTasks.
        int autoDownloadingCount = DownloadManager.getInstance().countAutoTasks();
        FilesLogger.d("TaskSubmitManager", "canExecuteDownloadTask autoDownloadingCount = " + autoDownloadingCount);
        int manualDownloadingCount = DownloadManager.getInstance().getWaitingCount();
        FilesLogger.d("TaskSubmitManager", "canExecuteDownloadTask manualDownloadingCount = " + manualDownloadingCount);

        boolean canExecute = true;
        if (autoDownloadingCount != 0) {
            if (manualDownloadingCount == 0) {
                // Automatic tasks alone: with contused true, 2 passes and 3 fails; with it false,
                // 3 still passes and 4 fails.
                if (contused) {
                    canExecute = autoDownloadingCount < 3;
                } else {
                    canExecute = autoDownloadingCount <= 3;
                }
            } else {
                // Mixed: the two counts are summed, so 1 automatic plus 2 waiting gives 3, which
                // fails.
                canExecute = autoDownloadingCount + manualDownloadingCount < 3;
            }
        } else {
            if (manualDownloadingCount != 0) {
                // Waiting tasks alone: 2 passes and 3 fails; with both counts 0 the result stays
                // true.
                canExecute = manualDownloadingCount < 3;
            }
        }
        FilesLogger.d("TaskSubmitManager", "canExecuteDownloadTask canExecute = " + canExecute);

        return canExecute;
    }

    public static synchronized boolean isWithinDownloadLimit(int count) {
        return count <= 3;
    }

    public static synchronized boolean isWithinUploadLimit(int count) {
        return count <= 3;
    }

    /**
     * Same shape as the download check, with the limit getQueueMaxPoolSize() - 1 in place of 3; if
     * that returns 5, the limit is 4.
     */
    public static synchronized boolean canExecuteUploadTask(boolean contused) {
        // Counts come from AutoUploadManager and UploadManager; the pool size is read on every
        // comparison, so the limit follows its current value. Example with a pool size of 5: 2
        // automatic plus 2 manual gives 4, which is not below 4, so the check fails.
        int autoUploadingCount = AutoUploadManager.getInstance().getUploadingCount();
        FilesLogger.d("TaskSubmitManager", "canExecuteTask autoUploadingCount = " + autoUploadingCount);
        int manualUploadingCount = UploadManager.getInstance().getUploadingCount();
        FilesLogger.d("TaskSubmitManager", "canExecuteTask manualUploadingCount = " + manualUploadingCount);

        boolean canExecute = true;
        if (autoUploadingCount != 0) {
            if (manualUploadingCount == 0) {
                if (contused) {
                    // Example with getQueueMaxPoolSize() returning 5: automatic tasks alone with
                    // contused true allow 3 but not 4; with contused false, 4 still passes.
                    canExecute = autoUploadingCount < (ThreadPools.getQueueMaxPoolSize() - 1);
                } else {
                    canExecute = autoUploadingCount <= (ThreadPools.getQueueMaxPoolSize() - 1);
                }
            } else {
                canExecute = autoUploadingCount + manualUploadingCount < (ThreadPools.getQueueMaxPoolSize() - 1);
            }
        } else {
            if (manualUploadingCount != 0) {
                canExecute = manualUploadingCount < (ThreadPools.getQueueMaxPoolSize() - 1);
            }
        }
        FilesLogger.d("TaskSubmitManager", "canExecuteTask canExecute = " + canExecute);

        return canExecute;
    }
}
