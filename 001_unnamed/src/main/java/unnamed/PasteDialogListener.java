/*
 * Listens to a copy or cut progress dialog and turns its button, dismissal and back key into
 * actions on a CancelableTask. For operation types 2, 3 and 4, the button either moves the task to
 * the background and shows a short-lived result notification (hide mode), or cancels it, sets the
 * paste flags and cancels the task's insert delay in DownloadManager. For any other type, the
 * button only dismisses the dialog. Every dismissal cancels the task and posts a TaskEvent for
 * taskId.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import com.huawei.hidisk.cloud.R;

// NetDiskPasteDialogClickImp
public class PasteDialogListener implements DialogInterface.OnKeyListener,
        DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    /**
     * The task this dialog controls: moved to the background, cancelled, and queried in onKey.
     */
    public CancelableTask controller;

    public Context context;

    /**
     * When true, the button hides the work instead of cancelling it.
     */
    public boolean hideMode;
    /**
     * Stays null when the five-argument constructor is used; it is passed to the result
     * notification in hide mode.
     */
    public String sourcePath;
    public String targetPath;
    public int operationType;
    /**
     * Identifies the task for cancelInsertDelay and for the TaskEvent posted on dismissal.
     */
    public int taskId;

    public PasteDialogListener(CancelableTask controller,
                               boolean flag, int copyOrCut, Context context,
                               String originPath, String destinationPath,int taskId) {
        this.controller = controller;
        hideMode = flag;
        operationType = copyOrCut;
        this.context = context;
        sourcePath = originPath;
        targetPath = destinationPath;
        this.taskId = taskId;
    }

    /**
     * Leaves sourcePath and targetPath null.
     */
    public PasteDialogListener(CancelableTask controller,
                               boolean flag, int copyOrCut, Context context, int taskId) {
        this.controller = controller;
        hideMode = flag;
        operationType = copyOrCut;
        this.context = context;
        this.taskId = taskId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is only logged; the button pressed does not change the outcome.
        FilesLogger.logInfo("NetDiskPasteDialogClickImp",
                "click dialog cancel " + which);
        if ((operationType != 2) &&
                (operationType != 3) &&
                (operationType != 4)) {
            // If this object is also the dialog's dismiss listener, onDismiss then runs its cancel
            // steps.
            dialog.dismiss();
        } else {
            if (hideMode) {
                controller.moveToBackground();
                PasteManager.CloudOption opt = PasteManager.getInstance().getPasteOption();
                // Modes other than 1 and 2 show no toast.
                if (opt.getMode() == 1) {
                    Toast.makeText(context, R.string.hide_copy_toast, Toast.LENGTH_SHORT)
                            .show();
                } else if (opt.getMode() == 2) {
                    Toast.makeText(context, R.string.hide_cut_toast, Toast.LENGTH_SHORT)
                            .show();
                }
                if (FilePasteThread.progressNotifier != null) {
                    FilePasteThread.progressNotifier.cancel();
                }
                final CopyCutNotification mMoveNotificationManager = new CopyCutNotification(
                        AppContext2.getContext(), 101014, true);
                // Type 3 shows the move result and types 2 and 4 the copy result, both with the
                // stored paths.
                if (operationType == 3) {
                    mMoveNotificationManager.showMoveResult(sourcePath, targetPath);
                } else {
                    mMoveNotificationManager.showCopyResult(sourcePath, targetPath);
                }
                // new Handler() binds to the calling thread's Looper; the notification is
                // cancelled two seconds later by DismissTimerTask.
                Handler handler = new Handler();
                DismissTimerTask dismissTimerTask = new DismissTimerTask(mMoveNotificationManager);
                handler.postDelayed(dismissTimerTask, 2000);
            } else {
                // Type 4 sets only the private cancel flag; types 2 and 3 clear pasting and set
                // the paste-cancelled flag.
                if (operationType != 4) {
                    HiDiskCommonUtil.setPasting(false);
                    HiDiskCommonUtil.setPasteCanceled(true);
                } else {
                    HiDiskCommonUtil.setPrivatePasteCanceled(true);
                }
                if (FilePasteThread.progressNotifier != null) {
                    FilePasteThread.progressNotifier.cancel();
                }
                controller.cancel();
                // The DownloadManager call runs on a new thread, so onClick returns without
                // waiting for it.
                new Thread(this::submitTask).start();
            }
        }
    }

    private void submitTask() {
        DownloadManager.getInstance().cancelInsertDelay(taskId);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

        // Runs on every dismissal, whatever the operation type or hide mode, so a dismissed dialog
        // always cancels its task.
        if (operationType != 4) {
            HiDiskCommonUtil.setPasting(false);
            HiDiskCommonUtil.setPasteCanceled(true);
        } else {
            HiDiskCommonUtil.setPrivatePasteCanceled(true);
        }
        if (FilePasteThread.progressNotifier != null) {
            FilePasteThread.progressNotifier.cancel();
        }
        controller.cancel();
        FileDeleter.postEvent(new TaskEvent(taskId));
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The back key is consumed while the task is active, but the task is cancelled only if it
        // allows cancelling. Other keys, and back on an inactive task, return false for default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (controller.isActive())) {
            if (controller.canCancel()) {
                controller.cancel();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Cancels the move notification when posted. A null notification is a no-op, and any exception
     * is logged so it does not propagate on the Handler's thread.
     */
    public static class DismissTimerTask implements Runnable {
        public CopyCutNotification task;

        public DismissTimerTask(CopyCutNotification task) {
            this.task = task;
        }

        @Override
        public void run() {
            try {
                if (task != null) {
                    task.cancelMoveNotification();
                }
            } catch (Exception e) {
                FilesLogger.logError("NetDiskPasteDialogClickImp",
                        "SetDismissTimerThread Exception e: " + e.toString());
            }
        }
    }
}
