/*
 * Moves files into the strong box through the shared TaskScheduler singleton. Each start method
 * resets the scheduler, attaches a MoveCallback and passes it FileItem objects or path strings,
 * and the scheduler then reports back through that callback. The callback builds a
 * BoxFileProgressDlg on demand and feeds it count and byte progress. On completion or error it
 * clears its counters and calls finish on the scheduler. Completion also signals the
 * StrongBoxManager handler and sends a local refresh broadcast, while errors become an alert or a
 * toast. The static operationState, shared by all controllers, decides whether completion keeps
 * the dialog open.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.widget.Toast;

import com.huawei.hidisk.filemanager.FileManager;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.widget.strongbox.BoxFileProgressDlg;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.List;

/**
 * 将本地文件移入保险箱的操作控制器，并提供相应进度显示，并可以取消
 */

public class BoxMoveController {
    /**
     * Set only by startMovePaths, so startMoveItems keeps the previous value, which is 0 on a new
     * controller. It is passed to the dialog's cancel and back handlers and to
     * listener.onOperationEnd.
     */
    public int operationType;
    public TaskScheduler operationManager;
    public Activity activity;
    public Fragment fragment;
    public BoxOperationListener listener;
    public BoxOperationCallback callback;
    /**
     * Static, so every controller reads and writes the same value; handleBoxState compares it with
     * 2 and always leaves it at 1.
     */
    public static int operationState;

    /**
     * The callback is created here, and fragment stays null until setFragment; the fragment is
     * only handed to the dialog's completed view.
     */
    public BoxMoveController(Activity bActivity) {
        activity = bActivity;
        fragment = null;
        operationManager = TaskScheduler.getInstance();
        callback = new MoveCallback();
    }

    public void setFragment(Fragment bFragment) {
        fragment = bFragment;
    }

    public void setListener(BoxOperationListener bListener) {
        listener = bListener;
    }

    /**
     * A null list is ignored; unlike startMovePaths, this does not set operationType.
     */
    public void startMoveItems(List<FileItem> items) {
        if(items == null) {
            return ;
        }

        if (null != operationManager) {
            // The scheduler is reset before the callback and the new items are set on it; the
            // callback is recreated only if the public field was set to null.
            operationManager.reset();
            if(null == callback){
                callback = new MoveCallback();
            }
            operationManager.setCallback(callback);
            operationManager.addItems(items);
        }
    }

    /**
     * Unlike startMoveItems, a null list is not filtered here and goes straight to addPaths. bType
     * is stored first so that the dialog and listener see it.
     */
    public void startMovePaths(ArrayList<String> paths, int bType) {
        operationType = bType;
        if (null != operationManager) {
            operationManager.reset();
            if(null == callback){
                callback = new MoveCallback();
            }
            operationManager.setCallback(callback);
            operationManager.addPaths(paths);
        }
    }

    /**
     * An inner class, so it uses the outer activity, fragment, listener and operationType, and
     * keeps one dialog and the latest counts between events.
     */
    public class MoveCallback extends BoxOperationCallback {
        public BoxFileProgressDlg progressDialog;
        public int progressTotal;
        public int progressCount;
        /**
         * False while the task runs; handleResult uses it to choose between stopping the scheduler
         * and just closing the dialog.
         */
        public boolean finished = false;

        @Override
        public void onAddStart() {
            // Clearing the interrupted flag at the start lets updateProgress later tell whether
            // this run was stopped.
            TaskScheduler.getInstance().setInterrupted(false);
            showProgressDialog(2, operationType);
            finished = false;
            super.onAddStart();
        }

        @Override
        public void onAddDone() {
            finished = true;
            FilesLogger.i("MoveLocalFilesToBoxOperation", "onAddDone");
            // The last counts from onAddMultiProgress are shown before resetProgress zeroes them;
            // swapping these two calls would show 0 of 0.
            updateProgress(progressCount, progressTotal, operationType);
            resetProgress();
            operationManager.finish();

            // The handler may be absent; message 1 is sent only when StrongBoxManager has one.
            Handler handler = StrongBoxManager.getInstance().getHandler();
            if (null != handler) {
                handler.sendEmptyMessage(1);
            }
            super.onAddDone();
            // Without an activity no broadcast is sent, though the scheduler has already been
            // finished.
            if (null != activity) {
                SafeIntent intent = new SafeIntent(new Intent("com.huawei.hidisk.refresh"));
                LocalBroadcastHelper.getInstance(activity).sendBroadcast(intent);
            }
        }

        @Override
        public void onError(int errorCode) {
            // Counters are cleared, the dialog is closed and the scheduler is finished before
            // handleError shows its alert or toast.
            finished = true;
            resetProgress();
            dismissDialog();
            operationManager.finish();
            handleError(errorCode);
            super.onError(errorCode);
        }

        /**
         * The dialog is built once and reused until dismissDialog clears it. The cancel and back
         * handlers capture type at build time, so they keep reporting that value even if
         * operationType changes later.
         */
        private void showProgressDialog(int opType, final int type) {
            if (progressDialog == null) {
                progressDialog = new BoxFileProgressDlg(activity);
                progressDialog.setOperationType(opType);
                progressDialog.setLayout(R.layout.box_file_progress);
                progressDialog.setOnCancelClickListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int id) {
                        handleResult(type);
                    }
                });

                progressDialog.setBackKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Only the key-down of Back is consumed; the matching key-up and all other
                        // keys return false and get default handling.
                        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                            handleResult(type);
                            return true;
                        }
                        return false;
                    }
                });
            }
            progressDialog.showProgress();
        }

        private void dismissDialog() {
            if (progressDialog != null) {
                progressDialog.close();
                progressDialog = null;
            }
        }

        /**
         * Before completion, a cancel stops the scheduler and leaves the dialog open; after
         * completion it only closes the dialog. The listener is told in both cases.
         */
        private void handleResult(int type) {
            if (!finished) {
                operationManager.stop();
            } else {
                dismissDialog();
            }
            if (listener != null) {
                listener.onOperationEnd(type);
            }
        }

        private void setProgress(int times, int total) {
            progressTotal = total;
            progressCount = times;
        }

        private void resetProgress() {
            progressTotal = 0;
            progressCount = 0;
        }

        @Override
        public void onAddMultiProgress(int type, int process, int total) {
            FilesLogger.i("MoveLocalFilesToBoxOperation", "onAddMultiProgress total= " + type + ", success= " + process);
            setProgress(process, total);
            showProgressDialog(2, operationType);
            updateDialogProgress(type, process);
            super.onAddMultiProgress(type, process, total);
        }

        @Override
        public void onAddProgress(long process, long total, String errorData) {
            showProgressDialog(2, operationType);
            updateDialogBytes(process, total, errorData);
        }

        /**
         * Nothing happens without a dialog. If the scheduler was interrupted, the flag is consumed
         * and the completed view is skipped; handleBoxState runs either way.
         */
        private void updateProgress(int process, int total, int type) {
            if (null != progressDialog) {
                if (TaskScheduler.getInstance().isInterrupted()) {
                    TaskScheduler.getInstance().setInterrupted(false);
                } else {
                    progressDialog.showCompleted(process, total, fragment);
                }
                handleBoxState(type);
            }
        }

        private void updateDialogProgress(int type, int process) {
            if (progressDialog != null) {
                progressDialog.updateCountProgress(type, process);
            }
        }

        private void updateDialogBytes(long process, long total, String errorData) {
            if (progressDialog != null) {
                progressDialog.updateFileProgress(process, total, errorData);
            }
        }

        /**
         * With state 2, the state drops to 1 and the scheduler is stopped, but the dialog stays up
         * and the listener is not called. Any other state also ends at 1 with the scheduler
         * stopped, and then the dialog is closed and the listener notified.
         */
        private void handleBoxState(int type) {
            FilesLogger.i("MoveLocalFilesToBoxOperation", "BoxFileOpeState-" + getOperationState());
            if (2 == getOperationState()) {
                setOperationState(1);
                operationManager.stop();
            } else {
                if (null != operationManager) {
                    setOperationState(1);
                    operationManager.stop();
                }
                dismissDialog();
                if (listener != null) {
                    listener.onOperationEnd(type);
                }
            }
        }


        /**
         * With no activity, nothing is shown; the cleanup in onError has already run.
         */
        private void handleError(int errorType) {
            if (null == activity) {
                return;
            }

            switch (errorType) {
                // A warning dialog whose only button dismisses it.
                case -9:
                    AlertDialogWrapper builder = DialogFactory.create(activity);
                    builder.setTitle(R.string.warning_title);
                    builder.setMessageRes(R.string.file_not_exist);
                    builder.setPositiveAction(activity.getResources().getString(R.string.paste_ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialojc, int which) {
                                dialojc.dismiss();
                            }
                        });

                    builder.show();
                    break;
                case -7:
                    showResToast(R.string.not_enough_space);
                    break;
                // Shows the single-file size limit from BoxFileLimits, formatted by
                // Formatter.formatShortFileSize for the current locale.
                case -8:
                    long sizeLimit = BoxFileLimits.MAX_SINGLE_FILE_SIZE;
                    HiDiskCommonUtil.asLong(sizeLimit);
                    final String msg = activity.getString(R.string.locale_file_size_exceed_2g,
                        Formatter.formatShortFileSize(activity, sizeLimit));
                    showToast(msg);
                    break;
                case -10:
                    showResToast(R.string.strongbox_not_support_usbfile);
                    // Only this error also deactivates the scheduler.
                    TaskScheduler.getInstance().setActive(false);
                    break;
                // Any code not listed above gives a generic unknown-error toast.
                default:
                    showResToast(R.string.unknown_error_occurred);
                    break;
            }
        }
    }

    /**
     * Resolves the string resource through the outer activity, so it needs a non-null activity.
     */
    private void showResToast(int resId) {
        // toast
        String msg = activity.getResources().getText(resId).toString();
        showToast(msg);
    }

    private void showToast(String msg) {
        // In navigation split mode, a FileManager activity shows the toast itself; any other
        // activity, or no split mode, gets a standard short Toast.
        if (SplitModeUtils.isNavigationSplit(activity)) {
            if (activity instanceof FileManager) {
                ((FileManager) activity).showToast(msg);
                return;
            }
        }
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Static accessors for the state shared by all controllers.
     */
    public static int getOperationState() {
        return operationState;
    }

    public static void setOperationState(int operationState) {
        BoxMoveController.operationState = operationState;
    }
}
