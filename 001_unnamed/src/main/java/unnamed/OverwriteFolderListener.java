/*
 * Click handler for the replace button. With a fragment present, it refreshes the options menu,
 * records the answer in PasteThread's static state and hands OVERIDE to the controller. It then
 * opens the condition the paste thread blocks on and closes the dialog. Without a fragment, it
 * just opens the condition.
 */
package unnamed;

import android.os.ConditionVariable;
import android.view.View;

import com.huawei.hidisk.cloud.view.fragment.BaseFragment;
import com.huawei.hidisk.view.dialog.OverideDialog;

/**
 * The replace button of the net-disk paste conflict dialog (type 0 a file, else a folder): the existing item is overwritten and the waiting paste thread goes on.
 */
public class OverwriteFolderListener implements View.OnClickListener {
    public OverideDialog dialog;
    public BaseFragment fragment;
    public int type;
    public PasteThread controller;
    public ConditionVariable condition;

    public OverwriteFolderListener(OverideDialog dialog, BaseFragment fragment, int type, PasteThread controller,
            ConditionVariable condition) {
        this.dialog = dialog;
        this.fragment = fragment;
        this.type = type;
        this.controller = controller;
        this.condition = condition;
    }

    @Override
    public void onClick(View view) {
        // No answer is recorded here, but the waiting thread is still released so it does not stay
        // blocked.
        if (fragment == null) {
            condition.open();
            return;
        }
        if (fragment.getActivity() != null) {
            fragment.getActivity().invalidateOptionsMenu();
        }
        // Replace records pending code 0, where the skip buttons record 2.
        PasteThread.setPendingCode(0);
        PasteThread.setPasteMode(0);
        PasteThread.setDialogShowing(false);
        if (controller != null) {
            // Type 0 applies OVERIDE to the current conflict only; any other type applies it to
            // all conflicts.
            if (type == 0) {
                controller.applyConflictToCurrent(PasteThread.ConflictAction.OVERIDE);
            } else {
                controller.applyConflictToAll(PasteThread.ConflictAction.OVERIDE);
            }
        }
        // Opened after every answer is stored, so the resumed paste thread acts on this choice.
        condition.open();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
