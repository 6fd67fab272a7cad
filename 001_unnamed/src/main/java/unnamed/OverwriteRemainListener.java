package unnamed;

import android.os.ConditionVariable;
import android.view.View;

import com.huawei.hidisk.cloud.view.fragment.BaseFragment;
import com.huawei.hidisk.view.dialog.OverideDialog;

/**
 * The keep-both button of the net-disk paste conflict dialog: both files are kept and the waiting paste thread goes on.
 */
public class OverwriteRemainListener implements View.OnClickListener {
    public OverideDialog dialog;
    public BaseFragment fragment;
    public int type;
    public PasteThread controller;
    public ConditionVariable condition;

    public OverwriteRemainListener(OverideDialog dialog, BaseFragment fragment, int type, PasteThread controller,
            ConditionVariable condition) {
        this.dialog = dialog;
        this.fragment = fragment;
        this.type = type;
        this.controller = controller;
        this.condition = condition;
    }

    @Override
    public void onClick(View view) {
        if (fragment == null) {
            condition.open();
            return;
        }
        if (fragment.getActivity() != null) {
            fragment.getActivity().invalidateOptionsMenu();
        }
        PasteThread.setPendingCode(3);
        PasteThread.setPasteMode(0);
        PasteThread.setDialogShowing(false);
        if (controller != null) {
            if (type == 0) {
                controller.applyToFiles(PasteThread.ConflictAction.REMAIN);
            } else {
                controller.applyToFolders(PasteThread.ConflictAction.REMAIN);
            }
        }
        condition.open();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
