/*
 * Drives the dialogs for a recent-delete or restore operation whose progress is tracked by
 * RecentlyDeleteProgressManager. showConflictDialog asks whether to stop the running operation or
 * continue. Continuing leads to showDialogForNotification, which reads the manager's totals and
 * builds a progress dialog through createDeleteProgressDialog. All state lives in static volatile
 * fields shared by every caller. closeRecycleProgressDialog dismisses the progress dialog and
 * clears its reference.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;

import com.huawei.hidisk.common.model.been.recentdelete.FileOperateParam;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.fragment.base.FileListFragment;

public final class RecentDeleteDialogs {
    /**
     * At most one conflict dialog is referenced here. Each call to showConflictDialog drops the
     * previous one before creating a new one.
     */
    public static volatile AlertDialog conflictDialog;

    /**
     * Replaced on each showDialogForNotification call and cleared by closeRecycleProgressDialog.
     */
    public static volatile DialogWithProgress progressDialog;

    /**
     * Refreshed from the progress manager whenever the notification dialog is shown, together with
     * total.
     */
    public static volatile int progress;

    public static volatile int total;

    public static void setProgress(int startNumber) {
        progress = startNumber;
    }

    public static DialogWithProgress getProgressDialog() {
        return progressDialog;
    }

    public static boolean isProgressDialogShowing() {
        // Reports false when no dialog exists or after closeRecycleProgressDialog has cleared it.
        return progressDialog != null && progressDialog.isShowing();
    }

    public static void setProgressDialog(DialogWithProgress dialog) {
        progressDialog = dialog;
    }

    public static void setTotal(int totalCount) {
        total = totalCount;
    }


    public static DialogWithProgress createDeleteProgressDialog(Activity context,
                                                             FileOperateParam param, FileListFragment fragment) {
        // Returns null without a live activity, so callers must check the result, as
        // showDialogForNotification does.
        if (context == null) {
            FilesLogger.i("DialogUtil", "recent delete createDeleteProgressDialog activity is null");
            return null;
        }
        DialogWithProgress recycleProgressDialog = new DialogWithProgress(context, 9);
        // One listener serves both buttons and the back key.
        RecentDeleteDialogListener listener = new RecentDeleteDialogListener(recycleProgressDialog,
                param, fragment);
        recycleProgressDialog.setPositiveButton(R.string.hide, listener);
        recycleProgressDialog.setNegativeButton(R.string.paste_conflict_diglog_btn_ok,
                listener);
        recycleProgressDialog.setOnKeyListener(listener);
        // Touches outside the dialog do not close it, but it stays cancelable, so the back key
        // still reaches the key listener.
        recycleProgressDialog.setCanceledOnTouchOutside(false);
        recycleProgressDialog.setCancelable(true);
        return recycleProgressDialog;
    }

    public static void showConflictDialog(final Activity context, final FileListFragment fragment) {
        // Captured when the dialog is built, so both reported click events carry this show time
        // rather than the moment of the click.
        String clickTime = AppUtils.getCurrentTime();
        if (conflictDialog != null) {
            Activity activity = conflictDialog.getOwnerActivity();
            // Dismisses only when the owner activity is still alive; the stale reference is
            // cleared in every case.
            if (!(activity == null || activity.isFinishing() || activity.isDestroyed())) {
                conflictDialog.dismiss();
            }
            conflictDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog is not cancelable, so the user must choose one of the two buttons.
        builder.setMessage(R.string.delete_or_restore_not_completed).setCancelable(false)
                .setPositiveButton(R.string.paste_conflict_diglog_btn_ok, (dialog, which) -> {
                    FileOperateParam param =
                            RecentlyDeleteProgressManager.getInstance().getOperateParam();
                    if (param != null) {
                        // Marks the running operation as cancelled with a timestamp. A null param
                        // is still passed on to notifyStopProgress and the report.
                        param.setCancel(true).setCancelTime(AppUtils.getCurrentTime());
                    }
                    RecentlyDeleteProgressManager.getInstance().notifyStopProgress(param);
                    RecentlyDeleteProgressManager.getInstance()
                            .reportClickEvent(param, "recentDeleteClickEnd", "ConflictDialog", clickTime);
                }).setNegativeButton(R.string.paste_conflict_diglog_btn_cancel,
                        (dialog, which) -> {
                            // The dismiss is guarded so that a failure cannot prevent the click
                            // report or the reopening of the progress dialog.
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                FilesLogger.e("DialogUtil", "recent delete showConflictDialog click "
                                        + "continue dialog dismiss exception: " + e.toString());
                            }
                            FileOperateParam param =
                                    RecentlyDeleteProgressManager.getInstance().getOperateParam();
                            RecentlyDeleteProgressManager.getInstance().reportClickEvent(param,
                                    "recentDeleteClickContinue", "ConflictDialog", clickTime);
                            // If the operation has already finished, no progress dialog is
                            // reopened.
                            if (!RecentlyDeleteProgressManager.getInstance().isRunnable()) {
                                FilesLogger.i("DialogUtil",
                                        "recent delete showConflictDialog click continue "
                                                + "execute finished");
                                return;
                            }
                            showDialogForNotification(context, context.getResources(), fragment);
                        });
        conflictDialog = builder.create();
        conflictDialog.setTitle(R.string.str_title);
        conflictDialog.show();
    }

    public static void showDialogForNotification(Activity context, Resources res,
                                                 FileListFragment fragment) {
        if (res == null) {
            FilesLogger.i("DialogUtil", "recent delete showDialogForNotification res is null");
            return;
        }
        FilesLogger.i("DialogUtil", "recent delete showDialogForNotification start");
        // The previous dialog is only hidden, not dismissed, before its reference is overwritten
        // below.
        if (progressDialog != null) {
            FilesLogger.i("DialogUtil", "recent delete hide showDialogForNotification");
            progressDialog.hideDialog();
        }
        FilesLogger.i("DialogUtil", "recent delete showDialogForNotification recycledProgressDialog is null");
        FileOperateParam param =
                RecentlyDeleteProgressManager.getInstance().getOperateParam();
        // Reading the counts from the manager lets a reopened dialog resume at the current
        // position instead of starting from zero.
        total = RecentlyDeleteProgressManager.getInstance().getTotalCount();
        progress = RecentlyDeleteProgressManager.getInstance().getCurrentProgress();
        progressDialog = createDeleteProgressDialog(context, param, fragment);
        if (progressDialog != null) {
            progressDialog.setTotalNumAndProgressForRecycled(total, progress);
            boolean isRestore;
            // With no param, the wording falls back to the delete variant.
            if (param != null) {
                isRestore = param.isRestore();
            } else {
                isRestore = false;
            }
            String message;
            // A zero total gets a plain message without a count. Otherwise the plural resource is
            // chosen by total and formatted with it, so a total of 3 selects the form for 3 and
            // inserts 3.
            if (total == 0) {
                message = res.getString(isRestore ? R.string.dialog_restoring : R.string.dialog_delete);
            } else {
                message = res.getQuantityString(
                        isRestore ? R.plurals.restoring_items : R.plurals.deleting_items, total, total);
            }
            progressDialog.setMessage(message);
            progressDialog.showDialog();
            // The registered callback, when invoked, asks the manager to finish progress for the
            // same param captured here.
            AppUtils.setCallback(new BackgroundTask() {
                @Override
                public void call() {
                    RecentlyDeleteProgressManager.getInstance().notifyFinishProgress(param);
                }
            });
        }
        FilesLogger.i("DialogUtil", "recent delete showDialogForNotification end");
    }

    public static void closeRecycleProgressDialog() {
        try {
            // Any exception from dismissing is logged rather than thrown. In that case the
            // reference is left set, because the assignment to null comes after dismissDialog.
            if (progressDialog != null) {
                progressDialog.dismissDialog();
                progressDialog = null;
            }
        } catch (Exception e) {
            FilesLogger.e("DialogUtil", "recent delete closeRecycleProgressDialog exception: " + e.toString());
        }
    }
}
