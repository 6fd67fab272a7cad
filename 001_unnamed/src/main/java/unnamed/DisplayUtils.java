package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.WindowInsets;
import android.view.Window;
import android.view.WindowManager;

/**
 * Fitting screens and dialogs to a display cutout (notch).
 */
public class DisplayUtils {
    /**
     * Whether the screen of the context has a display cutout to fit.
     */
    public static boolean shouldFitNotch(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /**
     * Lets the dialog's window use the cutout area when the screen has one.
     */
    public static void applyNotchFit(Context context, Dialog dialog) {
        if (dialog != null && shouldFitNotch(context)) {
            setNotchWindowMode(dialog.getWindow());
        }
    }

    public static void setNotchWindowMode(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(params);
    }

    /** Whether screens may turn freely (tablets); elsewhere the safe locks portrait. */
    public static boolean isFreeOrientation() {
        return DeviceUtils.isTablet();
    }
}
