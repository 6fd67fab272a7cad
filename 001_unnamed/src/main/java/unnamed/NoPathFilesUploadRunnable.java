/*
 * Starts uploading a list of files from a background thread, after totalling the bytes still to
 * send. When that size needs the user's consent for mobile data, it posts message 102 carrying the
 * size to the upload handler. It then polls every 500 ms until the handler records a choice, and
 * starts the tasks only for a nonzero choice. Otherwise tasks start at once with mobile network
 * use off. Nothing starts when no activity is returned or it is finishing.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.huawei.hidisk.cloud.view.fragment.UploadFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class NoPathFilesUploadRunnable implements Runnable {
    public boolean allowMobile;
    public UploadFragment.UploadHandler handler;
    public ArrayList<FileUploadInfo> files;

    public NoPathFilesUploadRunnable(boolean allowMobile, UploadFragment.UploadHandler handler, ArrayList<FileUploadInfo> files) {
        this.allowMobile = allowMobile;
        this.handler = handler;
        this.files = files;
    }

    public long getRemainingBytes() {
        long remaining = 0;
        // Iterates a snapshot copy, so changes to the list during the sum cannot break the loop.
        Iterator it = new CopyOnWriteArrayList(this.files).iterator();
        while (it.hasNext()) {
            FileUploadInfo info = (FileUploadInfo) it.next();
            if (info != null) {
                // Example: a 10 MB file with 4 MB uploaded adds 6 MB.
                remaining += info.getFileSize() - info.getUploadLength();
            }
        }
        return remaining;
    }

    public final void uploadFiles(boolean allowMobile, long fileSize) {
        Activity activity = ActivityCallbacks.getActivity();
        if (activity == null || activity.isFinishing()) {
            FilesLogger.logError("StartNoPathFilesUploadRunnable", "activity is null or isFinishing");
        } else if (MobileDataChecker.isConfirmRequired(fileSize)) {
            Message message = Message.obtain(this.handler);
            message.what = 102;
            Bundle bundle = new Bundle();
            bundle.putLong("fileSize", fileSize);
            message.setData(bundle);
            message.sendToTarget();
            // Poll until the user has answered the mobile network prompt
            do {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop keeps waiting for a choice.
                    FilesLogger.logError("StartNoPathFilesUploadRunnable", "wait user choice mobile network Thread.sleep InterruptedException: " + e.toString());
                }
            } while (!this.handler.isChoiceMade());
            // With choice 0 nothing is started; otherwise the handler's network flag and choice
            // are passed on.
            if (this.handler.choice != 0) {
                UploadManager.getInstance().startNoPathAllTasks(allowMobile, this.handler.useMobileNetwork, this.handler.choice, this.files);
            }
        } else {
            UploadManager.getInstance().startNoPathAllTasks(allowMobile, false, 0, this.files);
        }
    }

    @Override
    public void run() {
        uploadFiles(this.allowMobile, getRemainingBytes());
    }
}
