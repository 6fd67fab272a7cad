package unnamed;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

/**
 * Action bar of ROMs whose split bar takes its own background.
 */
public abstract class ColorActionBar extends ActionBar {
    public abstract void setSplitBackground(ActionBar actionBar, Drawable drawable);
}
