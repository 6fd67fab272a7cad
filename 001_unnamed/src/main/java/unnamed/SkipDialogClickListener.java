/*
 * Handles a button of the skip prompt shown during a paste: it records the user's choice on the
 * FilePasteThread, then opens the ConditionVariable to release a thread blocked on it. The button
 * index is not read, so every button gives the same result. In batch mode the skip-all checkbox
 * picks SKIP_TO_ALL or SKIP; otherwise the choice is NO. lock must be non-null, and in batch mode
 * skipAllBox too.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.ConditionVariable;
import android.widget.CheckBox;

public class SkipDialogClickListener implements DialogInterface.OnClickListener {
    public FilePasteThread fileTask;
    public ConditionVariable lock;
    public boolean batchMode;
    public CheckBox skipAllBox;

    public SkipDialogClickListener(FilePasteThread fTask, ConditionVariable lock, CheckBox skipAll, boolean batch) {
        this.fileTask = fTask;
        this.lock = lock;
        batchMode = batch;
        skipAllBox = skipAll;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The busy flag is cleared on every button before the policy is chosen.
        FilePasteThread.setBusyFlag(false);
        if (batchMode) {
            if (null != this.fileTask) {
                if (skipAllBox.isChecked()) {
                    this.fileTask.setOverwriteChoice(
                            FilePasteThread.OverwriteChoice.SKIP_TO_ALL);
                } else {
                    this.fileTask.setOverwriteChoice(
                            FilePasteThread.OverwriteChoice.SKIP);
                }
            }
            // The choice is stored before open so the released thread can read it once it wakes;
            // the lock is opened even when there is no task.
            this.lock.open();
        } else {
            if (null != this.fileTask) {
                this.fileTask.setOverwriteChoice(
                        FilePasteThread.OverwriteChoice.NO);
            }
            // Opened on this path too, so a waiting thread is released whether or not a task was
            // given.
            this.lock.open();
        }
    }
}
