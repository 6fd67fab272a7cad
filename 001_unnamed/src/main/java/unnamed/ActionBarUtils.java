/*
 * Paints an activity's action bar with a solid background colour taken from the app's resources:
 * white for the light style and gray for the dark one.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import com.huawei.hidisk.common.R;

/**
 * Action bar background colours for the light and the dark style.
 */
public final class ActionBarUtils {
    public static void applyActionBarStyle(ActionBar actionBar, Activity activity) {
        // A null bar or activity leaves things unchanged, so callers may pass an action bar the
        // window lacks.
        if (actionBar == null || activity == null) {
            return;
        }
        actionBar.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.hidisk_action_bar_bg_white)));
    }

    public static void applyDarkStyle(ActionBar actionBar, Activity activity) {
        if (actionBar == null || activity == null) {
            return;
        }
        actionBar.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.hidisk_action_bar_bg_gray)));
    }
}
