/*
 * Stores the user's answer to a file-conflict dialog on a FilePasteThread, then opens a
 * ConditionVariable so that a thread blocked on it can continue. The answer does not depend on
 * which button was pressed. When the apply-to-all box is shown, a checked box gives SKIP_TO_ALL
 * and an unchecked one gives SKIP. Otherwise the answer is NO.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.ConditionVariable;
import android.widget.CheckBox;

public class ConflictDialogClickListener implements DialogInterface.OnClickListener {
    public CheckBox checkBox;
    public FilePasteThread resolver;
    public boolean multipleChoice = false;
    public ConditionVariable waitCondition = null;

    public ConflictDialogClickListener(FilePasteThread resolver, ConditionVariable waitCondition, CheckBox checkBox, boolean showApplyToAll) {
        this.resolver = resolver;
        this.waitCondition = waitCondition;
        this.multipleChoice = showApplyToAll;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.multipleChoice) {
            FilePasteThread filePasteThread = this.resolver;
            if (filePasteThread != null) {
                if (this.checkBox.isChecked()) {
                    this.resolver.setOverwriteChoice(FilePasteThread.OverwriteChoice.SKIP_TO_ALL);
                } else {
                    filePasteThread.setOverwriteChoice(FilePasteThread.OverwriteChoice.SKIP);
                }
            }
            // The condition is opened even when no resolver is set, so the waiting thread is
            // released in every case. The check box is read only when a resolver exists.
            this.waitCondition.open();
            return;
        }
        FilePasteThread filePasteThread2 = this.resolver;
        if (filePasteThread2 != null) {
            filePasteThread2.setOverwriteChoice(FilePasteThread.OverwriteChoice.NO);
        }
        this.waitCondition.open();
    }
}
