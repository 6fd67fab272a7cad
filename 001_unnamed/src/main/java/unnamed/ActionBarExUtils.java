package unnamed;

import android.app.Activity;

/**
 * Helpers for the action bar of the app's screens.
 */
public class ActionBarExUtils {

    /**
     * The screen in front, whose action bar gets the app's style; null while none is shown.
     */
    public static Activity getActionBar() {
        return ActivityCallbacks.getTopActivity();
    }
}
