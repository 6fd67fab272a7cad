package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;

/**
 * Screen orientation, rotation, navigation bar and full-screen (immersive) layout facts of an
 * activity's window.
 */
public final class RotationUtil {
    private RotationUtil() {
    }

    public static boolean isLandscape(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The display rotation: Surface.ROTATION_0 .. ROTATION_270 (0..3). */
    public static int getRotation(Activity activity) {
        if (activity == null || activity.getDisplay() == null) {
            return Surface.ROTATION_0;
        }
        return activity.getDisplay().getRotation();
    }

    /** The user lets the screen turn with the device (auto-rotate is on). */
    public static boolean isRotationEnabled(Context context) {
        return context != null
                && Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static int getNavigationBarHeight(Context context) {
        return HiDiskCommonUtil.getNavigationBarHeight(context);
    }

    public static boolean hasNavigationBar(Context context) {
        return context instanceof Activity && HiDiskCommonUtil.hasNavigationBar((Activity) context);
    }

    public static boolean isNavigationBarVisible(Context context) {
        return context instanceof Activity && HiDiskCommonUtil.isNavigationBarVisible((Activity) context);
    }

    /** The navigation bar is hidden (gesture navigation or a minimised bar). */
    public static boolean isNavigationHidden(Activity activity) {
        return activity != null && !hasNavigationBar(activity);
    }

    /** The window's display has a cutout (notch). */
    public static boolean hasCutout(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /** The activity fills the screen (it is not in multi-window mode), so it lays out under the bars. */
    public static boolean isFullScreenMode(Activity activity) {
        return activity != null && !activity.isInMultiWindowMode();
    }

    public static boolean isImmersive(Activity activity) {
        return isFullScreenMode(activity);
    }

    public static boolean isImmersiveEnabled(Activity activity) {
        return isFullScreenMode(activity);
    }

    /** Lets listener lay out rootView (or the whole window) with the window's insets. */
    public static void applyInsetsListener(View rootView, Activity activity, View.OnApplyWindowInsetsListener listener) {
        View target = rootView;
        if (target == null && activity != null && activity.getWindow() != null) {
            target = activity.getWindow().getDecorView();
        }
        if (target != null) {
            target.setOnApplyWindowInsetsListener(listener);
            target.requestApplyInsets();
        }
    }

    public static void setImmersive(View rootView, Activity activity, View.OnApplyWindowInsetsListener listener) {
        applyInsetsListener(rootView, activity, listener);
    }

    public static boolean shouldAdaptScreen(Activity activity) {
        return activity != null && !DeviceUtils.isTablet();
    }

    public static void setScreenOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
