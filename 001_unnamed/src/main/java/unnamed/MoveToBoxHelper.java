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
import com.huawei.hidisk.view.activity.strongbox.StrongBoxActivity;
import com.huawei.hidisk.view.widget.strongbox.BoxFileProgressDlg;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the operation of moving local files to a secure box container.
 * Manages the file list, progress tracking, and callback for operation completion.
 */
public class MoveToBoxHelper {

    /**
     * Request code of the safe's entry, opened for the picked files while the safe is not open
     */
    public static final int REQUEST_OPEN_BOX = 1001;

    /**
     * Current state of the box file operation
     */
    public static int boxFileOpState;

    /**
     * Operation state for the file move
     */
    public int operationType = 0;

    /**
     * Reference to the box manager instance
     */
    public FileOpManager2 fileOpManager = FileOpManager2.getInstance();

    /**
     * Reference to the parent activity
     */
    public Activity activity = null;

    /**
     * Listener for operation progress updates
     */
    public ProgressListener2 progressListener;

    /**
     * Callback for file operation events
     */
    public BoxOperationCallback callback = new MoveCallback();

    /**
     * Reference to the parent fragment
     */
    public Fragment fragment = null;

    /**
     * Constructor for MoveToBoxHelper
     * @param activity The parent activity
     */
    public MoveToBoxHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts the file move operation
     * @param list The list of file paths to move
     * @param state The operation state
     */
    public void moveFilePathsToBox(ArrayList<String> list, int state) {
        // operationType is later passed as the result code to the progress listener when the
        // dialog is cancelled or the operation ends.
        operationType = state;
        // The safe takes files only while it is open: its entry shows the unlock screen (or the
        // create screen when there is no safe) and hands the files back with its result.
        if (StrongBoxManager.getInstance().getBoxState() != 2 && fragment != null) {
            Intent intent = new Intent(activity, StrongBoxActivity.class);
            intent.putExtra("intent_key_from", 1);
            intent.putStringArrayListExtra("intent_key_files", list);
            fragment.startActivityForResult(intent, REQUEST_OPEN_BOX);
            return;
        }
        // Without a manager instance nothing is submitted and no callback follows.
        if (fileOpManager != null) {
            // Listeners are registered on every call; onAddDone and onError unregister them again.
            fileOpManager.registerListeners();
            if (callback == null) {
                callback = new MoveCallback();
            }
            fileOpManager.setListenerCallback(callback);
            fileOpManager.submitPaths(list);
        }
    }

    /**
     * The safe's entry came back: with the safe open (result 1) the files it hands back go in.
     * @param fragment The file list that picked the files
     */
    public static void onBoxResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_OPEN_BOX && resultCode == 1 && data != null
                && StrongBoxManager.getInstance().getBoxState() == 2) {
            MoveToBoxHelper helper = new MoveToBoxHelper(fragment.getActivity());
            helper.setFragment(fragment);
            helper.moveFilePathsToBox(new SafeIntent(data).getStringArrayListExtra("intent_key_files"), 0);
        }
    }

    /**
     * Starts the file move operation
     * @param items The list of file items to move
     */
    public void moveFilesToBox(List<FileItem> items) {
        // A null list is ignored, but an empty list is still submitted.
        if (items == null) {
            return;
        }
        if (fileOpManager != null) {
            fileOpManager.registerListeners();

            if (callback == null) {
                callback = new MoveCallback();
            }
            fileOpManager.setListenerCallback(callback);
            fileOpManager.submitItems(items);
        }
    }

    /**
     * Displays a message to the user
     * @param message The message to display
     */
    public final void showMessage(String message) {
        // In split mode inside FileManager the message goes to the split toast instead of a system
        // Toast.
        if (FileNavigationUtils.updateSplitFlag(activity) && activity instanceof FileManager) {
            FileManager fileManager = (FileManager) activity;
            fileManager.showSplitToast(message);
            return;
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Displays a message resource to the user
     * @param resfileid The resource ID of the message
     */
    public final void showMessageById(int resfileid) {
        // The activity must be set before this is called.
        String text = activity.getResources().getText(resfileid).toString();
        showMessage(text);
    }

    /**
     * Sets the progress listener for the operation
     * @param listener The listener to set
     */
    public void setProgressListener(ProgressListener2 listener) {
        progressListener = listener;
    }

    /**
     * Sets the parent fragment
     * @param fragment The fragment to set
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Callback to handle operation completion and errors
     */
    public class MoveCallback extends BoxOperationCallback {

        public BoxFileProgressDlg progressDlg;
        public boolean isStopped = false;
        public int successCount;
        public int startFileNum;

        /**
         * The first argument is stored in successCount and the second in startFileNum.
         * onAddMultiProgress passes the success count first, and onAddDone hands these on to
         * finishProgress as current and total.
         */
        public final void saveProgress(int total, int successFnum) {
            startFileNum = successFnum;
            successCount = total;
        }

        public final void resetCounts() {
            startFileNum = 0;
            successCount = 0;
        }

        public final void dismissDialog() {
            if (progressDlg != null) {
                progressDlg.closeDialog();
                progressDlg = null;
            }
        }

        /**
         * Before the operation stops, only the manager tasks are reset and the dialog is left for
         * onAddDone or onError to close. Once stopped, the dialog is closed here. The listener is
         * notified in both cases.
         */
        public final void cancelOperation(final int result) {
            if (!isStopped) {
                fileOpManager.resetTasks();
            } else {
                // The operation has already stopped.
                dismissDialog();
            }
            if (progressListener != null) {
                progressListener.onOperationComplete(result);
            }
        }

        /**
         * Updates the dialog box to reflect current operation status
         * @param result The operation result code
         */
        public final void finishProgress(final int current, final int total, final int result) {
            // With no dialog shown, nothing runs, including handleOperationEnd.
            if (progressDlg != null) {
                // While the running flag is set, it is cleared instead of showing the result.
                if (FileOpManager2.getInstance().getRunning()) {
                    FileOpManager2.getInstance().setRunning(false);
                } else {
                    progressDlg.showResult(current, total, fragment);
                }
                handleOperationEnd(result);
            }
        }

        public final void handleOperationEnd(final int result) {
            FilesLogger.logInfo("MoveLocalFilesToBoxOperation", "BoxFileOpeState-" + boxFileOpState);
            // State 2 only resets tasks, leaving the dialog open and the listener unnotified. Both
            // paths leave the shared static state at 1.
            if (2 == boxFileOpState) {
                boxFileOpState = 1;
                fileOpManager.resetTasks();
            } else {
                if (fileOpManager != null) {
                    boxFileOpState = 1;
                    fileOpManager.resetTasks();
                }
                dismissDialog();
                if (progressListener != null) {
                    progressListener.onOperationComplete(result);
                }
            }
        }

        @Override
        public void onAddDone() {
            // This is set first, so a cancel that arrives afterwards only dismisses the dialog.
            isStopped = true;
            FilesLogger.logInfo("MoveLocalFilesToBoxOperation", "onAddDone");
            // This must run before resetCounts, which clears the counts passed here.
            finishProgress(successCount, startFileNum, operationType);
            resetCounts();
            fileOpManager.unregisterListeners();

            Handler handler = StrongBoxManager.getInstance().getHandler();
            if (handler != null) {
                // StrongBoxManager's handler receives message 1 after each completed add.
                handler.sendEmptyMessage(1);
            }
            super.onAddDone();

            if (activity != null) {
                SafeIntent safeIntent = new SafeIntent(new Intent("com.huawei.hidisk.refresh"));
                LocalBroadcastHelper.getInstance(activity).sendBroadcast(safeIntent);
            }
        }

        public final void updateCount(final int totalnum, final int intprogress) {
            if (progressDlg != null) {
                progressDlg.setFileCount(totalnum, intprogress);
            }
        }

        public final void updateProgress(long max, long current, String diskName) {
            if (progressDlg != null) {
                progressDlg.setProgress(max, current, diskName);
            }
        }

        @Override
        public void onError(final int errorCode) {
            // As in onAddDone, the operation is marked stopped and the counts cleared before
            // anything is shown.
            isStopped = true;
            resetCounts();
            dismissDialog();
            fileOpManager.unregisterListeners();
            if (activity != null) {
                switch (errorCode) {
                // Code -10 also clears the manager's stop request. Messages are shown only while
                // an activity is set.
                case -10:
                    MoveToBoxHelper.this.showMessageById(R.string.strongbox_not_support_usbfile);
                    FileOpManager2.getInstance().setStopRequested(false);
                    break;
                case -9:
                    AlertDialogWrapper file_ALERTDIALOG = WidgetFactory.createPrimaryWidget(activity);
                    file_ALERTDIALOG.setTitle(R.string.warning_title);
                    file_ALERTDIALOG.setMessageRes(R.string.file_not_exist);
                    file_ALERTDIALOG.setPositiveButtonText(activity.getResources().getString(R.string.paste_ok),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    file_ALERTDIALOG.show();
                    break;
                case -7:
                    MoveToBoxHelper.this.showMessageById(R.string.not_enough_space);
                    break;
                case -8:
                    String text =
                            activity.getString(R.string.locale_file_size_exceed_2g,
                            Formatter.formatShortFileSize(activity,
                            HiDiskCommonUtil.getSizeLimit(AppConfig.maxSize)));
                    MoveToBoxHelper.this.showMessage(text);
                    break;
                default:
                    MoveToBoxHelper.this.showMessageById(R.string.unknown_error_occurred);
                    break;
                }
            }
            super.onError(errorCode);
        }

        @Override
        public void onAddProgress(long progressvalue, long totaltics, String totalstr) {
            // Every progress event calls this. The dialog is built once and only re-shown
            // afterwards.
            showProgressDialog(2, operationType);
            updateProgress(progressvalue, totaltics, totalstr);
        }

        @Override
        public void onAddMultiProgress(int total, int intprogress, int startFnum) {
            FilesLogger.logInfo("MoveLocalFilesToBoxOperation", "onAddMultiProgress total= " + total + ", success= " + intprogress);
            saveProgress(intprogress, total);
            showProgressDialog(2, operationType);
            updateCount(total, intprogress);
            super.onAddMultiProgress(total, intprogress, startFnum);
        }

        @Override
        public void onAddStart() {
            // A new add clears the running flag and the stopped state, so a cancel resets tasks
            // again.
            FileOpManager2.getInstance().setRunning(false);
            showProgressDialog(2, operationType);
            isStopped = false;
            super.onAddStart();
        }

        public final void showProgressDialog(final int mode, final int result) {
            // The dialog is built once per callback. Later calls do not change mode or result,
            // because the listeners keep the values from the first call.
            if (progressDlg == null) {
                progressDlg = new BoxFileProgressDlg(activity);
                progressDlg.setMode(mode);
                progressDlg.setLayoutId(R.layout.box_file_progress);

                progressDlg.setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOperation(result);
                    }
                });
                progressDlg.setKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Only the back key's down event cancels. Returning true consumes it.
                        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                            cancelOperation(result);
                            return true;
                        }
                        return false;
                    }
                });
            }
            progressDlg.showDialog();
        }
    }
}
