package unnamed;

import android.content.DialogInterface;

/**
 * Shows the paste progress dialog again once the prompt over it is closed.
 */
public class ProgressDismissListener implements DialogInterface.OnDismissListener {
    private final ConflictController progressDialog;

    public ProgressDismissListener(ConflictController progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }
}
