package unnamed;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.hihonor.android.widget.HwWidgetUtils;
import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.presenter.interfaces.QueryCloudLoginCallback;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.uikit.phone.hwbottomnavigationview.widget.HwBottomNavigationView;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

public class HiDiskCommonUtil {
    private static final String TAG = "HiDiskCommonUtil";

    public static List<CloudFileInfo> cloudFileList;
    public static SortConfig sortConfig;
    public static HashMap<String, CloudFileInfo> itemCache;
    public static Fragment currentFragment;
    public static Fragment classifyFragment;
    public static Fragment settingFragment;
    public static volatile ArrayList<CacheItem> cachedItems;
    public static boolean enabled;
    public static boolean active;
    public static boolean initialized;
    public static Fragment currentFragment2;
    public static volatile boolean loading;
    public static final Pattern chinesePattern = Pattern.compile("[\u4e00-\u9fa5]+");
    public static Map<String, String> extraParams = new HashMap<>();
    public static Map<String, String> secondaryStrings = new HashMap<>();
    public static final HashMap<String, Long> sortTypeByKey = new HashMap<>();
    public static ArrayList<CloudFileInfo> recentFiles;
    public static HashMap<String, HwBottomNavigationView> bottomNavigationViews;
    public static boolean compact;
    public static final ReentrantLock cacheLock2;
    public static volatile ArrayList<String> pendingPaths;
    public static ConcurrentHashMap<String, String> stringValueCache;
    public static boolean isFileLoaded;
    public static final int[][] valueTable;
    public static long defaultSortInfo;
    public static HashMap<String, Long> sortInfoCache;

    public static boolean isAccessibilityEnabled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            Object service = context.getSystemService("accessibility");
            if (service instanceof AccessibilityManager) {
                AccessibilityManager accessibility = (AccessibilityManager) service;
                // Only touch exploration is checked, not whether any accessibility service is
                // running.
                return accessibility.isTouchExplorationEnabled();
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "isAccessibilityEnabled error: " + e.toString());
        }
        return false;
    }

    public static boolean isNavigationBarVisible(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean isPadDevice = DeviceUtils.isHonor();
        int navigationType = ActivityUtils.getNavigationType(activity, isPadDevice);
        // -1 means the navigation type could not be determined. Both device branches compare the
        // same value; device type only changes how the type is looked up.
        if (navigationType == -1) {
            return false;
        }
        if (isPadDevice) {
            return navigationType == 102;
        }
        return navigationType == 102;
    }

    public static Boolean isTempThumbnailName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        return fileName.startsWith("4044");
    }

    public static void saveRecentConfigEtag(String etag) {
        PreferenceUtils.putString(AppManager.getInstance().getContext(), "recent_config_sp", "recent_config_etg", etag);
    }

    public static void saveAgreeFlag(boolean isAgreeFlag) {
        PreferenceUtils.putBoolean(AppManager.getInstance().getContext(), "IsClickAgreeFlag", "isAgreeFlag", isAgreeFlag);
    }

    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            relativeLayoutParams.setMargins(left, top, right, bottom);
        } else if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) layoutParams;
            frameLayoutParams.setMargins(left, top, right, bottom);
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
            linearLayoutParams.setMargins(left, top, right, bottom);
        } else if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) layoutParams;
            constraintLayoutParams.setMargins(left, top, right, bottom);
        }
        // setLayoutParams runs even for unhandled layout types, so the view is still re-laid out
        // with unchanged margins.
        view.setLayoutParams(layoutParams);
    }

    public static void setImageDimensions(CommonFileBean file, String width, String height) {
        if (file != null) {
            file.setWidth(width);
            file.setHeight(height);
        }
    }

    // Paths with traversal keep the fallback; resolved paths under a blocked prefix are replaced by it.
    public static String resolveSafePath(String inputPath, String fallbackPath) {
        if (inputPath == null) {
            return null;
        }
        if (!inputPath.contains("../") && !inputPath.contains("..\\")) {
            String absPath = PathUtils.getCanonicalPath(FileUtils3.resolve(inputPath));
            // A path that cannot be canonicalized also ends up as the fallback, because
            // fallbackPath is only overwritten when absPath is non-null.
            if (absPath != null) {
                String[] blockedPaths = AppConfig.getBlockedPathPrefixes();
                // Every prefix is checked even after a match, so the result stays the fallback
                // once any blocked prefix matches.
                for (String blockedPath : blockedPaths) {
                    if (absPath.startsWith(blockedPath)) {
                        absPath = fallbackPath;
                    }
                }
                fallbackPath = absPath;
            }
        }
        return fallbackPath;
    }

    public static Drawable[] getBottomBarDrawables(Resources resources, int index, boolean isFiles) {
        Drawable[] drawables;
        // Indexes 0 and 3 give three tabs ending in "me", 1 and 4 give two, and 2 gives three
        // ending in setting. Any other index falls through to three tabs ending in "me", but
        // without the extra icon adjustment. The order and length here must match getTabNames for
        // the same index.
        if (index != 0 && index != 3) {
            if (index != 1) {
                if (index == 2) {
                    if (isEInkSupported()) {
                        drawables = new Drawable[]{resources.getDrawable(R.drawable.bottonbar_lately_ink_src_selector), resources.getDrawable(R.drawable.bottonbar_classify_ink_src_selector), resources.getDrawable(R.drawable.bottonbar_setting_ink_src_selector)};
                    } else {
                        drawables = new Drawable[]{resources.getDrawable(R.drawable.bottonbar_lately_selector), resources.getDrawable(R.drawable.bottonbar_classify_selector), resources.getDrawable(R.drawable.bottonbar_setting_selector)};
                    }
                    updateTabIcons(resources, isFiles, drawables);
                    return drawables;
                }
                if (index == 4) {
                    if (isEInkSupported()) {
                        return new Drawable[]{resources.getDrawable(R.drawable.bottonbar_lately_ink_src_selector), resources.getDrawable(R.drawable.bottonbar_classify_ink_src_selector)};
                    }
                    return new Drawable[]{resources.getDrawable(R.drawable.bottonbar_lately_selector), resources.getDrawable(R.drawable.bottonbar_classify_selector)};
                }
                if (isEInkSupported()) {
                    return new Drawable[]{resources.getDrawable(R.drawable.bottonbar_lately_ink_src_selector), resources.getDrawable(R.drawable.bottonbar_classify_ink_src_selector), resources.getDrawable(R.drawable.bottonbar_me_ink_src_selector)};
                }
                return new Drawable[]{resources.getDrawable(R.drawable.bottonbar_lately_selector), resources.getDrawable(R.drawable.bottonbar_classify_selector), resources.getDrawable(R.drawable.bottonbar_me_selector)};
            }
            if (isEInkSupported()) {
                return new Drawable[]{resources.getDrawable(R.drawable.bottonbar_lately_ink_src_selector), resources.getDrawable(R.drawable.bottonbar_classify_ink_src_selector)};
            }
            return new Drawable[]{resources.getDrawable(R.drawable.bottonbar_lately_selector), resources.getDrawable(R.drawable.bottonbar_classify_selector)};
        }
        if (isEInkSupported()) {
            drawables = new Drawable[]{resources.getDrawable(R.drawable.bottonbar_lately_ink_src_selector), resources.getDrawable(R.drawable.bottonbar_classify_ink_src_selector), resources.getDrawable(R.drawable.bottonbar_me_ink_src_selector)};
        } else {
            drawables = new Drawable[]{resources.getDrawable(R.drawable.bottonbar_lately_selector), resources.getDrawable(R.drawable.bottonbar_classify_selector), resources.getDrawable(R.drawable.bottonbar_me_selector)};
        }
        updateTabIcons(resources, isFiles, drawables);
        return drawables;
    }

    public static float getFontScale(Context context) {
        if (context == null) {
            FilesLogger.logInfo(TAG, "getFontScale context is null");
            // 0 signals that the scale is unavailable and should be told apart from a real font
            // scale.
            return 0.0f;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            FilesLogger.logInfo(TAG, "getFontScale res is null");
            return 0.0f;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            FilesLogger.logInfo(TAG, "getFontScale configuration is null");
            return 0.0f;
        }
        return configuration.fontScale;
    }

    public static String[] getTabNames(Resources resources, int index, boolean isFiles) {
        String[] tabNames;
        // Index mapping mirrors getBottomBarDrawables, so names and icons line up by position.
        // Only indexes 0, 2 and 3 pass through addCollectionTab, which receives a fixed-length
        // array of three.
        if (index != 0 && index != 3) {
            if (index != 1) {
                if (index == 2) {
                    tabNames = new String[]{resources.getString(R.string.recent), resources.getString(R.string.hidisk_tab_browser), resources.getString(R.string.setting)};
                    addCollectionTab(resources, isFiles, tabNames);
                    return tabNames;
                }
                if (index == 4) {
                    return new String[]{resources.getString(R.string.recent), resources.getString(R.string.hidisk_tab_browser)};
                }
                return new String[]{resources.getString(R.string.recent), resources.getString(R.string.hidisk_tab_browser), resources.getString(R.string.four_tab_name)};
            }
            return new String[]{resources.getString(R.string.recent), resources.getString(R.string.hidisk_tab_browser)};
        }
        tabNames = new String[]{resources.getString(R.string.recent), resources.getString(R.string.hidisk_tab_browser), resources.getString(R.string.four_tab_name)};
        addCollectionTab(resources, isFiles, tabNames);
        return tabNames;
    }

    public static List<INativeAd> mergeLoadedAds(Map<String, List<INativeAd>> adMap) {
        List<INativeAd> ads = new ArrayList<>();
        Iterator<String> it = adMap.keySet().iterator();
        while (it.hasNext()) {
            // Ads are appended in the map's key iteration order.
            ads.addAll(adMap.get(it.next()));
        }
        reportRecommendedAds(ads);
        FilesLogger.logError(TAG, "onAdsLoaded size : " + ads.size());
        return ads;
    }

    public static boolean isAddNetTab() {
        // The result defaults to AppConfig.isInternal. It is replaced only when both the account
        // login and the cloud login are present.
        boolean isInternal = AppConfig.isInternal;
        FilesLogger.logInfo(TAG, "isAddNetTab isInternal = " + isInternal);
        Context context = AppManager.getInstance().getContext();
        if (context != null) {
            boolean isHwIdLogin = getHwAccountLoginState(context) == 1;
            boolean isHiCloudLogin = AssetModeUtil.isHiCloudLogin();
            FilesLogger.logInfo(TAG, "isAddNetTab isHwIdLogin = " + isHwIdLogin + ",isHiCloudLogin = " + isHiCloudLogin);
            if (isHwIdLogin && isHiCloudLogin) {
                isInternal = AssetModeUtil.isNetTabEnabled(isInternal);
            }
        }
        return isInternal;
    }

    public static boolean isCompactLayout(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean isPadDevice = DeviceUtils.isHonor();
        int navigationType = ActivityUtils.getNavigationType(activity, isPadDevice);
        // Same lookup as isNavigationBarVisible, with -1 likewise treated as not compact.
        if (navigationType == -1) {
            return false;
        }
        if (isPadDevice) {
            return navigationType == 100 || navigationType == 101;
        }
        return navigationType == 100 || navigationType == 101;
    }

    // Temporary thumbnail names carry their creation time after "_"; they count for one hour.
    public static boolean isThumbnailRecent(String fileName) {
        if (!isTempThumbnailName(fileName).booleanValue()) {
            return false;
        }
        // The bare prefix carries no time part, so it is never recent.
        if ("4044".equals(fileName)) {
            return false;
        }
        // The time after the first "_" is in epoch milliseconds. For example, "4044_1000" checked
        // at 3,601,000 gives a duration of 3,600,000 and still counts. At 3,601,001 it no longer
        // counts, and a time in the future never counts. A time part that fails to parse counts as
        // recent.
        try {
            String[] nameParts = fileName.split("_");
            if (nameParts.length > 1) {
                long startTime = NumberParser.parseLong(nameParts[1]);
                long nowTime = System.currentTimeMillis();
                if (nowTime >= startTime) {
                    long duration = nowTime - startTime;
                    return duration <= 3600000;
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            FilesLogger.logError(TAG, "isThumbnailNotExistInTime Exception:" + e.toString());
            return true;
        }
    }

    public static void removePendingPath(String path) {
        try {
            // pendingPaths is only changed while holding cacheLock2, so the contains check and the
            // removal act as one step. Only the first occurrence of the path is removed.
            cacheLock2.lock();
            if (pendingPaths.contains(path)) {
                pendingPaths.remove(path);
            }
        } finally {
            cacheLock2.unlock();
        }
    }

    public static void saveRecentUpdateTime(String currentTime) {
        // Stored in the same preferences file as the etag.
        PreferenceUtils.putString(AppManager.getInstance().getContext(), "recent_config_sp", "receng_config_last_update", currentTime);
    }

    /**
     * In multi-window mode the margin goes to the top; otherwise it goes to the right edge.
     * Portrait phones outside pad mode drop the right margin entirely.
     */
    public static void applyMarginsForWindow(Activity activity, boolean useTransparentNavigationBar, View targetView, int topMargin, int bottomMargin) {
        int top;
        int end;
        if (activity != null && isInMultiWindow(activity)) {
            top = topMargin;
            end = 0;
        } else {
            end = topMargin;
            top = 0;
        }
        if (useTransparentNavigationBar) {
            // With a transparent navigation bar the top margin is always applied, whatever the
            // window mode.
            applyMarginsWithNavBar(activity, targetView, topMargin, bottomMargin, end);
        } else if (RotationUtil.isLandscape(activity)) {
            setViewMargins(targetView, 0, top, end, bottomMargin);
        } else if (AppConfig.isPadMode()) {
            setViewMargins(targetView, 0, top, end, bottomMargin);
        } else {
            setViewMargins(targetView, 0, top, 0, bottomMargin);
        }
    }

    public static boolean isAgreedAllTerms() {
        boolean isAgreedFileManagerTerms = UBAAnalyze.t();
        boolean isAgreedUserExperiencePlan = UBAAnalyze.v();
        // Both agreements are required; the states are logged only when one is missing.
        if (isAgreedFileManagerTerms && isAgreedUserExperiencePlan) {
            return true;
        }
        FilesLogger.logDebug(TAG, "isAgreedFileManagerTerms: " + isAgreedFileManagerTerms + ", isAgreedUserExperiencePlan: " + isAgreedUserExperiencePlan);
        return false;
    }

    public static HwBottomNavigationView getCurrentBottomNavigation(Context context) {
        String key = getActivityKeyFromContext(context);
        // Falls back to the current activity key when the context yields none. An empty key
        // returns null rather than querying the map.
        if (key == null) {
            key = getCurrentActivityKey();
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return bottomNavigationViews.get(key);
    }

    /**
     * Without a category the raw value's low bits are used. Otherwise the direction is the low two
     * bits of the category's sort field; for example, a field of 14 (binary 1110) gives 2.
     */
    public static int getSortDirection(SortCategory category, int sortValue) {
        if (category == null) {
            return getLowBits(sortValue);
        }
        int constant = getSortField(category, sortValue);
        return constant & 3;
    }

    /**
     * matches() requires the whole string to be in the U+4E00 to U+9FA5 range. Mixed or empty
     * strings give false, so this is not a "contains" test.
     */
    public static boolean containsChinese(String input) {
        return chinesePattern.matcher(input).matches();
    }

    public static boolean isHwThemeEnabled(Context context) {
        // DeviceUtils.isHonor() picks which of the two HwWidgetUtils classes answers.
        if (DeviceUtils.isHonor()) {
            return HwWidgetUtils.isHwTheme(context);
        }
        return huawei.android.widget.HwWidgetUtils.isHwTheme(context);
    }

    public static ArrayList<INativeAd> removeDuplicateAds(List<INativeAd> oldMapAds, List<INativeAd> newMapAds) {
        ArrayList<INativeAd> handleMapAds = new ArrayList<>(newMapAds);
        // An ad from the new list is dropped when any old ad has the same package name. Ads
        // without AppInfo on either side are always kept. Only the first equal entry is removed
        // per match.
        for (int i = 0; i < newMapAds.size(); i++) {
            for (int j = 0; j < oldMapAds.size(); j++) {
                INativeAd handleAd = newMapAds.get(i);
                AppInfo newAppInfo = newMapAds.get(i).getAppInfo();
                AppInfo oldAppInfo = oldMapAds.get(j).getAppInfo();
                if (!(newAppInfo == null || oldAppInfo == null || !newAppInfo.getPackageName().equals(oldAppInfo.getPackageName()))) {
                    handleMapAds.remove(handleAd);
                }
            }
        }
        return handleMapAds;
    }

    /**
     * Newer files sort first. Equal times fall back to a collator comparison of lowercased names,
     * with a null name compared as "". English lowercasing keeps the order independent of the
     * device locale.
     */
    public static int compareByModifiedTime(CommonFileBean p1, CommonFileBean p2, Collator collator) {
        long l1 = p1.getLastModified();
        long l2 = p2.getLastModified();
        if (l1 > l2) {
            return -1;
        }
        if (l1 < l2) {
            return 1;
        }
        String fileName1 = p1.getFileName() == null ? "" : p1.getFileName();
        return collator.compare(fileName1.toLowerCase(new Locale("en")), (p2.getFileName() != null ? p2.getFileName() : "").toLowerCase(new Locale("en")));
    }

    public static void applyMarginsForLayout(Activity activity, boolean useTransparentNavigationBar, View layout, int margin, int bottomMargin) {
        int end;
        int top;
        // In multi-window mode the margin becomes a top margin; otherwise it becomes a left
        // margin.
        if ((activity == null || !isInMultiWindow(activity)) ? false : true) {
            top = margin;
            end = 0;
        } else {
            top = 0;
            end = margin;
        }
        int start = end;
        if (useTransparentNavigationBar) {
            // A transparent navigation bar keeps the top margin in both modes, so the margin can
            // land on top and left at once.
            setViewMargins(layout, start, margin, 0, bottomMargin);
        } else {
            setViewMargins(layout, start, top, 0, bottomMargin);
        }
    }

    public static void checkTextLink(String linkText, Handler handler, Context context, boolean isJump) {
        // Cloud login is queried asynchronously only for login state 1. Failure messages are sent
        // only when isJump is set; otherwise every failure path returns silently.
        int loginState = getHwAccountLoginState(context);
        if (!isTabletNetworkAllowed()) {
            FilesLogger.logInfo(TAG, "checkTextLink extServiceUnable");
            if (isJump) {
                sendCheckTextLinkFailMsg(handler);
                return;
            }
            return;
        }
        if (loginState == 1) {
            CommonUtil.queryCloudLogin(context, new QueryCloudLoginCallback() {
                @Override
                public void loginResult(boolean isCloudLogin) {
                    AssetModeUtil.setCloudLogin(isCloudLogin);
                    // The link check runs on the task executor only with both a cloud login and a
                    // handler to report back to.
                    if (isCloudLogin && handler != null) {
                        TaskExecutor.getInstance().execute(new LinkCheckTask(linkText, handler), false);
                        return;
                    }
                    if (isJump) {
                        HiDiskCommonUtil.notifyTextLinkCheckFailed(handler);
                    }
                }
            });
        } else if (isJump) {
            sendCheckTextLinkFailMsg(handler);
        }
    }

    public static HwBottomNavigationView getBottomNavigation(String activityKey) {
        if (TextUtils.isEmpty(activityKey)) {
            return null;
        }
        return bottomNavigationViews.get(activityKey);
    }

    public static String formatDate(Date date, String format) {
        CharSequence sequence = DateFormat.format(format, date);
        // DateFormat.format may return a non-String CharSequence; in that case an empty string is
        // returned.
        if (sequence instanceof String) {
            return (String) sequence;
        }
        return "";
    }

    public static String getQuickAccessDetailPath(String path) {
        if (TextUtils.isEmpty(path)) {
            FilesLogger.logWarn(TAG, "getQuickAccessDetailPath: path isEmpty");
            return "";
        }
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Iterator<String> it = PathManager.getInstance().getExternalStoragePaths().iterator();
        while (it.hasNext()) {
            if (path.equals(it.next())) {
                return path + "/";
            }
        }
        return path + "/*/";
    }

    public static long getAllSortInfo() {
        // The value -1 marks "not yet loaded". After the first read the stored value is kept in
        // memory and the preferences are not read again.
        if (defaultSortInfo == -1) {
            SharedPreferences preferences = AssetModeUtil.getSharedPreferences(AppManager.getInstance().getContext(), "sortInfo", 0);
            if (preferences != null) {
                defaultSortInfo = preferences.getLong("allSortInfo", SortDefaults.DEFAULT_SORT_INFO);
            } else {
                defaultSortInfo = SortDefaults.DEFAULT_SORT_INFO;
            }
        }
        return defaultSortInfo;
    }

    /**
     * The platform check is made by reflection. When the class or method is missing or the call
     * fails, the result defaults to true, so the operation is allowed.
     */
    public static boolean checkHwSystemAllowOp() {
        boolean ret = true;
        try {
            Class hwSystemManager = Class.forName("android.hsm.HwSystemManager");
            ret = ((Boolean) hwSystemManager.getDeclaredMethod("allowOp", Integer.TYPE).invoke(hwSystemManager, 16777216)).booleanValue();
            FilesLogger.logInfo(TAG, "ret= " + ret);
            return ret;
        } catch (ClassNotFoundException e) {
            FilesLogger.logError(TAG, "HwSystemManager not found e: " + e.toString());
            return ret;
        } catch (NoSuchMethodException e2) {
            FilesLogger.logError(TAG, "allowOp not found e: " + e2.toString());
            return ret;
        } catch (Exception e3) {
            FilesLogger.logError(TAG, "Exception not found e: " + e3.toString());
            return ret;
        }
    }

    public static boolean isInMultiWindow(Activity activity) {
        try {
            return activity.isInMultiWindowMode();
        } catch (Exception e) {
            FilesLogger.logError(TAG, "ClassNotFoundException in isInMultiWindow");
            return false;
        }
    }

    public static int getUrlType(String linkText) {
        if (TextUtils.isEmpty(linkText)) {
            FilesLogger.logInfo(TAG, "isUrlCanResolute link is null");
            return 0;
        }
        String formattedLink = linkText.toLowerCase(Locale.ENGLISH);
        // Matching on the scheme prefix ignores case. The codes are 1 for https, 2 for http, 3 for
        // magnet and 4 for ftp, with 0 for empty or unknown links.
        if (formattedLink.startsWith("https:")) {
            return 1;
        }
        if (formattedLink.startsWith("http:")) {
            return 2;
        }
        if (formattedLink.startsWith("magnet:")) {
            return 3;
        }
        if (formattedLink.startsWith("ftp:")) {
            return 4;
        }
        return 0;
    }

    public static void removeLinkCache(String linkText) {
        // Both link caches are keyed by the link text and are cleared together.
        extraParams.remove(linkText);
        secondaryStrings.remove(linkText);
    }

    public static void sendCheckTextLinkFailMsg(Handler handler) {
        if (handler == null) {
            FilesLogger.logInfo(TAG, "sendCheckTextLinkFailMsg handler is null");
            return;
        }
        Message message = handler.obtainMessage();
        // Handler receivers identify the failed link check by this what code.
        message.what = 7018;
        handler.sendMessage(message);
    }

    public static void applyMarginsWithNavBar(Context context, View view, int top, int bottom, int end) {
        if (RotationUtil.isLandscape(context)) {
            setViewMargins(view, 0, top, end, bottom);
        } else {
            setViewMargins(view, 0, top, 0, bottom);
        }
    }

    public static void cleanRecentData() {
        try {
            // The recent-item state is reset before the stored scan time and count are removed, so
            // the next scan starts from scratch. Errors are only logged, which can leave the reset
            // half done.
            RecentItemTableManager.getInstance().resetStatus();
            RecentItemTableManager.getInstance().setLoadFinished(true);
            RecentItemTableManager.getInstance().setSendPending(true);
            RecentScanManager.getInstance().reset();
            SharedPreferences deleteSpTime = PreferenceUtils.getSharedPreferences(AppManager.getInstance().getContext(), "FileManager_SP");
            if (deleteSpTime != null) {
                SharedPreferences.Editor editor = deleteSpTime.edit();
                editor.remove("recent_scan_time");
                editor.remove("recent_scan_count");
                editor.remove("first_enter_vision_1");
                // commit writes synchronously, so the keys are gone before this method returns.
                editor.commit();
            } else {
                FilesLogger.logError(TAG, "cleanRecentData sp null");
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "cleanRecentData ERROR --> " + e.toString());
        }
    }

    // Reads the sort info of a category once from its preferences and caches it; -1 without a category.
    public static long getSortInfo(SortCategory category) {
        long sortInfo;
        if (category != null) {
            // The cache and the preferences file are both keyed by the category key. Once cached,
            // a value is returned without rereading the preferences.
            Long cached = sortInfoCache.get(category.getKey());
            if (cached == null) {
                SharedPreferences preferences = AssetModeUtil.getSharedPreferences(AppManager.getInstance().getContext(), category.getKey(), 0);
                if (preferences != null) {
                    sortInfo = preferences.getLong("allSortInfo", getDefaultSortValue(category));
                } else {
                    sortInfo = getDefaultSortValue(category);
                }
                sortInfoCache.put(category.getKey(), sortInfo);
            } else {
                sortInfo = cached;
            }
        } else {
            sortInfo = -1L;
        }
        return sortInfo;
    }

    public static boolean isProtectedPath(CommonFileBean file, List<String> pathPrefixes, List<String> extraPathPrefixes) {
        boolean isRestricted = AppManager.getInstance().isAndroidDirRestricted();
        // Returns false whenever the restriction is off, the file is null, or the path is empty.
        if (isRestricted && file != null) {
            String filePath = file.getFilePath();
            if (TextUtils.isEmpty(filePath)) {
                return false;
            }
            // The path is lowercased with an English locale before any comparison. Under the
            // primary storage root, only the android folder itself and its obb and data subtrees
            // count. The prefix lists are consulted only for paths outside that root.
            String lowerPath = filePath.toLowerCase(Locale.ENGLISH);
            if (lowerPath.startsWith("/storage/emulated/0")) {
                return TextUtils.equals(lowerPath, "/storage/emulated/0/android")
                        || lowerPath.startsWith("/storage/emulated/0/android/obb")
                        || lowerPath.startsWith("/storage/emulated/0/android/data");
            }
            if (!DeviceUtils.isEmpty(pathPrefixes) && !DeviceUtils.isEmpty(extraPathPrefixes)) {
                return matchesAnyPath(lowerPath, pathPrefixes) || matchesAnyPath(lowerPath, extraPathPrefixes);
            }
            if (!DeviceUtils.isEmpty(extraPathPrefixes)) {
                return matchesAnyPath(lowerPath, extraPathPrefixes);
            }
            if (!DeviceUtils.isEmpty(pathPrefixes)) {
                return matchesAnyPath(lowerPath, pathPrefixes);
            }
        }
        return false;
    }

    public static void updateActivityWindow(Activity activity) {
        // A missing activity or window is logged and skipped, never thrown.
        if (activity == null) {
            FilesLogger.logWarn(TAG, "act null");
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            FilesLogger.logWarn(TAG, "window null");
            return;
        }
        updateWindow(window);
    }
}
