/*
 * Computes grid layouts from the display or multi-window width, phone mode, orientation and split
 * navigation, giving a column count, a gap and an item size. Each compute method stores its
 * GridViewDimen in the static gridDimen and returns it. A null Activity gets fixed fallback
 * values, some of them without an item size. The adaptive and metrics paths count columns as
 * (width + gap) / (column width + gap), raise the result to a per-mode minimum, then divide the
 * width evenly. Small helpers also check whether a file exists by domain type, and read or flip
 * display preferences.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.GridViewDimen;

import java.io.File;

public final class GridDimenHelper {

    /**
     * Most recent result of any compute method; each call overwrites it and clearGridDimen resets
     * it to null.
     */
    public static GridViewDimen gridDimen = null;

    /**
     * Domain type 0 resolves path inside resolveDir(downPath), 1 resolves it relative to downPath,
     * and 5 uses it as given; any other type returns false.
     */
    public static boolean checkFileExists(int domainType, String path, File downPath) {
        File file = null;
        if (domainType == 0) {
            file = FileUtils.resolveFile(FileUtils.resolveDir(downPath), path);
        } else if (domainType == 1) {
            file = FileUtils.resolveFile(downPath, path);
        } else if (domainType == 5) {
            file = FileUtils.resolveFile(path);
        }
        return file != null && file.exists();
    }

    public static boolean isStorageReady() {
        return HiDiskCommonUtil.getImageFilterSize(AppManager.getInstance().getContext()) != 0;
    }

    public static boolean isShowNomediaFile() {
        return PrefsUtil.getBoolean(AppManager.getInstance().getContext(),
            "MyPrefsFile", "show_nomedia_file", false);
    }

    public static boolean isShowSystemFile() {
        return PrefsUtil.getBoolean(AppManager.getInstance().getContext(),
            "MyPrefsFile", "show_system_file", false);
    }

    /**
     * Reads with a default of true, so on a fresh preference the first call stores false.
     */
    public static void toggleFilterPicture() {
        boolean isFilter = PrefsUtil.getBoolean(AppManager.getInstance().getContext(),
            "MyPrefsFile", "setting_filter_picture", true);
        PrefsUtil.putBoolean(AppManager.getInstance().getContext(), "MyPrefsFile",
            "setting_filter_picture", !isFilter);
    }

    public static GridViewDimen getPhotoGridDimen(Activity act, boolean isPhoneMode) {
        return computePhotoGridDimen(act, isPhoneMode, false);
    }

    /**
     * Item width depends on the cloud sync flag: 90 or 120 dp when it is set, otherwise 76 or 90
     * dp, with the phone value first. The rest of the work goes through
     * computeGridDimenWithMetrics.
     */
    public static GridViewDimen computePhotoGridDimen(Activity act, boolean isPhoneMode, boolean ignoreFragmentForNavigationBar) {
        if ( act == null ) {
            gridDimen = new GridViewDimen();
            gridDimen.setColumnNum(isPhoneMode ? 4 : 3);
            gridDimen.setColumnSpace(isPhoneMode ? 2 : 16);
            return gridDimen;
        }

        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        boolean isExactTimeline = AppManager.getInstance().getCloudSyncFlag();
        int itemWidth;
        if (isExactTimeline) {
            itemWidth = isPhoneMode ? HiDiskCommonUtil.dpToPx(act, 90) : HiDiskCommonUtil.dpToPx(act, 120);
        } else {
            itemWidth = isPhoneMode ? HiDiskCommonUtil.dpToPx(act, 76) : HiDiskCommonUtil.dpToPx(act, 90);
        }

        return computeGridDimenWithMetrics(act, isPhoneMode, ignoreFragmentForNavigationBar, dm, itemWidth);
    }

    /**
     * Phone mode always gets 200 dp. Otherwise the width is 120 dp, except in split navigation
     * that is not ignored, where landscape gets 175 dp and portrait gets 100 dp.
     */
    public static int getPhotoItemWidth(Activity act, boolean isPhoneMode, boolean ignoreFragmentForNavigationBar) {
        if (!SplitModeUtils.isNavigationSplit(act) || ignoreFragmentForNavigationBar) {
            return isPhoneMode ? HiDiskCommonUtil.dpToPx(act, 200) : HiDiskCommonUtil.dpToPx(act, 120);
        } else {
            if (isPhoneMode) {
                return HiDiskCommonUtil.dpToPx(act, 200);
            } else {
                return act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        ? HiDiskCommonUtil.dpToPx(act, 175) : HiDiskCommonUtil.dpToPx(act, 100);
            }
        }
    }

    public static void clearGridDimen() {
        gridDimen = null;
    }

    /**
     * 根据图标大小和间距，计算可以摆放的图标列数，并根据列数计算实际图标大小
     *
     */
    public static GridViewDimen computeFixedGridDimen(boolean isPhoneMode, Activity act) {
        // Fallback without an Activity: four 228 px items with 2 px gaps.
        if ( act == null ) {
            gridDimen = new GridViewDimen();
            gridDimen.setColumnNum(4);
            gridDimen.setColumnSpace(2);
            gridDimen.setGridItemSize(Math.round(228f));
            return gridDimen;
        }

        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int columnWidth = AppManager.getInstance().getCloudSyncFlag()
                ? HiDiskCommonUtil.dpToPx(act, 90) : HiDiskCommonUtil.dpToPx(act, 76);

        float defaultWindowWidth = 0f;
        // Multi-window mode uses the window's layout width; a value of zero or below, such as
        // MATCH_PARENT, falls back to the display width.
        if (UiUtils.isMultiWindowMode(act)) {
            defaultWindowWidth = act.getWindow().getAttributes().width;
        }
        float windowWidth = (defaultWindowWidth <= 0f) ? dm.widthPixels : defaultWindowWidth;
        float rightLayoutWidth = windowWidth - HiDiskCommonUtil.dpToPx(act, 48);

        boolean isLandScape = act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Only phone mode in split landscape loses the navigation pane width; every other case
        // keeps the width minus 48 dp.
        if (isPhoneMode && SplitModeUtils.isNavigationSplit(act) && isLandScape) {
            rightLayoutWidth -= act.getResources().getDimensionPixelSize(R.dimen.fragment_navigation_width);
        }

        // Truncates to the number of whole columns that fit, at least one. Leftover width, minus
        // the gaps, is then shared among them. Example: 936 px with 228 px columns gives 4 columns.
        // With 12 px gaps, (936 - 36) / 4 gives a 225 px item.
        int itemNum = Math.max(1, (int) (rightLayoutWidth / columnWidth));
        int spaceBetween = HiDiskCommonUtil.dpToPx(act, 4);
        float rightLayoutWidthCalculate = rightLayoutWidth - (itemNum - 1) * spaceBetween;

        int itemWidth = Math.round(rightLayoutWidthCalculate / itemNum);

        gridDimen = new GridViewDimen();
        gridDimen.setColumnNum(itemNum);
        gridDimen.setColumnSpace(spaceBetween);
        gridDimen.setGridItemSize(itemWidth);

        return gridDimen;
    }

    public static GridViewDimen getGridDimen(Activity act, boolean isPhoneMode) {
        return computeAdaptiveGridDimen(act, isPhoneMode, false);
    }

    /**
     * Sizes a grid of one or two columns. The width minus 32 dp, and in split navigation also
     * minus the pane width, is divided evenly with no gap taken out, so 984 px in two columns
     * gives 492 px items.
     */
    public static GridViewDimen computeSingleColumnDimen(Activity act) {
        if ( act == null ) {
            gridDimen = new GridViewDimen();
            gridDimen.setColumnNum(1);
            gridDimen.setColumnSpace(0);
            return gridDimen;
        }

        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int defaultWindowWidth = 0;
        if (UiUtils.isMultiWindowMode(act)) {
            defaultWindowWidth = act.getWindow().getAttributes().width;
        }
        int windowWidth = (defaultWindowWidth <= 0) ? dm.widthPixels : defaultWindowWidth;

        // isLandscape holds the isPortrait result: when it is true one column is used, otherwise
        // two. Split navigation with it false forces one column.
        boolean isLandscape = HiDiskCommonUtil.isPortrait(act);

        int itemNum = isLandscape ? 1 : 2;
        int defaultSpace = HiDiskCommonUtil.dpToPx(act, 16);

        windowWidth -= HiDiskCommonUtil.dpToPx(act, 32);

        if (SplitModeUtils.isNavigationSplit(act) && !isLandscape) {
            itemNum = 1;
            int navigationWidth = act.getResources().getDimensionPixelSize(R.dimen.fragment_navigation_width);
            windowWidth -= navigationWidth;
        }

        gridDimen = new GridViewDimen();
        gridDimen.setColumnNum(itemNum);
        gridDimen.setColumnSpace(defaultSpace);

        int itemWidth = windowWidth / itemNum;
        gridDimen.setGridItemSize(itemWidth);

        return gridDimen;
    }

    /**
     * Example at density 3 on a 1080 px phone without cloud sync: the width is 1080 - 96 = 984,
     * the column 450 and the gap 24, so (984 + 24) / (450 + 24) gives 2 columns of 492 px.
     */
    public static GridViewDimen computeAdaptiveGridDimen(Activity act, boolean isPhoneMode, boolean ignoreFragmentForNavigationBar) {
        if (act == null) {
            gridDimen = new GridViewDimen();
            gridDimen.setColumnNum(isPhoneMode ? 2 : 3);
            gridDimen.setColumnSpace(isPhoneMode ? 8 : 0);
            return gridDimen;
        }

        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int defaultWindowWidth = 0;
        if (UiUtils.isMultiWindowMode(act)) {
            defaultWindowWidth = act.getWindow().getAttributes().width;
        }
        int windowWidth = (defaultWindowWidth <= 0) ? dm.widthPixels : defaultWindowWidth;

        int columnWidth;
        boolean isCloudSync = AppManager.getInstance().getCloudSyncFlag();

        if (isCloudSync) {
            columnWidth = getPhotoItemWidth(act, isPhoneMode, ignoreFragmentForNavigationBar);
        } else {
            columnWidth = isPhoneMode? HiDiskCommonUtil.dpToPx(act, 150) : HiDiskCommonUtil.dpToPx(act, 97);
        }

        int defaultSpace = HiDiskCommonUtil.dpToPx(act, isPhoneMode ? 8 : 16);

        windowWidth -= HiDiskCommonUtil.dpToPx(act, 32);
        // Fits n columns with n - 1 gaps between them; a non-positive divisor gives 0, which the
        // minimum below then raises.
        int itemNum = (columnWidth + defaultSpace) > 0
                ? ((windowWidth + defaultSpace) / (columnWidth + defaultSpace)) : 0;
        // Minimum of two columns in phone mode and three otherwise.
        if (isPhoneMode && itemNum < 2) {
            itemNum = 2;
        } else if (!isPhoneMode && itemNum < 3) {
            itemNum = 3;
        }

        int rightLayoutWidthMinusPadding = windowWidth;
        gridDimen = new GridViewDimen();
        gridDimen.setColumnNum(itemNum);
        gridDimen.setColumnSpace(defaultSpace);

        // Gaps are not subtracted, so the item size is the full width divided by the column count.
        int itemWidth = rightLayoutWidthMinusPadding / itemNum;
        gridDimen.setGridItemSize(itemWidth);

        return gridDimen;
    }

    public static GridViewDimen computeGridDimenWithMetrics(Activity act, boolean isPhoneMode,
                                                            boolean ignoreFragmentForNavigationBar,
                                                            DisplayMetrics dm,
                                                            int columnWidth) {
        int defaultSpace = HiDiskCommonUtil.dpToPx(act, isPhoneMode ? 2 : 16);

        // in multi-window mode the window width is used instead of the screen width
        int defaultWindowWidth = 0;
        if (UiUtils.isMultiWindowMode(act)) {
            defaultWindowWidth = act.getWindow().getAttributes().width;
        }
        int windowWidth = (defaultWindowWidth <= 0) ? dm.widthPixels : defaultWindowWidth;

        boolean isLandScape = act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Split landscape, unless it is ignored, measures from the content width minus 64 dp with
        // 6 or 16 dp gaps; every other case uses the window width minus 32 dp.
        if (SplitModeUtils.isNavigationSplit(act) && isLandScape && !ignoreFragmentForNavigationBar) {
            defaultSpace = HiDiskCommonUtil.dpToPx(act, isPhoneMode ? 6 : 16);
            windowWidth = SplitModeUtils.getContentWidth(act);
            windowWidth -= HiDiskCommonUtil.dpToPx(act, 64);
        } else {
            windowWidth -= HiDiskCommonUtil.dpToPx(act, 32);
        }

        // Example at density 3: 1080 px less 96 gives 984, the column is 76 dp = 228 and the gap
        // 6, so (984 + 6) / (228 + 6) gives 4 columns, each 984 / 4 = 246 px.
        int itemNum = (columnWidth + defaultSpace) > 0
                ? ((windowWidth + defaultSpace) / (columnWidth + defaultSpace)) : 0;

        // Minimums are the reverse of computeAdaptiveGridDimen: three columns in phone mode, two
        // otherwise.
        if (isPhoneMode && itemNum < 3) {
            itemNum = 3;
        } else if (!isPhoneMode && itemNum < 2) {
            itemNum = 2;
        }
        gridDimen = new GridViewDimen();
        gridDimen.setColumnNum(itemNum);
        gridDimen.setColumnSpace(defaultSpace);
        int itemWidth = windowWidth / itemNum;
        gridDimen.setGridItemSize(itemWidth);
        return gridDimen;
    }
}
