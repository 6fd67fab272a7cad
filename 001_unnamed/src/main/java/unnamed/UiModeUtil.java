/*
 * Tracks UI mode, font scale and display density, and reacts when they change. cacheActivityConfig
 * and the cache methods record baselines in static fields and in AppConfig and DeviceInfo. The
 * finish methods compare the current configuration with those baselines and finish the activity
 * when something differs. For fragments, the previous UI mode is stored for each fragment in
 * ActivityRegistry; a real change posts the refresh callback to the main looper after a delay, and
 * no change runs the fallback at once. A cached value of 0 means nothing was recorded yet and
 * never counts as a change.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.util.function.Consumer;

public class UiModeUtil {
    private static final String TAG = "UiModeUtil";

    /**
     * cachedUiMode serves the page-level checks and cachedActivityUiMode the activity-level check;
     * both start at 0.
     */
    public static int cachedUiMode;
    public static int cachedActivityUiMode;

    /**
     * Snapshots UI mode, font scale and density as the baseline for the finish checks below.
     * Density is read from ActivityCallbacks.getCurrentActivity(), not from the argument.
     */
    public static void cacheActivityConfig(Activity activity) {
        if (activity == null) {
            FilesLogger.logWarn(TAG, "cacheConfig failed");
            return;
        }
        cacheActivityUiMode(activity);
        float fontScale = activity.getResources().getConfiguration().fontScale;
        AppConfig.setFontScale(fontScale);
        DisplayMetrics dm = new DisplayMetrics();
        ActivityCallbacks.getCurrentActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        DeviceInfo.setDensity(density);
    }

    /**
     * Finishes only when updateSplitFlag returns false and the UI mode, font scale or density
     * differs from its cached value. Floats count as equal within 1e-7, so a font scale of 1.0
     * against 1.15 counts as changed.
     */
    public static void finishIfConfigChanged(Activity activity) {
        if (activity == null) {
            FilesLogger.logWarn(TAG, "checkUiModeAndFinishPage failed");
            return;
        }
        boolean isFromSplit = ActivityUtils.updateSplitFlag(activity);
        isFromSplit = !isFromSplit;
        boolean isFontScaleChanged;
        boolean isDensityChanged;
        boolean isUiModeChanged = false;

        float fontScale = activity.getResources().getConfiguration().fontScale;
        double delta = Math.abs(AppConfig.getFontScale() - fontScale);
        isFontScaleChanged = !(delta < 1e-7);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        delta = Math.abs(DeviceInfo.getDensity() - density);
        isDensityChanged = !(delta < 1e-7);

        if (isFromSplit) {
            isUiModeChanged = hasActivityUiModeChanged(activity);
        }
        if (isFromSplit && (isUiModeChanged || isFontScaleChanged || isDensityChanged)) {
            FilesLogger.logInfo(TAG, "finish this " + activity);
            activity.finish();
        }
    }

    /**
     * Density is read from ActivityCallbacks.getCurrentActivity() and folded into
     * isFontScaleChanged, so either change finishes the page. The UI mode is compared with
     * cachedUiMode, not the activity value, and being in multi-window also finishes.
     */
    public static void finishPageIfChanged(Activity activity, boolean isFromSplit) {
        if (!isFromSplit) {
            FilesLogger.logInfo(TAG, "checkUiModeAndFinishPage isFromSplit false");
            return;
        }
        float fontScale = activity.getResources().getConfiguration().fontScale;
        double delta = Math.abs(AppConfig.getFontScale() - fontScale);
        boolean isFontScaleChanged = !(delta < 1e-7);
        DisplayMetrics dm = new DisplayMetrics();
        ActivityCallbacks.getCurrentActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        delta = Math.abs(DeviceInfo.getDensity() - density);
        isFontScaleChanged = (delta < 1e-7) ? isFontScaleChanged : true;

        boolean uiModeChanged = false;
        if (isFromSplit) {
            uiModeChanged = hasUiModeChanged(activity);
        }
        boolean isInMultiWindow = HiDiskCommonUtil.isInMultiWindow(activity) ? true : false;
        if (uiModeChanged || isFontScaleChanged || isInMultiWindow) {
            FilesLogger.logInfo(TAG, "checkUiModeAndFinishPage finish. uiModeChanged = " + uiModeChanged
                    + ",isFontScaleChanged = " + isFontScaleChanged
                    + ",isInMultiWindow = " + isInMultiWindow);
            activity.finish();
        }
    }

    // UI模式发生变化时,刷新页面
    public static void refreshIfUiModeChanged(Fragment fragment, Consumer refresh, Consumer fallback) {
        refreshIfUiModeChangedDelayed(fragment, refresh, fallback, 300L);
    }

    /**
     * The fragment's stored mode and the global cachedUiMode both take the new value first. With
     * no earlier record (0) or the same mode, the fallback runs synchronously; otherwise, e.g. old
     * 17 and new 33, refresh is posted to the main thread after delayMillis.
     */
    public static void refreshIfUiModeChangedDelayed(Fragment fragment, Consumer refresh, Consumer fallback,
                                                     long delayMillis) {
        if (fragment == null) {
            return;
        }
        int newUiMode = fragment.getResources().getConfiguration().uiMode;
        final int oldUiMode = exchangeCachedUiMode(fragment, newUiMode);

        cachedUiMode = newUiMode;
        if (oldUiMode == 0 || newUiMode == oldUiMode) {
            runCallback(fallback);
            return;
        }
        synchronized (UiModeUtil.class) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                refreshPages(refresh);
            }, delayMillis);
        }
    }

    /**
     * Returns the fragment's previous mode and stores the new one. An unregistered fragment
     * returns 0 and nothing is stored, so it takes the fallback path again on the next call.
     */
    public static int exchangeCachedUiMode(Fragment fragment, int newConfig) {
        int uiMode = 0;
        ActivityRegistry.ViewConfig config = ActivityRegistry.
                getInstance().getFragmentConfig(fragment);
        if (config != null) {
            uiMode = config.getState();
            config.setState(newConfig);
            ActivityRegistry.getInstance().putFragmentConfig(fragment, config);
        }
        return uiMode;
    }

    /**
     * Null callbacks are skipped; the consumer always receives null.
     */
    public static void runCallback(Consumer callback) {
        if (callback != null) {
            callback.accept(null);
        }
    }

    /**
     * Returns 0 for a null context, the same value the caches use for "unknown".
     */
    public static int currentUiMode(Context context) {
        return (context != null) ? context.getResources().getConfiguration().uiMode : 0;
    }

    // 更新页面布局
    public static void refreshPages(Consumer refresh) {
        // Takes the same class lock the delayed post is made under, so a refresh never runs while
        // another holder of that lock is inside its block.
        synchronized (UiModeUtil.class) {
            FilesLogger.logInfo(TAG, "check uiMode has changed, start to refresh pages");
            runCallback(refresh);
        }
    }

    /**
     * False for a null context or before cacheUiMode has stored a non-zero value.
     */
    public static boolean hasUiModeChanged(Context context) {
        boolean changed = false;
        if (context != null) {
            int newUiMode = context.getResources().getConfiguration().uiMode;
            changed = (cachedUiMode != 0) && (cachedUiMode != newUiMode);
        }
        return changed;
    }

    public static void cacheUiMode(Context context) {
        if (context != null) {
            int uiMode = context.getResources().getConfiguration().uiMode;
            cachedUiMode = uiMode;
        }
    }

    public static boolean hasActivityUiModeChanged(Context context) {
        boolean changed = false;
        if (context != null) {
            int newUiMode = context.getResources().getConfiguration().uiMode;
            changed = (cachedActivityUiMode != 0) && (cachedActivityUiMode != newUiMode);
        }
        return changed;
    }

    public static void cacheActivityUiMode(Context context) {
        if (context != null) {
            int uiMode = context.getResources().getConfiguration().uiMode;
            cachedActivityUiMode = uiMode;
        }
    }
}
