package unnamed;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.common.model.been.recent.RecentSourceLiseNameBean;
import com.huawei.hidisk.common.model.distributed.BaseDistributedDeviceBean;
import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.common.presenter.interfaces.IManageable;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.uikit.hweffect.engine.HwBlurEngine;
import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

public class HiDiskCommonUtil {
    private static final String TAG = "HiDiskCommonUtil";
    public static boolean enabledFlag;
    public static boolean visibleFlag;
    public static List<ItemRecord> itemRecords;
    public static SharedHolder sharedHolder;
    public static int stateValue;
    public static boolean darkMode;
    public static ImageView menuMoreView;
    public static ImageView backView;
    public static boolean activeFlag;
    public static final Pattern CHINESE_PATTERN = Pattern.compile("[\u4e00-\u9fa5]+");
    /**
     * The two unique-name searches use separate locks, so they do not block each other.
     */
    public static final ReentrantLock cacheLock = new ReentrantLock();
    public static final ReentrantLock listLock = new ReentrantLock();
    public static boolean loadedFlag = false;
    public static Locale currentLocale = Locale.getDefault();
    public static boolean readyFlag = false;
    public static final long blockSize;
    public static boolean checkedFlag;
    public static ConcurrentHashMap<String, String> stringCache;
    public static HwBlurEngine hwBlurEngine;
    public static HashMap<String, Long> lastUpdateTimes;
    public static volatile Map<String, List<ItemRecord>> itemRecordMap;

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        byte[] array;
        // A null or already recycled bitmap yields an empty array rather than null, so callers
        // only need a length check.
        if (bitmap == null || bitmap.isRecycled()) {
            FilesLogger.e(TAG, "bitmapToBytes FAIL cause bitmap is NULL");
            return new byte[0];
        }
        // The initial capacity is four bytes per pixel, the raw ARGB_8888 size, so lossless PNG
        // output rarely has to grow the buffer.
        ByteArrayOutputStream byteArrayInputStream = new ByteArrayOutputStream(bitmap.getWidth() * bitmap.getHeight() * 4);
        try {
            try {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayInputStream);
                array = byteArrayInputStream.toByteArray();
            } catch (Exception exception) {
                String message = TAG;
                FilesLogger.e(message, "bitmapToBytes:" + exception.toString());
                array = new byte[0];
            }
            return array;
        } finally {
            try {
                // The bitmap is recycled on every path, including success, so callers must not
                // draw or reuse it after this call.
                bitmap.recycle();
                byteArrayInputStream.close();
            } catch (IOException exception) {
                FilesLogger.e(TAG, "bitmapToBytes:" + exception.toString());
            }
        }
    }

    public static PackageInfo getPackageInfoSafe(PackageManager packageManager, String packageName) {
        PackageInfo packageInfo = null;
        String temp = packageName;
        // The app's own package name is swapped for its mapped name before lookup.
        if ("com.huawei.hidisk".equals(packageName)) {
            PackageNameMap packageNameMap = PackageNameMap.getInstance();
            temp = (String) packageNameMap.getNameMap().get(packageName);
        }
        try {
            packageInfo = packageManager.getPackageInfo(temp, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException notFound) {
            packageInfo = getPackageInfoCompat(packageManager, temp);
        } catch (Exception ex) {
            String s = TAG;
            FilesLogger.e(s, "get PackageInfo exception: " + ex.toString());
        }
        return packageInfo;
    }

    public static int getCountByPath(String argStr, boolean result, boolean flag) {
        return hasText(RecentSourceCache.resolvePath(argStr, result, flag));
    }

    public static boolean isFlagEnabled(SortCategory sortCategory, int sortType) {
        if (sortCategory != null) {
            // Only the lowest bit of the sort field is tested. Without a category, the raw
            // sortType is checked instead.
            return (getSortField(sortCategory, sortType) & 1) == 1;
        } else {
            return isFirstBitSet(sortType);
        }
    }

    public static void updateNavigationBarColor(Activity activity, boolean layout) {
        HwBlurEngine mHwBlurEngine = hwBlurEngine;
        // && binds tighter than ||, so the method returns when the split layout applies with
        // layout set, or when no blur engine exists.
        if (layout && FileNavigationUtils.updateSplitFlag(activity) || mHwBlurEngine == null) {
            return;
        }
        // The navigation bar is recolored only when blur is not shown behind the current bottom
        // navigation.
        boolean isShowHwBlur = mHwBlurEngine.isShowHwBlur(getCurrentBottomNavigation(activity));
        if (activity != null && !isShowHwBlur) {
            activity.getWindow().setNavigationBarColor(
                    activity.getResources().getColor(R.color.hidisk_navigation_bar_bg_white));
        }
    }

    public static void setNavigationBarColor2(Activity activity, boolean layout, int paramInt) {
        HwBlurEngine mHwBlurEngine = hwBlurEngine;
        if (layout && FileNavigationUtils.updateSplitFlag(activity) || mHwBlurEngine == null) {
            return;
        }
        boolean isShowHwBlur = mHwBlurEngine.isShowHwBlur(getCurrentBottomNavigation(activity));
        if (activity != null && !isShowHwBlur) {
            activity.getWindow().setNavigationBarColor(paramInt);
        }
    }

    public static String makeUniqueFileName(String oldName, int suffix, ArrayList<String> adaptedList) {
        int index = oldName.lastIndexOf('.');
        String strName = oldName;
        String suffixStr = "";
        if (index > 0) {
            strName = oldName.substring(0, index);
            suffixStr = oldName.substring(index);
        }
        // On a retry the name already ends in "(n)" plus the extension, so everything from the
        // last "(" on is cut off before the new number is added. For example, "a.txt" with suffix
        // 1 gives "a(1).txt", and a retry with suffix 2 gives "a(2).txt". Callers must pass a
        // suffix above 1 only for a name that contains "(".
        String strName1 = suffix > 1 ? oldName.substring(0, oldName.lastIndexOf("(")) : strName;
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        sb.append(suffix);
        sb.append(")");
        sb.append(suffixStr);
        String newStr = sb.toString();
        String newName = strName1 + newStr;
        if (FileDeleter.isNameTooLong(newName)) {
            // Over-long names are cut to 250 characters in total. A suffix text of "(3).txt" has 7
            // characters, so 243 are kept from the old name.
            newName = oldName.substring(0, 250 - newStr.length()) + newStr;
        }
        // The lock is reentrant, so each recursive retry takes it again on the same thread and the
        // hold count unwinds as the calls return.
        cacheLock.lock();
        try {
            // The comparison ignores case, so "A(1).txt" counts as taken when "a(1).txt" is in the
            // list.
            if (!containsIgnoreCase(newName, adaptedList)) {
                return newName;
            }
            return makeUniqueFileName(newName, suffix + 1, adaptedList);
        } finally {
            cacheLock.unlock();
        }
    }

    public static String makeUniqueNameInLists(String oldName, int suffix, List<String> withList,
            List<String> withoutList) {
        int index = oldName.lastIndexOf('.');
        String strName = oldName;
        String suffixStr = "";
        if (index > 0) {
            strName = oldName.substring(0, index);
            suffixStr = oldName.substring(index);
        }
        // This uses the same "(n)" numbering as makeUniqueFileName but applies no length cap. The
        // name must be absent from both lists to be accepted.
        String newName = (suffix > 1 ? oldName.substring(0, oldName.lastIndexOf("(")) : strName)
                + "(" + suffix + ")" + suffixStr;
        listLock.lock();
        try {
            if (!isInEitherList(newName, withList, withoutList)) {
                return newName;
            }
            return makeUniqueNameInLists(newName, suffix + 1, withList, withoutList);
        } finally {
            listLock.unlock();
        }
    }

    public static void reportFileOpen(int menuId, String actionFrom, FileInfo2 fileInfo) {
        // -999 marks a menu id with no event code. Only the five menu ids below produce a report.
        int size = -999;
        // LinkedHashMap keeps the parameters in insertion order for the report.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        if (fileInfo != null) {
            BaseDistributedDeviceBean bean = fileInfo.getDeviceBean();
            if (bean != null) {
                bean.addReportBIMap(params);
            }
            params.put("houzhui", fileInfo.getFileExtension());
        }
        addReportInfo(params);
        params.put("isFrom", actionFrom);
        if (menuId == R.id.menu_category_details) {
            size = 120;
        } else if (menuId == R.id.menu_share_button) {
            size = 113;
        } else if (menuId == R.id.menu_copy_button) {
            size = 110;
        } else if (menuId == R.id.menu_open_type) {
            size = 114;
        } else if (menuId == R.id.menu_upload_button) {
            size = 116;
        }
        if (size >= 0) {
            reportEventWithParams(size, params);
            UBAAnalyze.reportEventWithMap("PVF", size + "", "1", "8", params);
        }
    }

    public static void highlightKeyword(Activity activity, TextView textView, String element, String sourceStr, int paramInt) {
        // sourceStr must be non-null. The contains test is case-sensitive, while the highlighter
        // receives the keyword upper-cased.
        if (textView != null && activity != null && !activity.isFinishing() && sourceStr.contains(element)) {
            // The color is resolved without a theme.
            int color = activity.getResources().getColor(paramInt, null);
            TextHighlighter textHighlighter = new TextHighlighter(color);
            textHighlighter.highlight(textView, sourceStr, element.toUpperCase(Locale.getDefault()).toCharArray());
        }
    }

    public static void setActionBarStyle(Activity activity) {
        if (FileNavigationUtils.updateSplitFlag(activity)) {
            return;
        }
        if (activity == null) {
            return;
        }
        ActionBar actionBar = activity.getActionBar();
        Resources resources = activity.getResources();
        Window window = activity.getWindow();
        if (actionBar == null || resources == null || window == null) {
            return;
        }
        if (darkMode) {
            ActionBarExUtils.applyWhiteActionBar(actionBar, activity);
            window.setStatusBarColor(resources.getColor(R.color.hidisk_action_bar_bg_white));
        } else {
            actionBar.setBackgroundDrawable(
                    new ColorDrawable(activity.getResources().getColor(R.color.hidisk_action_bar_bg_gray_8_0)));
            window.setStatusBarColor(resources.getColor(R.color.hidisk_action_bar_bg_gray_8_0));
        }
    }

    public static int getActionBarHeight(Activity activity) {
        TypedValue typedValue;
        int dimen = 0;
        if (activity != null) {
            typedValue = new TypedValue();
            if (activity.getResources() != null && activity.getTheme().
                    resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                dimen = TypedValue.complexToDimensionPixelSize(
                        typedValue.data, activity.getResources().getDisplayMetrics());
            }
        }
        return dimen;
    }

    public static void setScaledTextSize(Context context, TextView textView, int size) {
        if (isLargeFontScale(context) && textView != null) {
            // Large font scale sets a fixed 1.75 times size, so 12 becomes 21. The DIP unit is not
            // scaled again by the system font scale.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size * 1.75F);
        }
    }

    public static String getCurrentActivityKey() {
        String id = null;
        Activity activity = AppContext.getTopActivity();
        if (activity instanceof IManageable) {
            IManageable iManageable = (IManageable) activity;
            id = iManageable.getActivityKey();
        }
        return id;
    }

    public static String getFileExtension(String paramStr) {
        String string = "";
        if (paramStr == null) {
            return string;
        }
        if (!paramStr.contains(".")) {
            return string;
        }

        int dotIndex = paramStr.lastIndexOf(".");
        int length = paramStr.length();
        // Everything after the last dot is taken: "a.tar.gz" gives "gz", "name." gives "", and
        // ".bashrc" gives "bashrc".
        if (dotIndex >= 0 && length >= dotIndex + 1) {
            string = paramStr.substring(dotIndex + 1);
        }

        return string;
    }

    public static String toRtlPath(Context context, String path) {
        if (context == null) {
            return path;
        }
        if (CommonUtil.isRtlContext(context)) {
            // A right-to-left mark is placed at the start and before every slash, so path segments
            // keep their order in RTL layouts.
            return ("\u200f" + path).replaceAll("/", "\u200f/");
        }
        return path;
    }

    public static String getAppPackageName() {
        String packageName = "com.huawei.filemanager";
        try {
            packageName = AppManager.getInstance().getContext().getPackageName();
        } catch (RuntimeException ex) {
            // If the context lookup throws, the default package name is returned.
            FilesLogger.e(TAG, "getPackageName: " + ex.toString());
        }
        return packageName;
    }

    public static void announceAccessibility(String message, boolean isAnnouncement) {
        if (AppContext.getTopActivity() == null || TextUtils.isEmpty(message)) {
            return;
        }
        AccessibilityManager accessibilityManager =
                (AccessibilityManager) AppContext.getTopActivity().getSystemService("accessibility");
        if (accessibilityManager.isEnabled()) {
            // Announcements are read aloud, while window state changes report a new screen. The
            // added count equals the message length.
            int virtualMask =
                    isAnnouncement ? AccessibilityEvent.TYPE_ANNOUNCEMENT : AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
            AccessibilityEvent accessibilityEvent = AccessibilityEvent.obtain(virtualMask);
            String className = AppContext.getTopActivity().getClass().getName();
            accessibilityEvent.setClassName(className);
            String moduleName = AppContext.getTopActivity().getPackageName();
            accessibilityEvent.setPackageName(moduleName);
            accessibilityEvent.getText().add(message);
            int length = message.length();
            accessibilityEvent.setAddedCount(length);
            accessibilityManager.sendAccessibilityEvent(accessibilityEvent);
        }
    }

    public static String getActivityKeyFromContext(Context context) {
        String keyByContext = null;
        if (context instanceof IManageable) {
            IManageable iManageable = (IManageable) context;
            keyByContext = iManageable.getActivityKey();
        }
        return keyByContext;
    }

    public static String getActivityKeyOrDefault(Activity activity) {
        String keyByActivity = null;
        if (activity instanceof IManageable) {
            IManageable iManageable = (IManageable) activity;
            String keyByActivity1 = iManageable.getActivityKey();
            keyByActivity = keyByActivity1;
        }
        // An empty or missing key falls back to the top activity's key.
        return TextUtils.isEmpty(keyByActivity) ? getCurrentActivityKey() : keyByActivity;
    }

    public static int getImageFilterSize(Context context) {
        int size = PreferenceUtils.getInt(context, "image_filter_size", "image_custom_size", 0);
        // The stored value is multiplied by 1000 or 1024 depending on the flag, so 50 becomes
        // 50000 or 51200. A missing preference gives 0.
        return CommonUtil.isEmui14OrLater ? size * 1000 : size * 1024;
    }

    public static long calcBufferSize(long paramLong) {
        long buffSize = blockSize;
        // The buffer doubles from blockSize until it is at least two thirds of the requested size.
        // With a blockSize of 4096 and a request of 10000, 4096 becomes 8192 and the loop stops
        // because 12288 is not below 10000. blockSize must be positive, or the loop never ends for
        // a positive request.
        while (paramLong > buffSize * 3L / 2L) {
            buffSize *= 2L;
        }
        return buffSize;
    }

    public static String appendDateToName(String oldName, SimpleDateFormat simpleDateFormat) {
        String newName = oldName;
        if (!TextUtils.isEmpty(oldName) && simpleDateFormat != null) {
            int lengthPattern = simpleDateFormat.toPattern() != null ? simpleDateFormat.toPattern().length() : 0;
            int index = oldName.lastIndexOf(".");
            if (index > 0) {
                // The base name is shortened by the pattern's length to leave room for the date.
                // Names whose only dot is the first character get the date appended at the end.
                String fileName = truncateString(oldName.substring(0, index), lengthPattern);
                String suffix = oldName.substring(index + 1);
                newName = fileName + simpleDateFormat
                        .format(new Date(System.currentTimeMillis()))
                        + "." + suffix;
            } else {
                newName = truncateString(oldName, lengthPattern) + simpleDateFormat
                        .format(new Date(System.currentTimeMillis()));
            }
        }
        return newName;
    }

    public static void reportCategoryClick(CategoryEnum categoryEnum) {
        int categoryCode = HiDiskCommonUtil.getCategoryCode(categoryEnum);
        if (categoryCode < 0) {
            return;
        }
        reportEntry(categoryCode);
        UBAAnalyze.reportEvent("PVF", String.valueOf(categoryCode), "1", "8");
    }

    public static boolean isReportDue(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = AssetModeUtil.getSharedPreferences(context, "reportDate", 0);
        long nowTime = System.currentTimeMillis();
        long sharedTime = sharedPreferences.getLong("reportCountTime", 0L);
        // due when never reported or at least one week has passed
        return (sharedTime == 0L) || ((nowTime - sharedTime) - 604800000L) >= 0;
    }

    public static void resetNavigationBarColor(Activity activity) {
        HwBlurEngine mHwBlurEngine = hwBlurEngine;
        if (mHwBlurEngine == null) {
            return;
        }
        boolean isShowHwBlur = mHwBlurEngine.isShowHwBlur(getCurrentBottomNavigation(activity));
        if (activity != null && !isShowHwBlur) {
            activity.getWindow().setNavigationBarColor(
                    activity.getResources().getColor(R.color.hidisk_navigation_bar_bg_white));
        }
    }

    public static void reportTaskOperation(String taskItem, String taskOperation) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("task", taskItem);
        params.put("operation", taskOperation);
        addReportInfo(params);
        reportEventWithParams(767, params);
        UBAAnalyze.reportEventWithMap("PVF", String.valueOf(767), "1", "8", params);
    }

    public static byte getMimeTypeCode(MimeType mimeType) {
        // Image is tested first: image gives 0, audio 1, video 2, and anything else -1.
        return mimeType.isImage() ? 0 : (byte) (mimeType.isVideo() ? 2 : (mimeType.isAudio() ? 1 : -1));
    }

    public static void setProgressButtonWidth(HwProgressButton bar, Context context) {
        int screenWidth = CommonUtil.getScreenWidth(context);
        // The percentage text is capped at a quarter of the screen width.
        bar.getPercentage().setMaxWidth(screenWidth / 4);
    }

    public static String getParentFolderName(String path) {
        String folderName = "";
        if (TextUtils.isEmpty(path)) {
            return folderName;
        }
        int slashIndex = path.lastIndexOf("/");
        if (slashIndex == -1) {
            return folderName;
        }
        // The result is the second-to-last path segment. "/a/b/c.txt" gives "b", while "b/c.txt"
        // and "/c.txt" give "" because no second slash remains.
        String parentPath = path.substring(0, slashIndex);
        int parentSlashIndex = parentPath.lastIndexOf("/");
        if (parentSlashIndex == -1) {
            return folderName;
        } else {
            folderName = parentPath.substring(parentSlashIndex + 1);
        }
        return folderName;
    }

    public static void setupSearchActionBar(
            ActionBar actionBar,
            Activity activity,
            View view, int sortAnum,
            CategoryEnum categoryEnum) {
        if (activity == null || actionBar == null) {
            FilesLogger.i(TAG, "activity == null");
            return;
        }
        Resources resources = activity.getResources();
        if (resources == null) {
            FilesLogger.i(TAG, "resources == null");
            return;
        }
        setActionBarTheme(activity, actionBar);
        SearchView searchView = null;
        actionBar.setDisplayShowCustomEnabled(true);
        View linearLayout = null;
        if (view == null) {
            // The root of custom_searchview must be a LinearLayout for this cast.
            linearLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.custom_searchview, null);
        } else {
            linearLayout = view;
        }
        searchView = (SearchView) ViewUtils.findView(linearLayout, R.id.searchview);
        // These static fields are overwritten on every call, so they always refer to the views of
        // the most recent search bar.
        menuMoreView = (ImageView) ViewUtils.findView(linearLayout, R.id.action_menu_more);
        backView = (ImageView) ViewUtils.findView(linearLayout, R.id.back);
        backView.setContentDescription(activity.getString(R.string.back_for_search));
        ActionBar.LayoutParams layoutParams =
                new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        setActionBarIcon(backView, activity);
        setMoreIcon(menuMoreView, activity);
        // The more menu is only ever made visible here, never hidden, so the inflated layout's own
        // visibility applies otherwise.
        if (!darkMode && !shouldHideMoreMenu(activity)) {
            menuMoreView.setVisibility(View.VISIBLE);
        }
        if (activity instanceof View.OnClickListener) {
            menuMoreView.setOnClickListener((View.OnClickListener) activity);
        }
        actionBar.setCustomView(linearLayout, layoutParams);
        if (searchView != null) {
            setSearchViewPadding(activity, searchView);
            if (darkMode) {
                backView.setVisibility(View.VISIBLE);
            } else {
                backView.setVisibility(View.GONE);
            }
            // A failure while building the hint is logged and leaves the query hint unset, but the
            // rest of the setup still completes.
            try {
                int res = getSearchHintResId(sortAnum, categoryEnum);
                CharSequence htina = setSearchViewTextStyle(activity, resources, searchView, res);
                searchView.setQueryHint(htina);
            } catch (Exception ex) {
                String s = TAG;
                FilesLogger.e(s, "setcursor_color e:" + ex.toString());
            }
            if (linearLayout == null) {
                setSearchViewGlobalListener(activity, searchView);
            }
        } else {
            FilesLogger.e(TAG, "searchViewGlobal == null");
        }
    }

    public static void configureShareName(String appName, RecentSourceLiseNameBean recentSourceLiseNameBean, ArrayList<String> arrayList) {
        // Only the instant share package is reconfigured.
        if (!"com.huawei.android.instantshare".equals(appName)) {
            return;
        }
        FilesLogger.i(TAG, "shareConfig");
        if (Constants.isHonorBrand) {
            FilesLogger.i(TAG, "shareConfig h");
            recentSourceLiseNameBean.setZhCn("\u8363\u8000\u5206\u4eab");
            recentSourceLiseNameBean.setEn("HONOR Share");
            // The list contents are replaced, not appended to, for either brand. Other package
            // names leave both arguments untouched.
            arrayList.clear();
            arrayList.add("HONOR Share/*");
        } else if (Constants.isInstantShareBrand()) {
            FilesLogger.i(TAG, "shareConfig s");
            arrayList.clear();
            arrayList.add("INSTANT Share/*");
        }
    }

    public static boolean isFromFilePicker(String paramString) {
        return "key_from_file_picker".equals(paramString);
    }

    public static List<ItemRecord> getItemRecords(String key) {
        if (key == null) {
            return new ArrayList<>();
        }
        // A null key gives a fresh empty list, but a key missing from the map gives null.
        return itemRecordMap.get(key);
    }

    public static void loadNativeAds(String[] slotIds, Context context, NativeAdListener listener) {
        if (context == null) {
            return;
        }
        NativeAdLoader loader = new NativeAdLoader(context, slotIds, 9, null);
        loader.setListener(listener);
        loader.loadAds(4, false);
    }

    public static String appendTimestampToName(String oldName) {
        int index = oldName.lastIndexOf(".");
        String strName = oldName;
        String suffixStr = "";
        if (index > 0) {
            strName = oldName.substring(0, index);
            suffixStr = oldName.substring(index);
        }
        // The suffix is "_" plus a 14-digit timestamp plus the extension, so "a.txt" becomes "a_"
        // + timestamp + ".txt".
        String timeSuffix = "_" + formatDate(new Date(System.currentTimeMillis()), "yyyyMMddHHmmss") + suffixStr;
        String newName = strName + timeSuffix;
        // When too long, the old name is cut so the result is exactly 250 characters.
        return FileDeleter.isNameTooLong(newName) ? oldName.substring(0, 250 - timeSuffix.length()) + timeSuffix : newName;
    }

    public static void reportArchiveInfo(String containPassword, String fileSubType, long fileSize) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("containPassword", containPassword);
        params.put("fileSubType", fileSubType);
        params.put("fileSize", String.valueOf(fileSize));
        params.put("isFrom", Constants.getCurrentFrom());
        addReportInfo(params);
        reportEventWithParams(794, params);
        UBAAnalyze.reportEventWithMap("PVF", String.valueOf(794), "1", "8", params);
    }

    public static int getPermissionInstructionRes() {
        int defaultRes = R.plurals.files_permission_instruction_detail1;
        // The second text is used only with a settings version code of at least 11100300 and no
        // instant share brand. It also requires that the edition is not both special and
        // restricted, and not lite.
        return getAppVersionCode("com.android.settings") >= 11100300 && !Constants.isInstantShareBrand()
                && (!Constants.isSpecialEdition() || !Constants.isRestrictedEdition()) && !Constants.isLiteEdition()
                ? R.plurals.files_permission_instruction_detail2 : defaultRes;
    }

    public static void setSearchViewPadding(Activity activity, SearchView searchView) {
        if (activity == null || activity.isFinishing()) {
            FilesLogger.i(TAG, "activity invalid");
            return;
        }
        Resources resources = activity.getResources();
        if (resources == null) {
            FilesLogger.i(TAG, "resources == null");
            return;
        }
        int negative4 = resources.getDimensionPixelSize(R.dimen.search_padding_value_negative_4_dp);
        int positive4 = resources.getDimensionPixelSize(R.dimen.search_padding_value_4_dp);
        int negative8 = resources.getDimensionPixelSize(R.dimen.search_padding_value_negative_8_dp);
        int positive8 = resources.getDimensionPixelSize(R.dimen.search_padding_value_8_dp);
        int positive16 = resources.getDimensionPixelSize(R.dimen.search_padding_value_16_dp);
        if (searchView != null) {
            // Dark mode uses a negative start padding, and EMUI SDK 21 or later uses the 4dp pair
            // instead of 8dp. Otherwise only a 16dp end padding is set.
            if (isDarkMode()) {
                if (EmuiUtils.getEmuiSdkInt() >= 21) {
                    searchView.setPaddingRelative(negative4, 0, positive4, 0);
                } else {
                    searchView.setPaddingRelative(negative8, 0, positive8, 0);
                }
            } else {
                searchView.setPaddingRelative(0, 0, positive16, 0);
            }
        }
    }

    public static void setToolbarContentInsets(Toolbar toolbar) {
        if (toolbar != null) {
            int margin = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.margin_xl);
            toolbar.H(margin, margin);
            toolbar.I(margin, margin);
        }
    }

    public static ApplicationInfo getAppInfo(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    return packageInfo.applicationInfo;
                }
            }
        } catch (PackageManager.NameNotFoundException notFound) {
            FilesLogger.e(TAG, "NameNotFoundException");
        } catch (Exception ex) {
            FilesLogger.e(TAG, "unknown exception\uff1a " + ex.getMessage());
        }
        // Returns null for a missing package, a null package manager, or any exception.
        return null;
    }

}
