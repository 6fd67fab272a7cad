/*
 * Cancels the given task when the dialog is shown, but only if the task is non-null and still
 * active.
 */
package unnamed;

import android.content.DialogInterface;

public class DialogShowHandler implements DialogInterface.OnShowListener {
    public CancelableTask handler;

    public DialogShowHandler(CancelableTask handler) {
        this.handler = handler;
    }
    @Override
    public void onShow(DialogInterface dialogInterface) {
        if ((handler != null) && handler.isActive()) {
            handler.cancel();
        }
    }
}
