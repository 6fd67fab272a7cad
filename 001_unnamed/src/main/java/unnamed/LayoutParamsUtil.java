/*
 * Sets a window's display cutout layout mode by writing the field directly.
 */
package unnamed;

import android.view.WindowManager;

public final class LayoutParamsUtil {
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams attrs, int mode) {
        attrs.layoutInDisplayCutoutMode = mode;
    }
}
