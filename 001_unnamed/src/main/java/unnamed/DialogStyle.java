package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The look the app's dialogs take; the dialog factory gives the default one.
 */
public interface DialogStyle {
    /**
     * Shows (with the icon and click listener) or hides the select-all button of the action bar.
     */
    void applySelectButton(ActionBar actionBar, boolean visible, Drawable icon, View.OnClickListener listener);

    /**
     * The action bar an activity shows; the default look keeps the platform one.
     */
    default ActionBar getBuilder(ActionBar actionBar, Activity activity) {
        return actionBar;
    }
}
