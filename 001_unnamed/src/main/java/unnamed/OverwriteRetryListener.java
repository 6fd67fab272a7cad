package unnamed;

import android.content.DialogInterface;

/**
 * Closing the net-disk paste conflict dialog: its buttons or cancel listener already answered.
 */
public class OverwriteRetryListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
