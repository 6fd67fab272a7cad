/*
 * Handles a click on a conflict dialog button. With a fragment present, it refreshes the options
 * menu and resets the static paste state on PasteThread. It then tells the controller to apply
 * ConflictAction.REMAIN to files or folders, opens the condition variable so a blocked thread can
 * continue, and dismisses the dialog.
 */
package unnamed;

import android.app.Fragment;
import android.os.ConditionVariable;
import android.view.View;

import com.huawei.hidisk.view.dialog.OverideDialog;
import com.huawei.hidisk.cloud.view.fragment.BaseFragment;

public class DialogClickListener implements View.OnClickListener {
    public OverideDialog dialog;

    /**
     * Zero selects applyToFiles; any other value selects applyToFolders.
     */
    public int action;

    public BaseFragment fragment;

    public PasteThread controller;

    public ConditionVariable condition;

    public DialogClickListener(OverideDialog dialog, BaseFragment fragment, int action, PasteThread controller, ConditionVariable condition) {
        this.dialog = dialog;
        this.action = action;
        this.fragment = fragment;
        this.controller = controller;
        this.condition = condition;
    }

    @Override
    public void onClick(View view) {
        Fragment fragment = this.fragment;
        // Without a fragment, the waiting thread is released, but no paste state is reset and the
        // dialog is not dismissed.
        if (fragment == null) {
            this.condition.open();
        } else {
            if (fragment.getActivity() != null)
                this.fragment.getActivity().invalidateOptionsMenu();
            PasteThread.setPendingCode(3);
            PasteThread.setPasteMode(0);
            PasteThread.setDialogShowing(false);
            if (this.controller != null)
                if (this.action == 0) {
                    this.controller.applyToFiles(PasteThread.ConflictAction.REMAIN);
                } else {
                    this.controller.applyToFolders(PasteThread.ConflictAction.REMAIN);
                }
            // Opened only after the controller call and the static resets, so the released thread
            // sees the REMAIN choice already applied.
            this.condition.open();
            if (this.dialog != null)
                this.dialog.dismissDialog();
        }
    }
}
