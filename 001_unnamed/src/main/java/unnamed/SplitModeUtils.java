/*
 * Static helpers for a split layout that puts a navigation pane beside the content, plus key,
 * click, drag and touch helpers. Whether split mode is enabled is read once from a system property
 * into splitModeState. isNavigationSplit and isSplitNavAllowed combine that flag with the
 * context's SplitModeAware answer and with API level, PC-cast, multi-window and e-ink checks.
 * changeNavigationWidth clamps a dragged pane width and saves it per tag and orientation. The key
 * helpers turn key codes into characters, which findNextMatchIndex uses to cycle through a list
 * for type-to-jump.
 */
package unnamed;

import com.huawei.android.os.SystemPropertiesEx;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.presenter.interfaces.ITabHost;
import com.huawei.hidisk.common.splitmode.view.fragment.FragmentProxy;

import java.util.List;

public class SplitModeUtils {
    public static final String TAG = "mb1";
    public static final char[] LETTERS = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    public static final char[] DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    /**
     * Holds the last result of isNavigationSplit(Context); it is not written when split mode is
     * off, so it keeps its earlier value then.
     */
    public static boolean isNavigationSplit = false;
    /**
     * Holds the time in milliseconds of the previous isDoubleClick call. Starting at 0 makes the
     * first call return false for any ordinary interval.
     */
    public static long lastClickTime = 0;
    // -1: not read yet, 1: split mode enabled, 2: disabled
    public static int splitModeState = -1;

    /**
     * Writes under firstTag with a key that depends on orientation. changeNavigationWidth calls it
     * only for widths above the minimum, so it keeps the last width that was wider than the
     * minimum.
     */
    public static void setOldStretchWidth(Context ctx, String firstTag, int stretchWidth, boolean isPortrait) {
        if (ctx == null) {
            FilesLogger.d(TAG, "setNavOldStretchWidth: ctx is null.");
        } else {
            PrefsUtil.putInt(ctx, firstTag, isPortrait ? "OLD:STRECH:WIDTH:KEY:PORTRAIT" : "OLD:STRECH:WIDTH:KEY:LANDSPACE", stretchWidth);
        }
    }

    /**
     * Stores the latest width, the minimum included, under the orientation-specific key; a null
     * context is logged and nothing is written.
     */
    public static void setSavedWidth(Context ctx, String firstTag, int width, boolean isPortrait) {
        if (ctx == null) {
            FilesLogger.d(TAG, "setNavSavedWidth: ctx is null.");
            return;
        }
        FilesLogger.d(TAG, "setNavSavedWidth:" + width);
        PrefsUtil.putInt(ctx, firstTag, isPortrait ? "SAVED:WIDTH:KEY:PORTRAIT" : "SAVED:WIDTH:KEY:LANDSPACE", width);
    }

    /**
     * The checks run in order: null context, API level below 21 or PC cast, then multi-window (for
     * Activity contexts only), then e-ink; each writes false to the cached field. Otherwise a
     * SplitModeAware context decides, and any other context gives false.
     */
    public static boolean isNavigationSplit(Context ctx) {
        if (isSplitModeOn()) {
            boolean isSplit;
            if (ctx == null || EmuiUtils.getEmuiApiLevel() < 21 || AppUtils.isPcCastActive()) {
                isNavigationSplit = false;
                return false;
            } else if ((ctx instanceof Activity) && HiDiskCommonUtil.isInMultiWindow((Activity) ctx)) {
                isNavigationSplit = false;
                return false;
            } else if (AppUtils.isEInkSupported()) {
                isNavigationSplit = false;
                return false;
            } else {
                isSplit = (ctx instanceof SplitModeAware ? ((SplitModeAware) ctx).isSplitModeSupported() : false) && isSplitModeOn();
                isNavigationSplit = isSplit;
                return isSplit;
            }
        }
        return false;
    }

    /**
     * dX is the proposed pane width in pixels. rootView must contain both the category view and
     * middle_real_content.
     */
    public static void changeNavigationWidth(Activity activity, View rootView, String firstTag, float dX, boolean needSave, boolean isPortrait) {
        if (activity == null) {
            FilesLogger.d(TAG, "changeNavigationWidth: activity is null.");
            return;
        }
        int leftWidth = (int) dX;
        int minLeftWidth = activity.getResources().getDimensionPixelSize(R.dimen.navigation_smallest_width);
        // For example, a 200px minimum, 1000px content and a 600px smallest content give a 400px
        // maximum; dX 450 then becomes 400 and dX 150 becomes 200.
        int maxLeftWidth = rootView.findViewById(R.id.middle_real_content).getWidth() - activity.getResources().getDimensionPixelSize(R.dimen.smallest_content);
        if (leftWidth < minLeftWidth) {
            leftWidth = minLeftWidth;
        } else if (leftWidth > maxLeftWidth) {
            leftWidth = maxLeftWidth;
        }
        // -1 is MATCH_PARENT, so the pane fills the height and only its width changes.
        LinearLayout.LayoutParams paramsNavi = new LinearLayout.LayoutParams(leftWidth, -1);
        rootView.findViewById(R.id.rl_category_view).setLayoutParams(paramsNavi);
        rootView.findViewById(R.id.middle_real_content).invalidate();
        if (needSave) {
            setSavedWidth(activity, firstTag, leftWidth, isPortrait);
            // The stretch width is saved only when the pane is wider than the minimum, so dragging
            // it to the minimum leaves the earlier stretch width in place.
            if (leftWidth > minLeftWidth) {
                setOldStretchWidth(activity, firstTag, leftWidth, isPortrait);
            }
        }
    }

    /**
     * Applies the same split-mode, context, API-level and PC-cast gates as isNavigationSplit, but
     * skips the multi-window and e-ink checks and does not update the cached field.
     */
    public static boolean isSplitNavAllowed(Context context) {
        boolean isAllowed = false;
        if (!isSplitModeOn()) {
            return false;
        }
        if (context == null || EmuiUtils.getEmuiApiLevel() < 21 || AppUtils.isPcCastActive()) {
            return false;
        }
        if (context instanceof SplitModeAware) {
            isAllowed = ((SplitModeAware) context).isSplitModeSupported();
        }
        if (isAllowed && !isSplitModeOn()) {
            isAllowed = false;
        }
        return isAllowed;
    }

    /**
     * The property is read on the first call only. After that splitModeState stays 1 or 2, so
     * later property changes are not seen.
     */
    public static boolean isSplitModeOn() {
        if (splitModeState == -1) {
            initSplitMode();
        }
        return splitModeState == 1;
    }

    public static boolean isDirectionKey(KeyEvent event) {
        switch (event.getKeyCode()) {
            // 19 to 22 are the DPAD up, down, left and right keys, and 61 is TAB.
            case 19:
            case 20:
            case 21:
            case 22:
            case 61:
                return true;
            default:
                return false;
        }
    }

    public static void initSplitMode() {
        // A missing property defaults to false, which gives state 2.
        if (SystemPropertiesEx.getBoolean("hw_mc_filemanager_split_mode_enable", false)) {
            splitModeState = 1;
        } else {
            splitModeState = 2;
        }
    }

    /**
     * Does nothing unless the activity implements ITabHost.
     */
    public static void refreshTabs(Activity activity) {
        if (activity != null && (activity instanceof ITabHost)) {
            ((ITabHost) activity).refreshViewPager();
        }
    }

    public static boolean isBackOrMenuKey(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // 4 is KEYCODE_BACK and 111 is KEYCODE_ESCAPE.
        if (keyCode == 4 || keyCode == 111) {
            return true;
        }
        return false;
    }

    /**
     * Portrait (orientation 1) returns the full display width. In landscape with split mode on,
     * the navigation width is subtracted, so a 2200px display with a 360px pane gives 1840. A null
     * context gives 0.
     */
    public static int getContentWidth(Context mContext) {
        if (mContext == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) mContext.getSystemService("window");
        if (mContext.getResources().getConfiguration().orientation == 1) {
            return wm.getDefaultDisplay().getWidth();
        }
        if (isSplitModeOn()) {
            return wm.getDefaultDisplay().getWidth() - ((int) mContext.getResources().getDimension(R.dimen.fragment_navigation_width));
        }
        return wm.getDefaultDisplay().getWidth();
    }

    public static void notifySplitMode(Context context, boolean splitMode) {
        SplitModeManager.getInstance().updateSplitMode(context, splitMode);
    }

    /**
     * An Activity argument binds to this overload at compile time; other contexts use the Context
     * overload.
     */
    public static void notifySplitMode(Activity activity, boolean splitMode) {
        SplitModeManager.getInstance().updateSplitMode(activity, splitMode);
    }

    /**
     * KEYCODE_0 is 7 and KEYCODE_A is 29, so key 12 maps to '5' and key 31 maps to 'C'. A null
     * event or any other key gives Character.MIN_VALUE.
     */
    public static char getKeyChar(KeyEvent event) {
        if (event == null) {
            return Character.MIN_VALUE;
        }
        if (isDigitKeyCode(event.getKeyCode())) {
            return DIGITS[event.getKeyCode() - 7];
        }
        if (isLetterKeyCode(event.getKeyCode())) {
            return LETTERS[event.getKeyCode() - 29];
        }
        return Character.MIN_VALUE;
    }

    // KEYCODE_0 .. KEYCODE_9
    public static boolean isDigitKeyCode(int keyCode) {
        return keyCode >= 7 && keyCode <= 16;
    }

    // KEYCODE_A .. KEYCODE_Z
    public static boolean isLetterKeyCode(int keyCode) {
        return keyCode >= 29 && keyCode <= 54;
    }

    /**
     * The search starts just after currentPos and wraps modulo size, checking each item once, with
     * currentPos itself last. For example, size 5 and position 3 check 4, 0, 1, 2 and 3, and
     * position -1 starts at 0. The pinyin initial is matched unless it is "#", in which case the
     * raw name is matched. The test is a case-sensitive startsWith. It returns -1 for a null or
     * empty list or when nothing matches.
     */
    public static int findNextMatchIndex(char keyChar, List currentList, int currentPos) {
        if (currentList != null && !currentList.isEmpty()) {
            int lastPos;
            int size = currentList.size();
            FilesLogger.i(TAG, "current focused " + currentPos);
            for (int i = 0; i < currentList.size(); i++) {
                String fileTag;
                currentPos = (currentPos + 1) % size;
                lastPos = currentPos;
                Object item = currentList.get(lastPos);
                String itemName = getItemName(item);
                String pinyin = PinyinUtils.getInitial(itemName);
                if (pinyin.equals("#")) {
                    fileTag = itemName;
                } else {
                    fileTag = pinyin;
                }
                if (fileTag != null && fileTag.startsWith(String.valueOf(keyChar))) {
                    return lastPos;
                }
            }
        }
        return -1;
    }

    /**
     * Returns null for any item that is neither a CommonFileBean nor a BookMark.
     */
    public static String getItemName(Object item) {
        String resultName = null;
        if (item instanceof CommonFileBean) {
            resultName = ((CommonFileBean) item).getFileName();
        } else if (item instanceof BookMark) {
            resultName = ((BookMark) item).getName();
        }
        return resultName;
    }

    public static ActionBar getActionBarFor(Activity activity, Fragment from) {
        if (activity == null) {
            return null;
        }
        // Calling isNavigationSplit here also refreshes its cached static field. A fragment hosted
        // inside a FragmentProxy uses the proxy's action bar in split mode.
        if (from != null && isNavigationSplit(activity)) {
            Fragment parentFragment = from.getParentFragment();
            if (parentFragment instanceof FragmentProxy) {
                return ((FragmentProxy) parentFragment).getActionBar();
            }
        }
        return activity.getActionBar();
    }

    /**
     * The call counts as a double click when it comes within timeSpace milliseconds of the
     * previous call; for example, last 1000, now 1300 and timeSpace 500 give true. Every call
     * moves lastClickTime, so in a quick run of clicks each one after the first returns true.
     */
    public static boolean isDoubleClick(long timeSpace) {
        boolean result = false;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime <= timeSpace) {
            result = true;
        }
        lastClickTime = currentTime;
        return result;
    }

    /**
     * The result is false when the feature flag is off or the activity is null. Otherwise it is
     * true when any restricting condition holds (a cast mode, PC cast, multi-window or drag-mode
     * support), or when none holds and more than one task is visible. It is false when none holds
     * and at most one task is visible or the task lookup fails.
     */
    public static boolean isDragAllowed(Activity activity) {
        boolean isMultiTasking;
        boolean isUnrestricted = true;
        if (!AppUtils.isFeatureOn) {
            FilesLogger.i(TAG, "HiDiskCommonUtil.IS_MORE_Q_VERSION: false");
            return false;
        } else if (activity == null) {
            FilesLogger.i(TAG, "workBeforeToDrag act == null");
            return false;
        } else {
            boolean isInWindowsCastMode;
            boolean isInSinkWindowsCastMode;
            // The cast mode queries are only reachable through reflection
            try {
                isInWindowsCastMode = ((Boolean) Class.forName(DeviceUtils.resolveClassName("com.huawei.android.pc.HwPCManagerEx")).getMethod("isInWindowsCastMode", new Class[0]).invoke(null, new Object[0])).booleanValue();
            } catch (Exception e) {
                // A failed lookup counts as not being in that cast mode, so it does not restrict
                // dragging.
                isInWindowsCastMode = false;
                FilesLogger.e(TAG, "get HwPCManagerEx.isInWindowsCastMode() Method Exception e: " + e.toString());
            }
            try {
                isInSinkWindowsCastMode = ((Boolean) Class.forName(DeviceUtils.resolveClassName("com.huawei.android.pc.HwPCManagerEx")).getMethod("isInSinkWindowsCastMode", new Class[0]).invoke(null, new Object[0])).booleanValue();
            } catch (Exception e) {
                isInSinkWindowsCastMode = false;
                FilesLogger.e(TAG, "get HwPCManagerEx.isInSinkWindowsCastMode() Method Exception e: " + e.toString());
            }
            boolean isPcCastActive = AppUtils.isPcCastActive();
            boolean isInMultiWindow = HiDiskCommonUtil.isInMultiWindow(activity);
            if (isInWindowsCastMode || isInSinkWindowsCastMode) {
                isUnrestricted = false;
            }
            if (isPcCastActive || isInMultiWindow || HiDiskCommonUtil.isDragModeSupported()) {
                isUnrestricted = false;
            }
            try {
                List visibleTasks = (List) Class.forName(DeviceUtils.resolveClassName("com.huawei.android.app.ActivityManagerEx")).getMethod("getVisibleTasks", new Class[0]).invoke(null, new Object[0]);
                if (visibleTasks != null) {
                    isMultiTasking = false;
                    // While isUnrestricted is true, more than one visible task allows the drag. A
                    // failed lookup falls through to the final check.
                    if (isUnrestricted && visibleTasks.size() > 1) {
                        isMultiTasking = true;
                    }
                    FilesLogger.i(TAG, "workBeforeToDrag taskList.size(): " + visibleTasks.size());
                } else {
                    isMultiTasking = false;
                }
                if (isMultiTasking) {
                    return true;
                }
            } catch (Exception e) {
                FilesLogger.i(TAG, "ActivityManagerEx.getVisibleTasks() e: " + e.toString());
            }
            // Reached when no multi-task case returned early: an unrestricted state refuses the
            // drag, and a restricted one allows it.
            if (isUnrestricted) {
                FilesLogger.i(TAG, "!isInWindowsCastMode && !isInSinkWindowsCastMode && !isPcCastMode&& !isInMultiWindow: true");
                return false;
            }
            return true;
        }
    }

    /**
     * Only the vertical position is checked: a touch at or below the top edge of the visible
     * bottom navigation counts, and x is ignored.
     */
    public static boolean isTouchInNavigation(MotionEvent event, Activity act) {
        if (act == null) {
            return false;
        }
        int y = (int) event.getRawY();
        LinearLayout navigation = AppUtils.getBottomNavigationViewFor((Context) act);
        // 8 is View.GONE, so a hidden navigation bar never takes the touch.
        if (navigation == null || navigation.getVisibility() == 8) {
            return false;
        }
        int[] pos = new int[2];
        navigation.getLocationOnScreen(pos);
        if (y >= pos[1]) {
            return true;
        }
        return false;
    }

    /** Whether the activity shows the split (navigation plus content) layout. */
    public static boolean isSplitMode(Activity activity) {
        return isNavigationSplit(activity);
    }
}
