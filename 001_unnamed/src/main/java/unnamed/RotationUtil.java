package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Screen orientation of the full-screen pages: phones keep them upright, tablets let them turn.
 */
public final class RotationUtil {
    private RotationUtil() {
    }

    public static boolean shouldAdaptScreen(Activity activity) {
        return activity != null && !DeviceUtils.isTablet();
    }

    public static void setScreenOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
