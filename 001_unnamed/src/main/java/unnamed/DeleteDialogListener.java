package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

public class DeleteDialogListener implements DialogInterface.OnKeyListener, DialogInterface.OnClickListener {
    public ConflictController callback;

    public DeleteDialogListener(ConflictController callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FilesLogger.logInfo("DeleteDialogClickImp", "click dialog which: " + which);
        dialog.dismiss();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is consumed on key down while the dialog is up, even when it cannot be
        // cancelled, so the dialog stays open then.
        if (keyCode == KeyEvent.KEYCODE_BACK && callback.isShowing() && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (callback.isCancelable()) {
                callback.dismiss();
            }
            return true;
        }
        return false;
    }
}
