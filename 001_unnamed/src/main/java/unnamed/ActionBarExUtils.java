package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.huawei.hidisk.common.splitmode.ui.FragmentActionBar;

/**
 * Action bar helpers for the screens: the white style (as ActionBarUtils draws it), a plain
 * background colour and the select-all button's title.
 */
public final class ActionBarExUtils {
    private ActionBarExUtils() {
    }

    /**
     * The activity whose action bar is on screen: the top activity, or null before any has started.
     */
    public static Activity getActionBar() {
        return ActivityCallbacks.getTopActivity();
    }

    public static void applyStyle(ActionBar actionBar, Activity activity) {
        ActionBarUtils.applyActionBarStyle(actionBar, activity);
    }

    public static void applyWhiteActionBar(ActionBar actionBar, Activity activity) {
        ActionBarUtils.applyActionBarStyle(actionBar, activity);
    }

    public static void setAppbarBackground(ActionBar actionBar, int color) {
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(color));
        }
    }

    /**
     * The title is read out for the select-all button; only a FragmentActionBar has one.
     */
    public static void setSelectAllTitle(ActionBar actionBar, String title) {
        if (actionBar instanceof FragmentActionBar) {
            View selectAll = ((FragmentActionBar) actionBar).getSelectAllView();
            if (selectAll != null) {
                selectAll.setContentDescription(title);
            }
        }
    }
}
