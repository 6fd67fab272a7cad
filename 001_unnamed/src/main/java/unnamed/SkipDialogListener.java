/*
 * Dialog button handler for paste conflicts. It turns a click into a PasteThread.ConflictChoice
 * and releases a waiting thread through the shared ConditionVariable. The PasteThread, the
 * CheckBox and the skip-all flag are supplied by whoever builds the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.ConditionVariable;
import android.widget.CheckBox;

public class SkipDialogListener implements DialogInterface.OnClickListener {
    public PasteThread handler;
    public ConditionVariable conditionVariable;
    public boolean allowSkipAll;
    public CheckBox checkBox;

    public SkipDialogListener(PasteThread pasteHandler, ConditionVariable flag,
                              CheckBox skipAll, boolean hasSkipSomeFiles) {
        this.handler = pasteHandler;
        this.conditionVariable = flag;
        this.allowSkipAll = hasSkipSomeFiles;
        this.checkBox = skipAll;
    }

    @Override
    public void onClick(DialogInterface dialog, int choice) {
        // Dialogs are switched off first. Both branches then apply the choice before open(), so a
        // thread blocked on the ConditionVariable resumes with the choice already set. open() is
        // reached even when handler is null, so the waiter is never left blocked. When
        // allowSkipAll is true and handler is non-null, checkBox must be non-null.
        PasteThread.setDialogAllowed(false);
        if (allowSkipAll) {
            if (handler != null) {
                if (checkBox.isChecked()) {
                    handler.applyChoice(PasteThread.ConflictChoice.SKIP_TO_ALL);
                } else {
                    handler.applyChoice(PasteThread.ConflictChoice.SKIP);
                }
            }
            conditionVariable.open();
        } else {
            if (handler != null) {
                handler.applyChoice(PasteThread.ConflictChoice.NO);
            }
            conditionVariable.open();
        }
    }
}
