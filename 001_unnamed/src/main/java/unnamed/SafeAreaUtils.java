package unnamed;

import android.app.Activity;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Lets screens draw into the display cutout area and keeps the side padding that content then
 * needs to stay clear of the cutout.
 */
public class SafeAreaUtils {
    private static volatile int safeAreaPadding;

    public static void applySafeArea(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(params);
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout != null) {
            safeAreaPadding = Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight());
        }
    }

    public static int getSafeAreaPadding() {
        return safeAreaPadding;
    }
}
