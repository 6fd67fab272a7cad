package unnamed;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Action bar settings of the feedback and picker screens.
 */
public class ActionBarHelper {
    public static void setHomeButtonEnabled(ActionBar actionBar, boolean enabled) {
        actionBar.setHomeButtonEnabled(enabled);
        actionBar.setDisplayHomeAsUpEnabled(enabled);
    }

    public static void setDisplayShowTitleEnabled(ActionBar actionBar, boolean enabled) {
        actionBar.setDisplayShowTitleEnabled(enabled);
    }

    /**
     * Keeps the platform title view as the action bar's title.
     */
    public static void setTitleView(ActionBar actionBar, TextView titleView) {
        titleView.setText(actionBar.getTitle());
    }

    public static void setTitle(ActionBar actionBar, CharSequence title) {
        actionBar.setTitle(title);
    }

    /**
     * Puts a button with the icon at the end of the action bar that runs the listener, e.g. the
     * picker's confirm check.
     */
    public static void setCustomHomeAction(ActionBar actionBar, boolean show, Drawable icon,
            View.OnClickListener listener) {
        ImageButton button = new ImageButton(actionBar.getThemedContext());
        button.setImageDrawable(icon);
        button.setBackground(null);
        button.setOnClickListener(listener);
        actionBar.setCustomView(button, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, android.view.Gravity.END));
        actionBar.setDisplayShowCustomEnabled(show);
    }
}
