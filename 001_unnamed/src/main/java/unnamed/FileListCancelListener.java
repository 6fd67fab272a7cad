/*
 * Handles cancellation of a paste conflict dialog by resetting PasteThread's shared pending code,
 * paste mode and dialog flag, cancelling the pending conflict on the paste thread, and then
 * opening the condition variable so a thread waiting on it can go on.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.ConditionVariable;

import com.huawei.hidisk.cloud.view.fragment.BaseFragment;

public class FileListCancelListener implements DialogInterface.OnCancelListener {
    public BaseFragment fileListFragment;
    public int actionMode;
    public ConditionVariable conditionVariable;
    public PasteThread listener;

    public FileListCancelListener(BaseFragment fileListFragment, int actionMode, PasteThread listener, ConditionVariable sync) {
        this.fileListFragment = fileListFragment;
        this.actionMode = actionMode;
        this.conditionVariable = sync;
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Without a fragment only the condition variable is opened, so a waiter is still released.
        if (fileListFragment == null) {
            conditionVariable.open();
            return;
        }
        PasteThread.setPendingCode(1);
        PasteThread.setPasteMode(0);
        PasteThread.setDialogShowing(false);
        if (listener != null) {
            // Action mode 0 cancels a file conflict; any other value cancels a folder conflict.
            if (actionMode == 0) {
                listener.applyFileConflict(PasteThread.ConflictAction.CANCEL);
            } else {
                listener.applyFolderConflict(PasteThread.ConflictAction.CANCEL);
            }
        }
        conditionVariable.open();
    }
}
