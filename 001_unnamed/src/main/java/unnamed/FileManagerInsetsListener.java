/*
 * Adjusts a view's margins whenever window insets are applied, based on orientation, display
 * cutout, navigation bar state and layout mode. It also stores the current cutout in
 * FileNavigationUtils for other code to read. Nothing is adjusted when the view is null or the
 * activity is not in the foreground. Every return passes back the insets with stable insets
 * consumed.
 */
package unnamed;

import android.app.Activity;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

public class FileManagerInsetsListener implements View.OnApplyWindowInsetsListener {
    public Activity activity;

    public boolean useCutoutPadding;

    public FileManagerInsetsListener(Activity activity, boolean useCutoutPadding) {
        this.activity = activity;
        this.useCutoutPadding = useCutoutPadding;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        if (v == null) {
            FilesLogger.logError("OriginalFileManagerWindowInsetsListener", "view is null");
            return insets.consumeStableInsets();
        }
        DisplayCutout displayCutout = insets.getDisplayCutout();
        // Stored before the foreground check, so it is updated even when layout is skipped, and it
        // may be stored as null.
        FileNavigationUtils.displayCutout = displayCutout;
        if (displayCutout == null) {
            FilesLogger.logError("OriginalFileManagerWindowInsetsListener", "displayCutout is null");
        }
        FilesLogger.logInfo("OriginalFileManagerWindowInsetsListener", "onApplyWindowInsets");
        if (!isForeground()) {
            FilesLogger.logError("OriginalFileManagerWindowInsetsListener", "not Foreground");
            return insets.consumeStableInsets();
        }
        // True for a compact layout on a tablet-like screen, judged by real aspect ratio or by
        // device type.
        boolean singleLayout = HiDiskCommonUtil.isCompactLayout(activity)
                && (UIUtil.isTabletAspectRatioRealMetrics(activity) || DeviceUtils.isTablet());
        boolean isLandscape = RotationUtil.isLandscape(activity);
        int systemInsetsBottom = insets.getSystemWindowInsetBottom();
        // Landscape with an actual cutout goes to the rotation-specific adjustment; every other
        // case sets margins. Example: portrait with navigation hidden and useCutoutPadding true
        // gives needMargin true, so the navigation bar height is passed as the second margin value
        // instead of 0.
        if (isLandscape && RotationUtil.hasCutout(activity) && displayCutout != null) {
            AppUtils.adjustViewForRotation(activity, v, useCutoutPadding, systemInsetsBottom);
        } else {
            boolean needMargin = singleLayout
                    || (RotationUtil.isNavigationHidden(activity) && useCutoutPadding);
            int paddingBottom = RotationUtil.getNavigationBarHeight(activity);
            if (needMargin) {
                HiDiskCommonUtil.setViewMargins(v, 0, paddingBottom, 0,
                        insets.getSystemWindowInsetBottom());
            } else {
                HiDiskCommonUtil.setViewMargins(v, 0, 0, 0, insets.getSystemWindowInsetBottom());
            }
        }
        return insets.consumeStableInsets();
    }

    public final boolean isForeground() {
        // Foreground state is checked using the activity's local class name.
        return CloudUtil.checkForegroundByActivity(activity, activity.getLocalClassName());
    }
}
