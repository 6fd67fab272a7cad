package unnamed;
import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hianalytics.v2.HiAnalytics;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.common.view.activity.HiDiskBaseActivity;
import com.huawei.hidisk.common.view.dialog.InputDialog;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.data.IAd;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.uikit.hweffect.engine.HwBlurEngine;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.PrivilegedAction;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;

public class AppUtils {
    private static final String TAG = "HiDiskCommonUtil";

    private static final String UBA_TAG_KEY_CKF = "CKF";

    public static final String FILE_MANAGER_PKG = "com.huawei.filemanager";

    private static final String JSON_MESSAGE = "msg";

    protected static final String UI_REGULAR_FORMAT = "yyyy/MM/dd";

    protected static final String UI_ENGLISH_FORMAT = "dd/MM/yyyy";

    private static final int HALF = 2;

    private static final long TIME_MILLIS = 24L * 60 * 60 * 1000;

    private static final double THOUSAND = 1000.0;

    private static final int BINARY = 1024;

    private static final int NUMBER_0 = 0;

    private static final int NUMBER_1 = 1;

    private static final int NUMBER_3 = 3;

    private static final int NUMBER_4 = 4;

    private static final int NUMBER_7 = 7;

    private static final int TIME_DEVIATION = 1000;

    private static final int NUMBER_10 = 10;

    private static final int DEFAULT_VALUE = 0;

    public static Context appContext;

    public static boolean allowed;

    public static boolean agreeFlag;

    public static boolean isDebugMode;

    public static boolean cloudEnabled = false;

    public static volatile boolean isTaskStop;

    public static volatile boolean isCancelled2;

    public static volatile boolean busy;

    public static volatile int activeCount;

    public static ArrayList<CloudFileInfo> pendingFiles = new ArrayList<>();

    public static int sortType;

    public static ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();

    public static final ReentrantLock lock = new ReentrantLock();

    public static final ReentrantLock cacheLock = new ReentrantLock();

    public static HashMap<String, Boolean> booleanCache = new HashMap<>();

    public static final HashMap<String, Long> lastClickTimeMap = new HashMap<>();

    public static long lastClickTime;

    public static String lastClickTag;

    public static boolean isEditMode;

    public static boolean firstLaunch;

    public static final boolean immersiveSupported;

    public static boolean isInitialized;

    public static volatile boolean initialized;

    public static HwBlurEngine blurEngine;

    public static HashMap<String, Long> timeCache;

    public static boolean dayFirstFormat;

    public static int mStyle;

    public static volatile Map<String, List<CloudFileInfo>> categoryFileCache;

    public static volatile Map<String, Boolean> boolCacheMap;

    public static class InputDialogClickListener implements DialogInterface.OnClickListener {
        public final String fileName;

        public final boolean checkWhiteList;

        public final InputDialog dialog;

        public InputDialogClickListener(String fileName, boolean checkWhiteList, InputDialog dialog) {
            this.fileName = fileName;
            this.checkWhiteList = checkWhiteList;
            this.dialog = dialog;
        }

        @Override
        public void onClick(DialogInterface dialog1, int which) {
            if (this.dialog != null) {
                this.dialog.setFileName(this.fileName);
                this.dialog.selectFileName(this.fileName, this.checkWhiteList);
            }
        }
    }

    public static void setActivityStatusBarColor(final Activity activity) {
        if (activity == null) {
            return;
        }

        try {
            setStatusBarTransparent(activity);
            if (immersiveSupported) {
                if (hasNotchInScreen(activity)) {
                    Window window = activity.getWindow();
                    if (window == null) {
                        return;
                    }

                    View decorView = window.getDecorView();
                    if (decorView != null) {
                        decorView.setBackground(activity.getDrawable(R.color.hicloud_hmos_bg));
                    }
                }
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "setActivityStatusBarColor exception: " + e.toString());
        }
    }

    public static void highlightText(Activity activity, TextView txtName, String keyword, String content, int color) {
        if (txtName == null || null == activity || activity.isFinishing()) {
            return;
        }
        String name = content;
        if (name.contains(keyword)) {
            TextHighlighter textHighlighter;
            Resources res = activity.getResources();
            int colorAccent = res.getColor(color, null);
            textHighlighter = new TextHighlighter(colorAccent);
            char [] keywordArray = keyword.toUpperCase(Locale.getDefault()).toCharArray();
            textHighlighter.highlight(txtName, name, keywordArray);
        }
    }

    public static boolean isParentPackage(String pkg1, String pkg2) {
        if (pkg1.contains(".") && !pkg2.contains(".") && !pkg1.endsWith(".")) {
            return true;
        } else {
            return false;
        }
    }

    public static void cleanRecentData() {
        try {
            RecentItemTableManager.getInstance().resetStatus();
            RecentItemTableManager.getInstance().setAutoRefresh(true);
            RecentItemTableManager.getInstance().setRefreshFlag(true);
            RecentHandlerRegistry.getInstance().reset();
            Context context = AppManager.getInstance().getContext();
            SharedPreferences sp = PrefsUtil.getSharedPreferences(context, "FileManager_SP");
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                editor.remove("recent_scan_time");
                editor.remove("recent_scan_count");
                editor.remove("first_enter_vision_1");
                editor.commit();
            } else {
                FilesLogger.e(TAG, "cleanRecentData sp null");
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "cleanRecentData ERROR --> " + e.toString());
        }
    }

    public static boolean isAppExist(Context context, String packageName) {
        ApplicationInfo info = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            info = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            FilesLogger.e(TAG, "isAppExist exception : " + e.toString());
        }

        return (info != null) ? true : false;
    }

    public static void initOnActivityStart(Activity activity) {
        AppManager.getInstance().setAgreementDialogShown(false);
        if (activity != null) {
            if (isSupportedEdition() && 0 ==
                    AppManager.getInstance().getAgreementCheckTime() && isTermsAgreed()) {
                AppManager.getInstance().saveAgreementCheckTime();
                AppManager.getInstance().setAgreementInitVersion(20211230L);
            }
        }
    }

    public static boolean isFastClick(String tag, int timeInterval) {
        long nowTime = System.currentTimeMillis();
        boolean result = false;
        if (null == tag || lastClickTag == null || tag.equals(lastClickTag)) {
            long time = nowTime - lastClickTime;
            FilesLogger.i(TAG, "isFastClick :time = " + time);
            if (0 < time && time < timeInterval) {
                result = true;
                FilesLogger.i(TAG, "is fast isFastClick");
            }
        }
        if (!result) {
            lastClickTag = tag;
            lastClickTime = nowTime;
        }

        return result;
    }

    public static boolean cloudDiskContextHasNull() {
        boolean isContextHasNull = false;
        Context appContext = AppContextHolder2.getContext();

        if (appContext == null || CloudDiskManager2.getInstance().getContext() == null
                || null == AccountManager4.getInstance().getAccount() || null == AppManager.getInstance().getContext()) {
            isContextHasNull = true;
        }
        FilesLogger.i(TAG, "cloudDiskContextHasNull: " + isContextHasNull);
        return isContextHasNull;
    }

    public static void setActionBarHomeEnabled(ActionBar actionBar, boolean homeAsUpEnabled) {
        if (null == actionBar) {
            return;
        }
        if (isEditMode) {
            actionBar.setDisplayShowHomeEnabled(homeAsUpEnabled);
            return;
        }

        if (homeAsUpEnabled) {
            actionBar.setDisplayShowHomeEnabled(false);
        } else {
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    public static String getOpenThirdAppPackage(Activity activity) {
        String openThirdAppPackage = null;
        try {
            openThirdAppPackage = activity.getCallingPackage();
            if (TextUtils.isEmpty(openThirdAppPackage)) {
                Field mReferrerField = Class.forName("android.app.Activity").getDeclaredField("mReferrer");
                mReferrerField.setAccessible(true);
                openThirdAppPackage = (String) mReferrerField.get(activity);
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "getOpenThirdApp error:" + e.toString());
        }
        return openThirdAppPackage;
    }

    public static void setNavigationBarColorWithBlur(Activity activity, boolean needRestore, int color) {
        if (needRestore && SplitModeUtils.isNavigationSplit(activity)) {
            return;
        }
        if (null != blurEngine) {
            boolean isBlurMode = blurEngine.isShowHwBlur(getBottomNavigationViewFor(activity));
            if (null != activity && !isBlurMode) {
                Window window = activity.getWindow();
                window.setNavigationBarColor(color);
            }
        }
    }

    public static String getMenuItemType(int menuId) {
        if (menuId == R.id.menu_share_button || menuId == R.id.share_top
                || menuId == R.id.share_bottom) {
            return "share";
        } else if (menuId == R.id.menu_bookmark || menuId == R.id.favorite_top
                || menuId == R.id.favorite_bottom) {
            return "bookmark";
        } else if (menuId == R.id.menu_delete_button || menuId == R.id.delete_bottom
                || menuId == R.id.delete_top) {
            return "delete";
        } else if (menuId == R.id.menu_cut_button || menuId == R.id.pop_menu_cut) {
            return "move";
        }
        return "";
    }

    public static String getFileExtension(final File file) {
        if (file == null) {
            throw new IllegalArgumentException("The file is illegal argument:");
        }
        return getExtensionByName(file.getName());
    }

    public static void setTopBarStyle(final AppBarLayout barLayout, Activity activity) {
        if (SplitModeUtils.isNavigationSplit(activity)) {
            return;
        }
        if (null == activity || null == barLayout) {
            return;
        }
        Window window = activity.getWindow();
        Resources res = activity.getResources();
        if (window == null || res == null) {
            return;
        }
        if (AppUtils.isEInkSupported()) {
            barLayout.setBackgroundResource(R.color.white);
            window.setStatusBarColor(res.getColor(R.color.white));
        } else {
            barLayout.setBackgroundResource(R.color.hidisk_category_tab_bg);
            window.setStatusBarColor(res.getColor(R.color.hidisk_category_tab_bg));
        }
    }

    public static float dpToPx(Context context, float dp) {
        if (context == null) {
            return DEFAULT_VALUE;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return DEFAULT_VALUE;
        }
        DisplayMetrics metrics = resources.getDisplayMetrics();

        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static int getComponentEnabledState(Context context, PackageManager pm, Class<?> cls) {
        ComponentName cn = new ComponentName(context, cls);
        int ienable = pm.getComponentEnabledSetting(cn);
        FilesLogger.i(TAG, "ienable=" + ienable);
        return ienable;

    }

    public static boolean isFastThousandClick(int type, int position) {
        String tag = String.format(Locale.ENGLISH, "%d-%d", type, position);
        FilesLogger.i(TAG, "isFastThousandClick :tag = " + tag
                + " ; lastClickTag= " + lastClickTag);
        return isFastClick(tag, 1000);
    }

    public static int parseSuffixNumber(String name, String suffix) {
        int suffixNum;
        int number = NumberParser.parseInt(suffix.substring(name.length()));
        if (number == Integer.MAX_VALUE) {
            number = 0;
            return number;
        } else {
            suffixNum = number;
        }
        return suffixNum;
    }

    public static boolean containsLetter(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (Character.isLetter(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static String toJsonArrayString(List<String> list) {
        JSONArray jsonArray = new JSONArray();
        for (String item : list) {
            jsonArray.put(item);
        }
        return jsonArray.toString();
    }

    public static PackageInfo getPackageInfoWithAlias(
        PackageManager pm, String packageName) {
        String replaceName = null;
        if ("com.android.email".equals(packageName)) {
            replaceName = "com.huawei.email";
        } else if ("com.android.soundrecorder".equals(packageName)) {
            replaceName = "com.huawei.soundrecorder";
        }

        HashMap<String, String> hashMap = AppMapHolder.getInstance().getMap();
        if (hashMap.containsKey(packageName)) {
            replaceName = hashMap.get(packageName);
        }
        if (TextUtils.isEmpty(replaceName)) {
            return null;
        }
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = pm.getPackageInfo(replaceName, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            FilesLogger.w(TAG, "pkgInfo error: " + replaceName + ", "
                + e.toString());
        }
        return pkgInfo;
    }

    public static boolean isSpecialCategory(String category, int expand) {
        if ("cloud_disk".equals(category)) {
            return true;
        }

        if ("strong_box".equals(category)) {
            return true;
        }

        if (expand > 0) {
            return false;
        } else {
            return true;
        }
    }

    public static String formatDateTime(long millis, Calendar calendar) {
        Context contextApp = AppManager.getInstance().getContext();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.setTimeInMillis(millis);
        String date = formatDate(calendar.getTime());
        SimpleDateFormat localTimeFormat = new SimpleDateFormat(
            contextApp.getResources().getString(R.string.time_format));
        return date + " " + localTimeFormat.format(calendar.getTime());
    }

    public static void reportEvent(int eventId, String key, String position) {
        LinkedHashMap<String, String> value = new LinkedHashMap<>();
        value.put(key, position);
        addReportBI2(value);
        reportHiAnalyticsEvent(eventId, value);
    }

    public static boolean hasFlag1(SortFlagHolder holder, int index) {
        if (holder != null) {
            return (getSortTypeAt(holder, index) & NUMBER_1) == NUMBER_1;
        } else {
            return isFlagOne(index);
        }
    }

    public static void setLinearButtonWidth(HwButton button, Context context) {
        if (button == null) {
            FilesLogger.e(TAG, "setLinearButtonWidth BUTTON NULL");
            return;
        }
        if (!NetworkUtil.isTablet()) {
            int windowWidth = CommonUtil.getDisplayWidth(context);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                ViewUtils3.getLayoutParams(button);
            // A single button takes half of the display width
            params.width = windowWidth / HALF;
            button.setLayoutParams(params);
        }
    }

    public static void setActionBarStyle(Activity activity, ActionBar actionbar) {
        if (SplitModeUtils.isNavigationSplit(activity)) {
            return;
        }
        if (actionbar == null || activity == null) {
            return;
        }
        actionbar.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.hidisk_action_bar_bg_gray_8_0)));
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.hidisk_action_bar_bg_gray_8_0));
    }

    public static boolean hasFlag4(SortFlagHolder holder, int index) {
        return (getSortTypeAt(holder, index) & NUMBER_4) == NUMBER_4;
    }

    public static int getImageFilterSize(Context context) {
        int size = PrefsUtil.getInt(context, "image_filter_size", "image_custom_size", 0);
        if (true == CommonUtil.useDecimalUnits) {
            size = (int) size * (int) THOUSAND;
        } else {
            size = BINARY * size;
        }
        return size;
    }

    public static String formatSize(String left, String right) {
        return String.format(Locale.ENGLISH, "%s X %s", left, right);
    }

    public static Drawable getAppIcon(PackageManager pm, String pkgName) {
        PackageInfo packageInfo = getPackageInfo(pm, pkgName);

        return getAppIconFromInfo(packageInfo, pm);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            FilesLogger.e(TAG, "getInnerReqThread NameNotFoundException");
        }

        if (InnerReqConfig.disabled) {
            return false;
        } else {
            return packageInfo != null ? true: false;
        }
    }

    public static boolean hasCameraPermission(Activity act) {
        return act != null && PackageManager.PERMISSION_GRANTED
                == act.checkSelfPermission(Manifest.permission.CAMERA);
    }

    public static String formatDate(Date date) {
        if (isChineseLanguage()) {
            return formatDateWithPattern(date, UI_REGULAR_FORMAT);
        } else {
            if (isEnglish()) {
                return formatDateWithPattern(date, UI_ENGLISH_FORMAT);
            } else {
                java.text.DateFormat format = DateFormat.getDateFormat(AppManager.getInstance().getContext());
                return format.format(date);
            }
        }
    }

    public static boolean isOneDayPassed(long lastTimeStamp) {
        return System.currentTimeMillis() - lastTimeStamp >= TIME_MILLIS;
    }

    public static Bitmap getAppBitmap(PackageManager pm, String pkgName,
                                      BitmapCache2 bitmapCache, Context context) {
        if (null == pkgName) {
            return null;
        }
        return getAppBitmapByPackage(pm, pkgName, bitmapCache, context);
    }

    public static int getBarsHeight(Activity activity) {
        int height = 0;

        if (activity != null) {
            height = getActionBarHeight(activity) + getStatusBarHeight(activity);
        }
        return height;
    }

    public static void clearCaches() {
        categoryFileCache.clear();
        boolCacheMap.clear();
    }

    public static void showBottomTab(Activity activity, boolean isVisible, int navItemIndex, boolean isUseCustomAnimation) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (SplitModeUtils.isNavigationSplit(activity)) {
            if (stackTrace != null && stackTrace.length >= NUMBER_4) {
                StackTraceElement stackTraceElement = stackTrace[NUMBER_3];
                FilesLogger.i(TAG, "showBottomTab: className:" + stackTraceElement.getClassName()
                        + " methodName:" + stackTraceElement.getMethodName() + " isShow:" + isVisible
                        + " itemCheckedIndex:" + navItemIndex);
            }
        }

        putNavBarFlag(activity, isVisible);
        if (!isVisible) {
            com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView bottomNavigationView =
                    getBottomNavigationViewFor(activity);
            if (bottomNavigationView != null) {
                FilesLogger.i(TAG, "showBottomTab : removeMenuItems");
                bottomNavigationView.removeMenuItems();
            }
            int category = NUMBER_0;
            if (activity instanceof HiDiskBaseActivity) {
                category = ((HiDiskBaseActivity) activity).getCategory().getCode();
            }
            boolean needWhiteNavBar = false;
            if (category == NUMBER_0 || category == NUMBER_7) {
                needWhiteNavBar = true;
            }
            if (needWhiteNavBar) {
                setNavigationBarWhite(activity);
            } else if (isEditMode) {
                setNavBarColorDefault(activity);
            } else {
                setNavigationBarWhite(activity);
            }
            if (!firstLaunch) {
                if (isEditMode) {
                    setNavBarColorDefault(activity);
                }
                firstLaunch = true;
            }
        } else {
            showBottomTabItem(activity, navItemIndex, isUseCustomAnimation);
        }
    }

    public static void reportCategoryView(CategoryEnum category) {
        int code = getCategoryCode(category);
        if (code < 0) {
            return;
        }
        reportStatus(code);
        UBAAnalyze.b("PVF","" + code, "1", "8");
    }

    public static boolean isFastClickForImage(int from, int position) {
        String key = String.format(Locale.ENGLISH, "%d-%d", from, position);
        FilesLogger.i(TAG, "isFastClickForImage :tag = " + key + " ; lastClickTag= " + lastClickTag);
        return isFastClickByTag(key);
    }

    public static Intent buildViewIntent(String action) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(action));
        intent.setPackage(FILE_MANAGER_PKG);
        return intent;
    }

    public static boolean isConflictingName(String name1, String name2) {
        if (name1 == null || name2 == null) {
            return false;
        }
        boolean bothHasExt = name1.contains(".") && name2.contains(".");
        boolean isName1Parent = isParentPackage(name1, name2);
        boolean isName2Parent = isParentPackage(name2, name1);
        if (bothHasExt) {
            return !getBaseName(name1).equals(getBaseName(name2));
        }
        return isName1Parent || isName2Parent;
    }

    public static String wrapRtlText(Context context, String originPath) {
        if (context == null) {
            return originPath;
        }
        if (CommonUtil.isRtlLanguage(context)) {
            return ("\u200F" + originPath).replaceAll("/", "\u200F/");
        }
        return originPath;
    }

    public static String formatElapsed(long elapseMillis) {
        StringBuilder stringBuilder = new StringBuilder(NUMBER_10);
        long sec = elapseMillis / TIME_DEVIATION;
        return DateUtils.formatElapsedTime(stringBuilder, sec);
    }

    public static void reportHiAnalyticsEvent(int eventId, LinkedHashMap<String, String> params) {
        if (!isReportEnabled() || !isTermsAgreed()) {
            return;
        }
        try {
            String eventName = String.valueOf(eventId);
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            addReportBI2(params);
            linkedHashMap.putAll(params);
            AnalyticsUtil.addCommonParams(linkedHashMap, true, true);
            HiAnalytics.onEvent(NUMBER_0, eventName, linkedHashMap);
            if (DebugConfig.enabled) {
                LinkedHashMap<String, String> linkedHashParams = new LinkedHashMap<>();
                linkedHashParams.putAll(linkedHashMap);
                AnalyticsUtil.logParams(linkedHashParams);
                String result = "HiAnalytics eventID：" +
                        eventId +
                        "key-values:" +
                        linkedHashParams.toString();
                FilesLogger.d(TAG, result);
            }
        } catch (Exception ex) {
            FilesLogger.e(TAG, "report exception: " + ex.toString());
        }
    }

    public static void reportRecommendedAd(List<INativeAd> adList) {
        LinkedHashMap<String, String> keyValueList = new LinkedHashMap<>();
        keyValueList.put("recommended_ad_return_num", String.valueOf(adList.size()));
        StringBuilder adPkgList = new StringBuilder();
        for (int i = 0; i < adList.size(); i++) {
            IAd ad = adList.get(i);
            if (ad != null) {
                AppInfo appInfo = ad.getAppInfo();
                if (appInfo != null) {
                    String pkgName = appInfo.getPackageName();
                    if (pkgName != null) {
                        if (i > 0) {
                            adPkgList.append(", ");
                        }
                        adPkgList.append(pkgName);
                    }
                }
            }
        }
        keyValueList.put("recommended_ad_return_apps", adPkgList.toString());
        reportEventWithMap("recommended_ad_return", keyValueList);
        UBAAnalyze.a(
                UBA_TAG_KEY_CKF, "recommended_ad_return", keyValueList);
    }

    public static void setFullScreenUi(Activity activity, View rootView) {
        if (activity == null || !ImmersiveUtil.isImmersive(activity) || !immersiveSupported) {
            return;
        }

        Window window = activity.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                ImmersiveListener immersiveListener = new ImmersiveListener(activity, true);
                ImmersiveUtil.setImmersive(rootView, activity, immersiveListener);
            }
        }
    }

    public static String formatDateTimeString(long mTotalSize) {
        Context context = AppManager.getInstance().getContext();
        if (context == null) {
            return "";
        }
        asLong(mTotalSize);
        return context.getResources().getString(R.string.iw_ltr_arab_escape,
                CommonUtil.formatFileSize(context, mTotalSize));
    }

    public static class LoginReportTask extends FixedModeItem {
        public String result;

        public String message;

        public LoginReportTask(String result, String message) {
            this.result = result;
            this.message = message;
        }

        @Override
        public void call() {
            try {
                ReportBuilder builder = new ReportBuilder();
                builder.setServiceName("com.huawei.hidisk\u0001_cloud");
                builder.setEventId(ErrorMessageProvider.getEventId("07042"));
                builder.setEventCode("07042");
                builder.setMessage(message);
                builder.setResult(result);
                builder.setUserId(AccountManager2.getInstance().getUserId());
                ReportUtils.report(builder);
                UBAAnalyze.a(
                        UBA_TAG_KEY_CKF, result, JSON_MESSAGE, message);
            } catch (Exception e) {
                FilesLogger.e(TAG, "reportLoginResult exception: " + e.toString());
            }
        }

        @Override
        public TaskType.ItemType getEnum() {
            return TaskType.ItemType.DATA_ANALYZE;
        }
    }

    public static class SetAccessibleMethodAction implements PrivilegedAction {
        public Method method;

        public SetAccessibleMethodAction(Method method1) {
            method = method1;
        }

        @Override
        public Object run() {
            method.setAccessible(true);
            return null;
        }
    }

    public static class SetAccessibleFieldAction implements PrivilegedAction {
        public Field field;

        public SetAccessibleFieldAction(Field field) {
            this.field = field;
        }

        @Override
        public Object run() {
            field.setAccessible(true);
            return null;
        }
    }
}
