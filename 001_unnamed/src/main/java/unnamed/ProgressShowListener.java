package unnamed;

import android.content.DialogInterface;

/**
 * Hides the paste progress dialog while a prompt over it is shown.
 */
public class ProgressShowListener implements DialogInterface.OnShowListener {
    private final ConflictController progressDialog;

    public ProgressShowListener(ConflictController progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }
}
