package unnamed;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Screen sizes and units: dp and sp to pixels, orientation, and the tablet (large screen) layout,
 * which a smallest width of at least 600 dp selects.
 */
public final class DensityUtils {
    private static final int TABLET_MIN_WIDTH_DP = 600;

    private DensityUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        float density = context == null ? Resources.getSystem().getDisplayMetrics().density
                : context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int pxToSp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    private static Configuration configuration(Context context) {
        return context == null ? Resources.getSystem().getConfiguration()
                : context.getResources().getConfiguration();
    }

    public static boolean isLandscape(Context context) {
        return configuration(context).orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return configuration(context).orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isTablet(Context context) {
        return configuration(context).smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    public static boolean isTablet() {
        return isTablet(null);
    }

    public static boolean isPad() {
        return isTablet(null);
    }

    public static boolean isPadDevice(Context context) {
        return isTablet(context);
    }

    public static boolean isPadLayout() {
        return isTablet(null);
    }

    public static boolean isTabletLayout() {
        return isTablet(null);
    }

    /** Only a large screen can show two panes side by side. */
    public static boolean isSplitCapable() {
        return isTablet(null);
    }

    /** The window is currently at least as wide as a tablet screen. */
    public static boolean isWideScreen(Context context) {
        return configuration(context).screenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    public static boolean isNarrowScreen(Context context) {
        return !isWideScreen(context);
    }

    public static boolean isGridStyle(Context context) {
        return isWideScreen(context);
    }

    /** A device with a folding screen reports a hinge sensor. */
    public static boolean isFoldDevice(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature("android.hardware.sensor.hinge_angle");
    }

    public static boolean isSpecialDevice(Context context) {
        return isFoldDevice(context);
    }

    /** The activity fills the screen, not one window of a split screen. */
    public static boolean isFullScreen(Activity activity) {
        return activity != null && !activity.isInMultiWindowMode();
    }

    /** The app runs on a car head unit. */
    public static boolean isHiCarTravelMode(Context context) {
        UiModeManager uiModeManager = context == null ? null
                : (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_CAR;
    }

    /** Small screens of low density keep the older, tighter layout. */
    public static boolean isLegacyLayoutNeeded() {
        return Resources.getSystem().getDisplayMetrics().densityDpi <= 240;
    }
}
