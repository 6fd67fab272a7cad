/*
 * Static helpers for a two-pane layout that puts a resizable navigation pane beside the content,
 * plus keyboard letter jumping, back handling and drag checks. Mutable static fields carry state
 * between calls without locking. splitModeType is resolved lazily by isSplitModeEnabled,
 * screenSize caches the longer screen side and isSplitContext is rewritten by updateSplitFlag.
 * lastClickTime feeds isDoubleClick, and navDragging is set and read by callers. Width flows from
 * getNavigationWidth into getContentWidth, while changeNavigationWidth clamps a requested pane
 * width, applies it and stores it under orientation-specific preference keys.
 */
package unnamed;

import com.huawei.android.os.SystemPropertiesEx;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.presenter.interfaces.ITabHost;
import com.huawei.hidisk.common.splitmode.ui.FragmentActionBar;
import com.huawei.hidisk.common.splitmode.view.fragment.FragmentProxy;

import java.lang.reflect.Method;
import java.util.List;

public class FileNavigationUtils {
    public static final String TAG = "uw2";
    /**
     * Indexed by key code minus KEYCODE_A (29) in keyEventToChar, so KEYCODE_C (31) maps to index
     * 2, 'C'; DIGITS below works the same way from KEYCODE_0 (7).
     */
    public static final char[] LETTERS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    public static final char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

    public static DisplayCutout displayCutout;
    public static long lastClickTime = 0;
    public static boolean initialized = false;
    /**
     * Last result written by updateSplitFlag; it is not refreshed when split mode is disabled,
     * because that branch returns before assigning it.
     */
    public static boolean isSplitContext = false;
    /**
     * -1 means not yet resolved; initSplitMode sets 1 for split mode on or 2 for off.
     */
    public static int splitModeType = -1;
    public static int screenSize = 0;
    public static boolean navDragging = false;

    /**
     * Picks the key by orientation, so portrait and landscape keep separate widths in the named
     * preference file; a null context only logs.
     */
    public static void saveNavWidth(Context context, String prefName, int width, boolean isPortrait) {
        if (context == null) {
            FilesLogger.logDebug(TAG, "setNavSavedWidth: ctx is null.");
            return;
        }
        FilesLogger.logDebug(TAG, "setNavSavedWidth:" + width);
        PrefsUtil.putInt(context, prefName, isPortrait ? "SAVED:WIDTH:KEY:PORTRAIT" : "SAVED:WIDTH:KEY:LANDSPACE", width);
    }

    /**
     * Width left for content beside the navigation pane. In portrait the pane is subtracted only
     * on wide screens; in any other orientation it is subtracted only when split mode is enabled
     * and the screen is not narrow. A 2000 px display with an 800 px pane yields 1200 px when the
     * pane applies and 2000 px otherwise; a null context gives 0.
     */
    public static int getContentWidth(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!DensityUtils.isWideScreen(context)) {
                return windowManager.getDefaultDisplay().getWidth();
            }
            return windowManager.getDefaultDisplay().getWidth() - getNavigationWidth(context);
        }
        return !isSplitModeEnabled() ? windowManager.getDefaultDisplay().getWidth() : DensityUtils.isNarrowScreen(context) ? windowManager.getDefaultDisplay().getWidth() : windowManager.getDefaultDisplay().getWidth() - getNavigationWidth(context);
    }

    /**
     * Clamps the truncated request between navigation_smallest_width and the middle_real_content
     * width minus smallest_content, then applies it with a match-parent height. The lower bound is
     * checked first, so a small request still gets the minimum even if the maximum has fallen
     * below it. With minimum 200, content 1000 and smallest_content 300 the maximum is 700, so
     * 850.7 becomes 850 and then 700. Only activity is null-checked; view must be non-null.
     */
    public static void changeNavigationWidth(Activity activity, View view, String prefName, float targetWidth, boolean save, boolean isPortrait) {
        if (activity == null) {
            FilesLogger.logDebug(TAG, "changeNavigationWidth: activity is null.");
            return;
        }
        int navWidth = (int) targetWidth;
        int dimensionPixelSize = activity.getResources().getDimensionPixelSize(R.dimen.navigation_smallest_width);
        int maxWidth = view.findViewById(R.id.middle_real_content).getWidth() - activity.getResources().getDimensionPixelSize(R.dimen.smallest_content);
        if (navWidth < dimensionPixelSize) {
            navWidth = dimensionPixelSize;
        } else if (navWidth > maxWidth) {
            navWidth = maxWidth;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(navWidth, -1);
        view.findViewById(R.id.rl_category_view).setLayoutParams(layoutParams);
        view.findViewById(R.id.middle_real_content).invalidate();
        if (save) {
            saveNavWidth(activity, prefName, navWidth, isPortrait);
            // The stretch width is stored only above the minimum, so dragging the pane down to its
            // minimum keeps the last wider width on record.
            if (navWidth > dimensionPixelSize) {
                saveOldStretchWidth(activity, prefName, navWidth, isPortrait);
            }
        }
    }

    /**
     * Circular search for the next item whose name, or its pinyin initial when that is not "#",
     * starts with letter. Scanning begins just after startIndex and wraps, visiting each index
     * once with startIndex itself last: size 5 and startIndex 3 checks 4, 0, 1, 2, 3. A startIndex
     * of -1 starts at 0. Returns -1 for a null or empty list or when nothing matches.
     */
    public static int findIndexByLetter(char letter, List objectList, int startIndex) {
        if (objectList != null && !objectList.isEmpty()) {
            int size = objectList.size();
            FilesLogger.logInfo(TAG, "current focused " + startIndex);
            int currentIndex = startIndex;
            for (int i = 0; i < objectList.size(); i++) {
                currentIndex++;
                currentIndex = currentIndex % size;
                String itemName = getItemName(objectList.get(currentIndex));
                String initial = PinyinUtils.getInitial(itemName);
                if (!initial.equals("#")) {
                    itemName = initial;
                }
                if (itemName != null && itemName.startsWith(String.valueOf(letter))) {
                    return currentIndex;
                }
            }
        }
        return -1;
    }

    /**
     * In a split context, a fragment hosted inside a FragmentProxy uses the proxy's action bar;
     * otherwise, or with a null fragment, the activity's own bar is returned. Calling
     * updateSplitFlag here also rewrites isSplitContext.
     */
    public static ActionBar getActionBarCompat(Activity activity, Fragment fragment) {
        if (activity == null) {
            return null;
        }
        if (fragment != null && updateSplitFlag(activity)) {
            Fragment parentFragment = fragment.getParentFragment();
            if (parentFragment instanceof FragmentProxy) {
                return ((FragmentProxy) parentFragment).getProxyActionBar();
            }
        }
        return activity.getActionBar();
    }

    /**
     * Returns null for null and for any object that is neither a CommonFileBean nor a NamedItem.
     */
    public static String getItemName(Object object) {
        if (object instanceof CommonFileBean) {
            return ((CommonFileBean) object).getFileName();
        }
        if (object instanceof NamedItem) {
            return ((NamedItem) object).getName();
        }
        return null;
    }

    /**
     * Maps digit and letter keys through the tables above; a null event and every other key give
     * the char 0.
     */
    public static char keyEventToChar(KeyEvent event) {
        if (event == null) {
            return (char) 0;
        }
        if (isNumberKey(event.getKeyCode())) {
            return DIGITS[event.getKeyCode() - 7];
        }
        if (isLetterKey(event.getKeyCode())) {
            return LETTERS[event.getKeyCode() - 29];
        }
        return (char) 0;
    }

    // Longer side of the screen in pixels, cached after the first lookup
    public static int getScreenMaxSize(Context context) {
        if (context == null) {
            context = AppManager.getInstance().getContext();
        }
        if (screenSize > 0) {
            return screenSize;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        // Taking the larger dimension makes the cached value the same whichever orientation the
        // first call happens in.
        screenSize = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        return screenSize;
    }

    public static int getNavigationWidth(Context context) {
        int navigationWidth;
        if (context == null) {
            context = AppManager.getInstance().getContext();
        }
        // With net sync enabled the pane uses the fixed fragment_navigation_width dimension;
        // otherwise it is 40% of the longer screen side, truncated, so 2400 px gives 960 px.
        if (AppManager.getInstance().isNetSyncEnabled()) {
            navigationWidth = (int) context.getResources().getDimension(R.dimen.fragment_navigation_width);
        } else {
            navigationWidth = (int) (getScreenMaxSize(context) * 0.4f);
        }
        return navigationWidth;
    }

    /**
     * A true system property forces split mode on. Without it, tablets get 2, other split-capable
     * devices get 1 and the rest get 2, the tablet check taking precedence.
     */
    public static void initSplitMode() {
        if (!SystemPropertiesEx.getBoolean(DeviceUtils.getSystemProperty("hw_mc_filemanager_split_mode_enable"), false)) {
            if (DeviceUtils.isTablet()) {
                splitModeType = 2;
            } else if (DensityUtils.isSplitCapable()) {
                splitModeType = 1;
            } else {
                splitModeType = 2;
            }
        } else {
            splitModeType = 1;
        }
    }

    /**
     * Only the vertical position is compared: a touch whose raw Y is at or below the top edge of
     * the bottom navigation bar counts, whatever its X. No bar, or a GONE bar, gives false.
     */
    public static boolean isTouchInNavigation(MotionEvent event, Activity activity) {
        if (activity == null) {
            return false;
        }
        int rawY = (int) event.getRawY();
        View currentBottomNavigation = HiDiskCommonUtil.getCurrentBottomNavigation(activity);
        // A bar that is merely INVISIBLE still counts.
        if (currentBottomNavigation != null && currentBottomNavigation.getVisibility() != View.GONE) {
            int[] location = new int[2];
            currentBottomNavigation.getLocationOnScreen(location);
            if (rawY >= location[1]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares with the previous call and then records the current time on every call, so each
     * call in a rapid series is judged against the one before it: with a 300 ms window, calls 200
     * ms and then 250 ms apart both answer true.
     */
    public static boolean isDoubleClick(long millis) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean isDouble = currentTimeMillis - lastClickTime <= millis;
        lastClickTime = currentTimeMillis;
        return isDouble;
    }

    /**
     * Like updateSplitFlag but without the multi-window and e-ink tests and without writing
     * isSplitContext; the context must implement Availability and report available.
     */
    public static boolean isSplitLayoutNeeded(Context context) {
        if (!isSplitModeEnabled()) {
            return false;
        }
        if (context == null || EmuiUtils.getEmuiApiLevel() < 21 || HiDiskCommonUtil.isPcCastMode()) {
            return false;
        }
        return (context instanceof Availability ? ((Availability) context).isAvailable() : false) && isSplitModeEnabled();
    }

    /**
     * False when the device is not foldable or activity is null. A normal window means no PC cast,
     * no multi-window, no drag-mode support and neither cast mode reported by the reflective
     * calls; a failed reflective call leaves its flag false. A normal window allows a drag only
     * when more than one visible task is reported, while any other window allows it.
     */
    public static boolean canStartDrag(Activity activity) {
        if (!HiDiskCommonUtil.isFoldable) {
            FilesLogger.logInfo(TAG, "HiDiskCommonUtil.IS_MORE_Q_VERSION: false");
            return false;
        }
        if (activity == null) {
            FilesLogger.logInfo(TAG, "workBeforeToDrag act == null");
            return false;
        }
        boolean inWindowsCastMode = false;
        try {
            // The static method is reached by reflection, hence the null receiver; a missing class
            // or method is caught and logged.
            Method method = Class.forName(DeviceUtils.resolveClassName("com.huawei.android.pc.HwPCManagerEx")).getMethod("isInWindowsCastMode", new Class[0]);
            inWindowsCastMode = ((Boolean) method.invoke(null, new Object[0])).booleanValue();
        } catch (Exception e) {
            FilesLogger.logError(TAG, "get HwPCManagerEx.isInWindowsCastMode() Method Exception e: " + e.toString());
        }
        boolean inSinkWindowsCastMode = false;
        try {
            Method method = Class.forName(DeviceUtils.resolveClassName("com.huawei.android.pc.HwPCManagerEx")).getMethod("isInSinkWindowsCastMode", new Class[0]);
            inSinkWindowsCastMode = ((Boolean) method.invoke(null, new Object[0])).booleanValue();
        } catch (Exception e) {
            FilesLogger.logError(TAG, "get HwPCManagerEx.isInSinkWindowsCastMode() Method Exception e: " + e.toString());
        }
        boolean isPcCastMode = HiDiskCommonUtil.isPcCastMode();
        boolean isInMultiWindow = HiDiskCommonUtil.isInMultiWindow(activity);
        boolean notCasting = !inWindowsCastMode && !inSinkWindowsCastMode;
        boolean isNormalWindow = (!isPcCastMode && !isInMultiWindow && !HiDiskCommonUtil.isDragModeSupported()) && notCasting;
        try {
            Method method = Class.forName(DeviceUtils.resolveClassName("com.huawei.android.app.ActivityManagerEx")).getMethod("getVisibleTasks", new Class[0]);
            // If this call fails or returns null, the decision falls through to the isNormalWindow
            // check below.
            List list = (List) method.invoke(null, new Object[0]);
            if (list != null) {
                boolean hasMultipleTasks = isNormalWindow && list.size() > 1;
                FilesLogger.logInfo(TAG, "workBeforeToDrag taskList.size(): " + list.size());
                if (hasMultipleTasks) {
                    return true;
                }
            }
        } catch (Exception e) {
            FilesLogger.logInfo(TAG, "ActivityManagerEx.getVisibleTasks() e: " + e.toString());
        }
        if (isNormalWindow) {
            FilesLogger.logInfo(TAG, "!isInWindowsCastMode && !isInSinkWindowsCastMode && !isPcCastMode&& !isInMultiWindow: true");
            return false;
        }
        return true;
    }

    /**
     * With split mode enabled, the stored flag becomes true only for a non-null context at API
     * level 21 or higher, outside PC cast mode, not an activity in multi-window, on a device
     * without e-ink support, implementing Availability and reporting available.
     */
    public static boolean updateSplitFlag(Context ctx) {
        if (!isSplitModeEnabled()) {
            return false;
        }
        if (ctx != null && EmuiUtils.getEmuiApiLevel() >= 21 && !HiDiskCommonUtil.isPcCastMode()) {
            if ((ctx instanceof Activity) && HiDiskCommonUtil.isInMultiWindow((Activity) ctx)) {
                isSplitContext = false;
                return false;
            }
            if (AppUtils.isEInkSupported()) {
                isSplitContext = false;
                return false;
            }
            isSplitContext = (ctx instanceof Availability ? ((Availability) ctx).isAvailable() : false) && isSplitModeEnabled();
            return isSplitContext;
        }
        isSplitContext = false;
        return false;
    }

    public static boolean isSplitModeEnabled() {
        // Resolves splitModeType on first use; later calls reuse it because initSplitMode sets 1
        // or 2 on every branch.
        if (splitModeType == -1) {
            initSplitMode();
        }
        return splitModeType == 1;
    }

    /**
     * On a split-capable device that is not full screen the activity finishes at once; otherwise a
     * BACK key-down goes to activity.onKeyDown first and the activity finishes only if that
     * returns false.
     */
    public static void onBackClick(Activity activity, View view) {
        boolean splitNotFullScreen = DensityUtils.isSplitCapable() && !DensityUtils.isFullScreen(activity);
        if (splitNotFullScreen || !activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))) {
            activity.finish();
        }
    }

    public static void refreshTabs(Activity activity) {
        if (activity == null || !(activity instanceof ITabHost)) {
            return;
        }
        ((ITabHost) activity).refreshViewPager();
    }

    // 重置返回点击监听器
    public static void resetBackClickListener(Activity activity, ActionBar actionBar) {
        if (activity == null) {
            FilesLogger.logInfo(TAG, "resetBackClickListener: activity is null");
            return;
        }
        // Only a FragmentActionBar's back image is rewired to onBackClick; any other action bar,
        // including null, is left unchanged.
        if (actionBar instanceof FragmentActionBar) {
            View backImageView = ((FragmentActionBar) actionBar).getBackImageView();
            if (backImageView == null) {
                FilesLogger.logInfo(TAG, "resetBackClickListener: backImageView is null");
            } else {
                backImageView.setOnClickListener(new View.OnClickListener() {
                    // 点击返回
                    public final void onClick(View view) {
                        FileNavigationUtils.onBackClick(activity, view);
                    }
                });
            }
        }
    }

    /**
     * Written under its own orientation-specific key, separate from the current width stored by
     * saveNavWidth.
     */
    public static void saveOldStretchWidth(Context ctx, String prefName, int width, boolean isPortrait) {
        if (ctx == null) {
            FilesLogger.logDebug(TAG, "setNavOldStretchWidth: ctx is null.");
        } else {
            PrefsUtil.putInt(ctx, prefName, isPortrait ? "OLD:STRECH:WIDTH:KEY:PORTRAIT" : "OLD:STRECH:WIDTH:KEY:LANDSPACE", width);
        }
    }

    public static void applyWindowFlags(Activity activity, boolean flag) {
        WindowManagerHelper.getInstance().apply(activity, flag);
    }

    public static void applyContextFlags(Context ctx, boolean flag) {
        WindowManagerHelper.getInstance().applyToContext(ctx, flag);
    }

    public static boolean isNumberKey(int keyCode) {
        return keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9;
    }

    public static boolean isNavDragging() {
        return navDragging;
    }

    /**
     * True for the BACK and ESCAPE key codes; no menu key code is tested.
     */
    public static boolean isBackOrMenuKey(KeyEvent event) {
        int keyCode = event.getKeyCode();
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE;
    }

    public static boolean isLetterKey(int keyCode) {
        return keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z;
    }

    public static boolean isNavigationKey(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_TAB || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            return true;
        }
        return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
    }

    public static void setNavDragging(boolean dragging) {
        navDragging = dragging;
    }


    /** Whether the activity shows the split (navigation plus content) layout. */
    public static boolean isSplitMode(Activity activity) {
        return updateSplitFlag(activity);
    }
}
