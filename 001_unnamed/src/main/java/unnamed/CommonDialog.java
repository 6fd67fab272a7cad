package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * The app's plain dialog: a title, a content layout and the standard buttons.
 */
public class CommonDialog extends AlertDialog {
    public CommonDialog(Context context) {
        super(context);
    }

    public void setContentLayout(View view) {
        setView(view);
    }
}
