/*
 * Turns a dialog confirm click into an overwrite mode for ArchiveManager, choosing YES_TO_ALL when
 * the checkbox is ticked and YES otherwise.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * 根据复选框状态设置确认结果
 */
public class CheckBoxConfirmListener implements DialogInterface.OnClickListener {
    public CheckBox checkBox = null;
    public ArchiveManager callback = null;

    public CheckBoxConfirmListener(CheckBox checkBox, ArchiveManager callback) {
        this.checkBox = checkBox;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (checkBox.isChecked()) {
            callback.setOverwriteMode(ArchiveManager.OverwriteMode.YES_TO_ALL);
            // The box is cleared after YES_TO_ALL is recorded, so the same checkbox starts
            // unchecked the next time it is shown.
            checkBox.setChecked(false);
        } else {
            callback.setOverwriteMode(ArchiveManager.OverwriteMode.YES);
        }
    }
}
