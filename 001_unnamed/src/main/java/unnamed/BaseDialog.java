package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Base of the app's alert dialogs.
 */
public class BaseDialog extends AlertDialog {
    public BaseDialog(Context context) {
        super(context);
    }
}
