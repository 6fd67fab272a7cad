package unnamed;

import android.content.DialogInterface;
import android.os.ConditionVariable;

import com.huawei.hidisk.cloud.view.fragment.BaseFragment;

/**
 * Cancelling the net-disk paste conflict dialog stops the paste at this conflict and releases
 * the waiting paste thread.
 */
public class OverwriteCancelListener implements DialogInterface.OnCancelListener {
    public BaseFragment fragment;
    public int type;
    public PasteThread controller;
    public ConditionVariable condition;

    public OverwriteCancelListener(BaseFragment fragment, int type, PasteThread controller, ConditionVariable condition) {
        this.fragment = fragment;
        this.type = type;
        this.controller = controller;
        this.condition = condition;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (fragment == null) {
            condition.open();
            return;
        }
        PasteThread.setPendingCode(1);
        PasteThread.setPasteMode(0);
        PasteThread.setDialogShowing(false);
        if (controller != null) {
            if (type == 0) {
                controller.applyFileConflict(PasteThread.ConflictAction.CANCEL);
            } else {
                controller.applyFolderConflict(PasteThread.ConflictAction.CANCEL);
            }
        }
        condition.open();
    }
}
