package unnamed;

import android.content.DialogInterface;

/**
 * Closing the paste-conflict dialog: the answer was already given by its buttons or its cancel
 * listener, so nothing more happens.
 */
public class OverwriteBackListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
