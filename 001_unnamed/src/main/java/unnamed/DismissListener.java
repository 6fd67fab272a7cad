package unnamed;

import android.content.DialogInterface;

/**
 * A dialog button that only closes the dialog.
 */
public class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
