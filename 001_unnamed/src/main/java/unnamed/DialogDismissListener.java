/*
 * Forwards a dialog's dismissal to a CancelableTask by calling its onDialogDismiss. When no task
 * was given, the dismissal is ignored.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * 弹框消失时回调用的监听器
 * */
public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public CancelableTask callback;

    public DialogDismissListener(CancelableTask callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            callback.onDialogDismiss();
        }
    }
}
