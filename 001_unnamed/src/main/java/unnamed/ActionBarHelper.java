package unnamed;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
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
     * Puts a button with the icon and the word Done at the end of the action bar that runs the
     * listener: the picker's confirm check.
     */
    public static void setCustomHomeAction(ActionBar actionBar, boolean show, Drawable icon,
            View.OnClickListener listener) {
        Button button = new Button(actionBar.getThemedContext());
        button.setText(com.huawei.phoneservice.feedback.R.string.feedback_sdk_picker_done);
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
        button.setBackground(null);
        button.setOnClickListener(listener);
        actionBar.setCustomView(button, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, android.view.Gravity.END));
        actionBar.setDisplayShowCustomEnabled(show);
    }
}
