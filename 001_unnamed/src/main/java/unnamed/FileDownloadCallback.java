/*
 * Tracks one download item: onProgress takes bytes and updateProgress takes a percent; both set
 * the item's status to 1, store sizes when the percent rises, refresh its cache entry, post a
 * what=1 message and pass sizes to the listener. The stopped flag silences those updates, and
 * applyPause and applyStop forward the flags to the listener. finish marks the item complete,
 * informs DownloadManager, posts what=2 and reports the save path.
 */
package unnamed;

import android.os.Handler;

import com.huawei.android.hicloud.connect.progress.ICallback;
import com.huawei.hidisk.common.presenter.interfaces.DownloadProgressListener;

/**
 * Reports progress of one DownloadItem2 to the task's handler and to a listener shared by every
 * instance.
 */
public class FileDownloadCallback implements ICallback {
    /**
     * While null, every notify method returns at once; setting it replaces the listener for all
     * instances.
     */
    public static DownloadProgressListener progressListener;

    public DownloadItem2 task;

    public Handler handler;

    public boolean paused = false;

    public boolean stopped = false;

    /**
     * Highest percent recorded; onProgress and updateProgress only raise it, while setProgress may
     * set any value.
     */
    public int progress = 0;

    public FileDownloadCallback(DownloadItem2 task) {
        this.task = task;
        this.handler = task.getHandler();
    }

    public static void setProgressListener(DownloadProgressListener progressListener) {
        FileDownloadCallback.progressListener = progressListener;
    }

    /**
     * Reports a stop when the flag is set or MobileDataChecker finds no usable network for the
     * task's size and transfer mode; the network case leaves the flag unchanged.
     */
    @Override
    public boolean onStop() {
        boolean isStop = stopped;
        if (!MobileDataChecker.isNetworkAvailable(AppContext2.getContext(), task.getTotalSize(), task.getTransferMode())) {
            FilesLogger.i("FileDownloadCallback", "network disable");
            isStop = true;
        }

        return isStop;

    }

    @Override
    public void onProgress(long currentPos, long totalSize) {
        FilesLogger.d("FileDownloadCallback", "onProgress value：" + currentPos);
        if (stopped) {
            return;
        }

        // Example: calcPercent giving 40 while progress is 35 stores currentPos and totalSize;
        // giving 30 keeps the older sizes, though the message still carries 30.
        int percent = CloudUtil.calcPercent(currentPos, totalSize);
        task.setStatus(1);
        if (percent > progress) {
            progress = percent;
            task.setDownloadedSize(currentPos);
            task.setTotalSize(totalSize);
        }
        CacheRefresher.refresh(task);
        handler.sendMessage(handler.obtainMessage(1, 0, percent, task));
        // Sizes are read back from the item, not the arguments, so the listener gets the last
        // stored pair.
        long[] sizes = {task.getDownloadedSize(), task.getTotalSize()};
        notifyProgress(String.valueOf(task.id), sizes);
    }

    public void setPaused(boolean isPaused) {
        paused = isPaused;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setStopped(boolean isStopped) {
        stopped = isStopped;
    }
    public boolean isStopped() {
        return stopped;
    }

    /**
     * Sends a message to the task's handler, if there is one.
     */
    public void sendMessage(int what, int errorCode, Object detail) {
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }

        handler.sendMessage(handler.obtainMessage(what, errorCode, 0, detail));
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Applies a progress value given in percent.
     */
    public void updateProgress(int progress) {
        if (stopped) {
            return;
        }
        task.setStatus(1);
        if (progress > this.progress) {
            this.progress = progress;
            // Multiplying first avoids dividing to zero: total 1000 at 40 percent gives 40000 /
            // 100 = 400.
            long downloadSize =  task.getTotalSize() * progress / 100;
            task.setDownloadedSize(downloadSize);
        }
        CacheRefresher.refresh(task);
        // Unlike onProgress, this path also refreshes the cloud disk entry.
        DownloadManager.getInstance().refreshCloudDiskItem(task);
        handler.sendMessage(handler.obtainMessage(1, 0, progress, task));
        long[] sizes = {task.getDownloadedSize(), task.getTotalSize()};
        notifyProgress(String.valueOf(task.id), sizes);
    }

    /**
     * Posts errorCode as arg1 and 0 as arg2, then reports what and errorCode to the listener as an
     * error.
     */
    public void sendStatus(int what, int errorCode, Object data) {
        handler.sendMessage(handler.obtainMessage(what, errorCode, 0, data));
        notifyError(String.valueOf(task.id), what, errorCode);
    }

    public final void notifyProgress(String id, long[] sizes) {
        if (progressListener == null || !CloudUtil.isTransferPending(task)) {
            return;
        }

        progressListener.onDownloadProgress(id, task.savePath, sizes);
    }

    public final void notifyError(String id, int what, int errorCode) {
        if (progressListener == null || !CloudUtil.isTransferPending(task)) {
            return;
        }

        progressListener.onDownloadError(id, task.savePath, what, errorCode);
    }

    public final void notifyFinish(String id, String path) {
        if (progressListener == null) {
            return;
        }

        // Completion skips the isTransferPending check, but an item with operationType 7 is never
        // reported.
        if (task.operationType == 7) {
            return;
        }

        progressListener.onDownloadFinish(id, path);
    }

    public void notifyPause() {
        if (progressListener == null || !CloudUtil.isTransferPending(task)) {
            return;
        }

        progressListener.onDownloadPause(String.valueOf(task.id), task.savePath);
    }

    public void notifyStop() {
        if (progressListener == null || !CloudUtil.isTransferPending(task)) {
            return;
        }

        // An item in task state 2 gets no stop report.
        if (task.getTaskState() == 2) {
            return;
        }

        progressListener.onDownloadStop(String.valueOf(task.id), task.savePath, stopped);
    }

    public void finish() {
        // Set first so the DownloadManager calls that follow see the full size as downloaded.
        task.setDownloadedSize(task.getTotalSize());
        DownloadManager.getInstance().updateProgress(task);
        DownloadManager.getInstance().onTaskFinished(task);
        DownloadManager.getInstance().refreshCloudDiskItem(task);
        handler.sendMessage(handler.obtainMessage(2, 0, 0, task));
        notifyFinish(String.valueOf(task.id), task.savePath);
    }

    /** Progress in percent, as DownloadTask reports it. */
    public void onProgress(int progress) {
        updateProgress(progress);
    }

    /** Tells the listener of a pause once the paused flag is set. */
    public void applyPause() {
        if (paused) {
            notifyPause();
        }
    }

    /** Tells the listener of a stop once the stopped flag is set. */
    public void applyStop() {
        if (stopped) {
            notifyStop();
        }
    }

    public void onStatusChanged(int what, int errorCode, DownloadItem2 item) {
        sendStatus(what, errorCode, item);
    }

    /**
     * Goes through sendMessage, which skips a null handler and never informs the listener, unlike
     * onStatusChanged.
     */
    public void onEvent(int what, int errorCode, DownloadItem2 item) {
        sendMessage(what, errorCode, item);
    }

    public void onFinished() {
        finish();
    }
}
