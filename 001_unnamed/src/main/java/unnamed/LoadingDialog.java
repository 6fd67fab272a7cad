package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Indeterminate progress dialog; when auto-dismiss is off it stays up until the caller dismisses it.
 */
public class LoadingDialog extends ProgressDialog {
    private boolean autoDismiss = true;

    public LoadingDialog(Context context) {
        super(context);
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

}
