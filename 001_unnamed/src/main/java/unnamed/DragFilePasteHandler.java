/*
 * Runs on a looper to drive a drag-and-drop paste. Message codes set the total size (1), the file
 * count (3) and the progress (4) on a shared dialog, close the dialog and cancel the paste task (2
 * and 5), or show toasts (6, 8, 9, 10). handleMessage first resolves the weakly held activity and
 * drops everything queued if it is gone, then tries the dialog codes before the toast codes. Once
 * the dialog field is nulled, later dialog messages are ignored because each update checks for a
 * null dialog.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.DragFilePasteProgressInfo;
import com.huawei.hidisk.common.view.activity.HiDiskBaseActivity;
import com.huawei.hidisk.common.view.dialog.DragFilePasteDialog;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class DragFilePasteHandler extends Handler {

    /**
     * Weak, so queued messages do not keep a finished activity alive; handleMessage treats a
     * cleared reference as the end of the paste.
     */
    public WeakReference<HiDiskBaseActivity> activityRef;
    public DragFilePasteDialog dialog;
    public DragDropDataPasteThread pasteTask;
    /**
     * These defaults of 1 stand until message 3 sets the file count and message 1 sets the byte
     * total.
     */
    public int totalCount = 1;
    public long totalSize = 1;
    public Long currentSize;

    public DragFilePasteHandler(HiDiskBaseActivity activity, DragFilePasteDialog dialog) {
        activityRef = new WeakReference<>(activity);
        this.dialog = dialog;
    }

    /**
     * The task must be set before code 2 or 5 arrives, or it is never told to cancel.
     */
    public void setTask(DragDropDataPasteThread task) {
        this.pasteTask = task;
    }

    // Messages 1-5 drive the paste dialog; anything else is left to handleEvent.
    public final boolean dispatchMessage(android.os.Message msg, HiDiskBaseActivity activity) {
        boolean handled = true;
        switch (msg.what) {
            case 2:
                resetState();
                break;
            case 1:
                if ((dialog != null) && (msg.obj != null)) {
                    totalSize = NumberParser.parseLong(msg.obj.toString());
                    dialog.setTotalSize(totalSize);
                    dialog.show();
                }
                break;
            case 3:
                updateGettingFile(msg, activity);
                break;
            case 4:
                updateProgressInfo(msg);
                break;
            case 5:
                releaseResources();
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    @SuppressLint("InflateParams")
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        HiDiskBaseActivity activity = activityRef == null ? null : activityRef.get();
        if (activity == null) {
            // getTarget is this handler, so this clears every pending message and callback, not
            // only the current one.
            msg.getTarget().removeCallbacksAndMessages(null);
            return;
        }
        boolean handled = dispatchMessage(msg, activity);
        if (!handled) {
            handleEvent(msg, activity);
        }
    }

    /**
     * Expects msg.obj to be the finished String text; the notifier is created on first use and
     * stored on the activity so later toasts reuse it.
     */
    public final void showMessageToast(HiDiskBaseActivity activity, android.os.Message msg) {
        if ((activity == null) || (msg.obj == null)) {
            return;
        }
        String message = (String) msg.obj;
        if (activity.errorNotifier != null) {
            activity.errorNotifier.show(message, 0);
        } else {
            activity.errorNotifier = new ToastHelper();
            activity.errorNotifier.show(message, 0);
        }
    }

    public final void updateProgressInfo(android.os.Message msg) {
        boolean isValid = (dialog != null) && (msg.obj != null);
        if (!isValid) {
            return;
        }
        // There are two payload forms: a progress info object reports bytes copied with the path
        // shown, and anything else is text with arg1 as the count done out of totalCount.
        if (msg.obj instanceof DragFilePasteProgressInfo) {
            DragFilePasteProgressInfo info = (DragFilePasteProgressInfo) msg.obj;
            currentSize = info.getCurrentSize();
            dialog.updateMessageProgress(info.getDisplayPath(), currentSize);
        } else {
            int progress = msg.arg1;
            String text = msg.obj.toString();
            dialog.updateMessageCount(text, progress, totalCount);
            dialog.show();
        }
    }

    public final void showNotEnoughSpace(HiDiskBaseActivity activity) {
        if (activity == null) {
            return;
        }
        String message = activity.getResources().getString(R.string.not_enough_space);
        if (activity.errorNotifier != null) {
            activity.errorNotifier.show(message, 0);
        } else {
            activity.errorNotifier = new ToastHelper();
            activity.errorNotifier.show(message, 0);
        }
    }

    /**
     * msg.obj is the value put into the single-file failure template; formatting with
     * Locale.ENGLISH keeps any locale-sensitive formatting fixed whatever the device locale.
     */
    public final void showCopyFailToast(HiDiskBaseActivity activity, android.os.Message msg) {
        if ((activity == null) || (msg.obj == null)) {
            return;
        }
        String fmt = (String) msg.obj;
        String msgTmp = activity.getResources().getString(R.string.single_file_copy_fail);
        String message = String.format(Locale.ENGLISH, msgTmp, fmt);
        if (activity.errorNotifier != null) {
            activity.errorNotifier.show(message, 0);
        } else {
            activity.errorNotifier = new ToastHelper();
            activity.errorNotifier.show(message, 0);
        }
    }

    public final void showNotPasteItself() {
        // Uses the application context from AppManager, so this toast needs no activity.
        Context context = AppManager.getInstance().getContext();
        ToastHelper.showToast(context, R.string.not_paste_itself, 1);
    }

    public final void handleEvent(android.os.Message msg, HiDiskBaseActivity activity) {
        switch (msg.what) {
            case 6:
                showNotEnoughSpace(activity);
                break;
            case 8:
                showCopyFailToast(activity, msg);
                break;
            case 9:
                showMessageToast(activity, msg);
                break;
            case 10:
                showNotPasteItself();
                break;
            default:
                break;
        }
    }

    public final void updateGettingFile(android.os.Message msg, HiDiskBaseActivity activity) {
        boolean isValid = (dialog != null) && (msg.obj != null);
        if (!isValid) {
            return;
        }
        totalCount = NumberParser.parseInt(msg.obj.toString());
        // Progress moves to a 0-100 scale, while the count starts at 0 of totalCount under the
        // getting-file text.
        dialog.setMaxProgress(100);
        dialog.updateMessageCount(activity.getString(R.string.getting_file), 0, totalCount);
        dialog.show();
    }

    /**
     * Handles code 2 by dismissing the dialog before cancelling the task, the reverse of
     * releaseResources for code 5; both leave the fields null, so a repeated code does nothing.
     */
    public final void resetState() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (pasteTask != null) {
            pasteTask.setPasteCancelled(true);
            pasteTask = null;
        }
    }

    public final void releaseResources() {
        if (pasteTask != null) {
            pasteTask.setPasteCancelled(true);
            pasteTask = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
