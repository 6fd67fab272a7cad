/*
 * Computes how many bytes of the given files are still unsent and starts an upload of all of them
 * without a target path. When that size needs mobile network confirmation, it posts a prompt to
 * the handler and blocks the running thread, polling the handler until a choice is recorded. The
 * handler's choice code and mobile flag are then passed to the task manager. Without a prompt it
 * passes false and 0.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.huawei.hidisk.cloud.view.fragment.UploadFragment;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class StartNoPathFilesUploadRunnable implements Runnable {
    public boolean autoUpload;
    public UploadFragment.MobileNetworkHandler uploadCallback;
    public ArrayList<FileUploadInfo> files;

    public StartNoPathFilesUploadRunnable(boolean autoUpload, UploadFragment.MobileNetworkHandler uploadCallback, ArrayList<FileUploadInfo> files) {
        this.autoUpload = autoUpload;
        this.uploadCallback = uploadCallback;
        this.files = files;
    }

    /**
     * Does nothing when there is no current activity or that activity is finishing.
     */
    public final void startUpload(boolean autoUpload, long fileSize) {
        Activity activity = ActivityCallbacks.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            FilesLogger.e("StartNoPathFilesUploadRunnable", "activity is null or isFinishing");
            return;
        }
        if (UploadStatusManager.needConfirmMobileNetwork(fileSize)) {
            Message obtain = Message.obtain(this.uploadCallback);
            obtain.what = 102;
            Bundle bundle = new Bundle();
            bundle.putLong("fileSize", fileSize);
            obtain.setData(bundle);
            // Message 102 carries the byte count under "fileSize". The loop below sleeps 500 ms
            // between checks, and an interrupt is only logged, so the wait goes on until the
            // handler reports a choice.
            obtain.sendToTarget();
            // Poll until the user has answered the mobile network prompt.
            do {
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    FilesLogger.e("StartNoPathFilesUploadRunnable", "wait user choice mobile network Thread.sleep InterruptedException: " + e.toString());
                }
            } while (!this.uploadCallback.isUserChoiceMade());
            // A choice of 0 ends here without starting any task.
            if (this.uploadCallback.userChoice != 0) {
                UploadTaskManager.getInstance().startNoPathAllTask(autoUpload, this.uploadCallback.useMobileNetwork, this.uploadCallback.userChoice, this.files);
                return;
            }
            return;
        }
        UploadTaskManager.getInstance().startNoPathAllTask(autoUpload, false, 0, this.files);
    }

    @Override
    public void run() {
        long totalUploadSize = totalUploadSize();
        startUpload(this.autoUpload, totalUploadSize);
    }

    public long totalUploadSize() {
        long total = 0;
        // Iterates over a snapshot copy of the list and skips null entries.
        CopyOnWriteArrayList copyOnWriteArrayList = new CopyOnWriteArrayList(this.files);
        int size = copyOnWriteArrayList.size();
        for (int i = 0; i < size; i++) {
            FileUploadInfo uploadItem2 = (FileUploadInfo) copyOnWriteArrayList.get(i);
            if (uploadItem2 != null) {
                // Adds only the unsent remainder; for example, a total of 1000 with 400 uploaded
                // adds 600.
                total += uploadItem2.getTotalSize() - uploadItem2.getUploadedSize();
            }
        }
        return total;
    }
}
