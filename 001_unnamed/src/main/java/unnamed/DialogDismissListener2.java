/*
 * When a dialog is dismissed, calls showDialog on the held DialogWithProgress, or does nothing if
 * it is null.
 */
package unnamed;

import android.content.DialogInterface;

public class DialogDismissListener2 implements DialogInterface.OnDismissListener {
    public DialogWithProgress listener;

    public DialogDismissListener2(DialogWithProgress listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.showDialog();
        }
    }
}
