package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Lets a screen's window reach into the display cutout (the notch area) or keeps it out.
 */
public final class WindowManagerHelper {
    private static final WindowManagerHelper INSTANCE = new WindowManagerHelper();

    private WindowManagerHelper() {
    }

    public static WindowManagerHelper getInstance() {
        return INSTANCE;
    }

    public void apply(Activity activity, boolean intoCutout) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = intoCutout
                ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
        activity.getWindow().setAttributes(params);
    }

    /** Only an activity's context has a window to change. */
    public void applyToContext(Context context, boolean intoCutout) {
        if (context instanceof Activity) {
            apply((Activity) context, intoCutout);
        }
    }
}
