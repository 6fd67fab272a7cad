/*
 * Handles the overwrite button of a paste-conflict dialog. It sets the global overwrite and
 * apply-to-all flags, resets the PasteThread pending code, paste mode and dialog flag, and sends
 * the OVERIDE action to the paste thread. It then opens the condition variable so that a thread
 * blocked on it resumes, and dismisses the dialog.
 */
package unnamed;

import android.os.ConditionVariable;
import android.view.View;

import com.huawei.hidisk.view.dialog.OverideDialog;
import com.huawei.hidisk.view.fragment.base.FileListFragment;

public class OverwriteClickListener implements View.OnClickListener {
    public OverideDialog dialog;
    public FileListFragment fragment;
    public PasteThread listener;
    public ConditionVariable openCondition;
    public int position;

    public OverwriteClickListener(OverideDialog dialog, FileListFragment fragment, int position, PasteThread listener, ConditionVariable pOpen) {
        this.dialog = dialog;
        this.position = position;
        this.fragment = fragment;
        this.listener = listener;
        this.openCondition = pOpen;
    }

    @Override
    public void onClick(View v) {
        AppContext.setOverwrite(true);
        AppContext.setApplyToAll(true);
        PasteThread.setPendingCode(0);
        PasteThread.setPasteMode(0);
        PasteThread.setDialogShowing(false);
        if (!(this.fragment == null || this.listener == null)) {
            // Position 0 applies the action to the current item only; any other position applies
            // it to all.
            if (this.position == 0) {
                this.listener.applyConflictToCurrent(PasteThread.ConflictAction.OVERIDE);
            } else {
                this.listener.applyConflictToAll(PasteThread.ConflictAction.OVERIDE);
            }
        }
        // Opens even when fragment or listener is null, so a waiting thread is released in every
        // case; openCondition must be non-null.
        this.openCondition.open();
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
