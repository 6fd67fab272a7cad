/*
 * Click handler that, with a fragment shown, refreshes its options menu, stores a skip in
 * PasteThread's static state and asks the controller to pass over files or folders. After that it
 * releases the waiting paste thread and closes the dialog through dismissDialog. Without a
 * fragment it only releases the thread.
 */
package unnamed;

import android.os.ConditionVariable;
import android.view.View;

import com.huawei.hidisk.view.dialog.OverideDialog;
import com.huawei.hidisk.view.fragment.base.FileListFragment;

/**
 * The skip button of the paste-conflict dialog: the conflicting file or folder is passed over
 * and the waiting paste thread is released.
 */
public class OverwriteSkipAllListener implements View.OnClickListener {
    public OverideDialog dialog;
    public FileListFragment fragment;
    public int action;
    public PasteThread controller;
    public ConditionVariable condition;

    public OverwriteSkipAllListener(OverideDialog dialog, FileListFragment fragment, int action, PasteThread controller,
            ConditionVariable condition) {
        this.dialog = dialog;
        this.fragment = fragment;
        this.action = action;
        this.controller = controller;
        this.condition = condition;
    }

    @Override
    public void onClick(View view) {
        // Nothing is recorded in this case, yet the condition is opened so the paste thread does
        // not wait forever.
        if (fragment == null) {
            condition.open();
            return;
        }
        if (fragment.getActivity() != null) {
            fragment.getActivity().invalidateOptionsMenu();
        }
        PasteThread.setPendingCode(2);
        PasteThread.setPasteMode(0);
        PasteThread.setDialogShowing(false);
        if (controller != null) {
            // Action 0 passes over file conflicts; any other action passes over folder conflicts.
            if (action == 0) {
                controller.applyToFiles(PasteThread.ConflictAction.PASS);
            } else {
                controller.applyToFolders(PasteThread.ConflictAction.PASS);
            }
        }
        // Opened after the answer is stored, so the woken thread reads the skip.
        condition.open();
        if (dialog != null) {
            dialog.dismissDialog();
        }
    }
}
