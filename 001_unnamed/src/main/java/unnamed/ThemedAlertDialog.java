package unnamed;

import android.app.AlertDialog;
import android.content.Context;

public class ThemedAlertDialog extends AlertDialog {
    /**
     * The notch fit is applied right after the base dialog is built.
     */
    public ThemedAlertDialog(Context context) {
        super(context);
        DisplayUtils.applyNotchFit(context, this);
    }
}
