/*
 * Reports the progress and outcome of one upload as messages to an Android Handler. In mode 0 it
 * also reports to a static UploadProgressListener. The constructor used sets the mode: 0 for a
 * FileUploadInfo, 1 for a CloudFileTask, 2 for a CloudTaskItem. The codes are 1 for prepare, 310
 * for progress, 311 for finish, 316 for stop, and the error code itself for errors. Once stopped
 * is set by notifyError, notifyStop or setStopped, prepare, progress and finish send nothing. The
 * on*, isCancelled and setCancelled methods forward to these.
 */
package unnamed;

import android.os.Handler;

import com.huawei.hidisk.common.presenter.interfaces.UploadProgressListener;

public class UploadCallback {
    /**
     * Static, so one listener is shared by every instance.
     */
    public static UploadProgressListener progressListener;

    public FileUploadInfo task;

    public CloudTaskItem transfer;

    public Handler handler;

    /**
     * Only mode 0 has task set and only mode 2 has transfer set, so each branch below uses just
     * the object its mode provides.
     */
    public int mode = 0;

    public boolean isTaskMode() {
        return !(mode == 0);
    }

    /**
     * The last progress value sent. While needNotify is true, a value at or below it is dropped.
     */
    public long lastProgress = 0;

    /**
     * Volatile so that a stop set on one thread is seen by the upload thread.
     */
    public volatile boolean stopped = false;

    public volatile boolean paused = false;

    public static UploadProgressListener getProgressListener() {
        return progressListener;
    }

    public static void setProgressListener(UploadProgressListener listener) {
        progressListener = listener;
    }

    public UploadCallback(CloudTaskItem item) {
        this.transfer = item;
        this.mode = 2;
        handler = item.getHandler();
    }

    public UploadCallback(FileUploadInfo task) {
        this.mode = 0;
        this.task = task;
        handler = task.getFileSource();
    }

    /**
     * This mode keeps only the task's handler. Both task and transfer stay null.
     */
    public UploadCallback(CloudFileTask task) {
        this.mode = 1;
        handler = task.getTaskHandler();
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public void setLastProgress(long lastProgress) {
        this.lastProgress = lastProgress;
    }

    public void setUploadId(String uploadId) {
        // Only an UploadHandler takes the tag; any other handler makes this a no-op.
        if (handler != null && handler instanceof UploadHandler) {
            ((UploadHandler) handler).setSourceTag(uploadId);
        }
    }

    public void notifyPrepare() {
        FilesLogger.logInfo("UploadCallback", "onPrepare");
        if (!isStopped()) {
            handler.sendMessage(handler.obtainMessage(1, 0, 0, null));
            if (progressListener != null && mode == 0) {
                // The listener is called only in mode 0, because only that mode has task set.
                progressListener.onUploadInit(task.getLocalId());
            }
        }
    }

    public void notifyProgress(long upload, long total, boolean needNotify) {
        FilesLogger.logInfo("UploadCallback", "onProgress" + " increase=" + upload + ";total" + total);
        FilesLogger.logInfo("UploadCallback", "mStop=" + stopped);
        boolean reportable = false;
        // Reportable when progress grows or when needNotify is false. Example: lastProgress 500,
        // upload 400 is dropped if needNotify is true and sent if it is false.
        if (upload > lastProgress || !needNotify) {
            reportable = true;
        }
        // In mode 2 the transfer's sizes are updated here even after a stop.
        if (reportable && mode == 2) {
            transfer.setTransferredSize(upload);
            if (total > 0L) {
                transfer.setTotalSize(total);
            }
        }

        if (!isStopped() && reportable) {
            // Progress is capped at the total: an upload of 1200 with a total of 1000 is sent as
            // 1000.
            if (upload > total) {
                upload = total;
            }
            this.lastProgress = upload;
            // The message holds {upload, total} as its object, with arg1 set to 1 when needNotify
            // is true.
            long[] progress = { upload, total };
            if (!isStopped()) {
                if (mode == 0) {
                    task.setUploadLength(upload);
                    task.setFileSize(total);
                    task.setUploadStatus(2);
                    // Puts the task into the upload item cache, keyed by its local id.
                    CacheRefresher.getUploadItems().put(task.getLocalId(), task);
                    handler.sendMessage(handler.obtainMessage(310, needNotify ? 1 : 0, 0, progress));
                    if (progressListener != null) {
                        progressListener.onUploadProgress(task.getLocalId(), progress, task.isAuto());
                    }
                } else if (mode == 2) {
                    transfer.setTransferredSize(upload);
                    if (total > 0L) {
                        transfer.setTotalSize(total);
                    }
                    transfer.setTransferStatus(2);
                    handler.sendMessage(handler.obtainMessage(310, needNotify ? 1 : 0, 0, progress));
                } else if (mode == 1) {
                    handler.sendMessage(handler.obtainMessage(310, needNotify ? 1 : 0, 0, progress));
                }
            }
        }
    }

    public void notifyFinish(Object result) {
        FilesLogger.logInfo("UploadCallback", "onFinish");
        if (isStopped()) {
            FilesLogger.logInfo("UploadCallback", "onFinish is stop");
            return;
        }
        // arg1 0 marks a normal finish; notifyFinishWithoutUpload sends the same code with arg1 1.
        handler.sendMessage(handler.obtainMessage(311, 0, 0, result));
    }

    public void notifyFinishWithoutUpload(Object result) {
        FilesLogger.logInfo("UploadCallback", "onFinish");
        if (isStopped()) {
            FilesLogger.logInfo("UploadCallback", "onFinishWithoutUpload is stop");
            return;
        }
        handler.sendMessage(handler.obtainMessage(311, 1, 0, result));
    }

    public void notifyError(int error, int wParam, Object lParam) {
        FilesLogger.logInfo("UploadCallback", "onError" + " errorCode=" + error + ";arg = " + wParam);
        // stopped is set before the message is sent, so progress or finish calls that follow send
        // nothing. The error itself is sent even if the callback was already stopped.
        stopped = true;
        handler.sendMessage(handler.obtainMessage(error, wParam, 0, lParam));
        if (progressListener != null && mode == 0) {
            progressListener.onUploadError(task.getLocalId(), error, wParam, task.isAuto());
        }
    }

    public void notifyStop() {
        FilesLogger.logInfo("UploadCallback", "onStop");
        // Set first, like in notifyError, so later callbacks send nothing.
        stopped = true;
        handler.sendMessage(handler.obtainMessage(316, 0, 0, null));
        if (progressListener != null && mode == 0) {
            progressListener.onUploadStop(task.getLocalId());
        }
    }

    // The names by which the upload task and the upload list report to this callback.

    public void onStart() {
        notifyPrepare();
    }

    public void onProgress(long upload, long total, boolean needNotify) {
        notifyProgress(upload, total, needNotify);
    }

    public void onSuccess(Object result) {
        notifyFinish(result);
    }

    public void onError(int error, int wParam, Object lParam) {
        notifyError(error, wParam, lParam);
    }

    public void onCancel() {
        notifyStop();
    }

    public boolean isCancelled() {
        return isStopped();
    }

    public void setCancelled(boolean cancelled) {
        setStopped(cancelled);
    }

    /** The bytes that were up before this run, from which progress goes on. */
    public void setStartSize(long startSize) {
        // A resumed upload then reports only progress past startSize while needNotify is true.
        setLastProgress(startSize);
    }

    /** What the upload does to the drive file ("update" for new content of an existing file). */
    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String operation;

    public static UploadProgressListener getUploadProgressListener() {
        return progressListener;
    }

    /** Whether the callback belongs to a save (setOperation("save")); those do not report to the listener. */
    public boolean isSaveOperation() {
        // The constant goes first, so a null operation gives false.
        return "save".equals(operation);
    }

    /** Hands an auto-upload batch state to the handler, with the status as the message code. */
    public void onStateChanged(FileItem2 item) {
        if (handler != null && item != null) {
            // The item's status is used as the message code, and the item as its object.
            handler.sendMessage(handler.obtainMessage(item.getStatus(), item));
        }
    }
}
