package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hidisk.common.R$color;
import com.huawei.hidisk.common.R$plurals;
import com.huawei.hidisk.common.R$string;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.distributed.BaseDistributedDeviceBean;
import com.huawei.hidisk.common.presenter.interfaces.IManageable;
import com.huawei.openalliance.ad.download.app.AppStatus;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.listeners.AppDownloadListener;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;
import com.huawei.uikit.hweffect.engine.HwBlurEngine;
import com.huawei.uikit.phone.hwbottomnavigationview.widget.HwBottomNavigationView;
import java.io.File;
import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class AppUtils {
    public static final ReentrantLock lock = new ReentrantLock();
    public static View bottomBar;
    public static CommonFileBean currentFile2;
    public static BaseDistributedDeviceBean distributedDevice;
    public static FileItem2 currentItem;
    public static LoadState loadState;
    public static String currentPath;
    public static ImageView backView;
    public static Context appContext;
    public static boolean checked = false;
    public static Fragment homeFragment;
    public static boolean isEditMode;
    public static int sortType;
    public static volatile ArrayList<CommonFileBean> fileList;
    public static volatile ArrayList<FileItem2> cachedFiles;
    public static ArrayList<CloudFileInfo> filteredFiles;
    public static Fragment currentFragment;
    public static Fragment currentFragment2;
    public static int cachedIndex = -1;
    public static volatile boolean enabled;
    public static volatile boolean isCancelled;
    public static volatile int activeCount;
    public static volatile boolean isAnalyzing;
    public static ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();
    public static volatile boolean isDebugMode;
    public static boolean initialized;
    public static boolean isTabletLayout;
    public static boolean allowed;
    public static boolean blocked;
    public static boolean autoRefresh = true;
    public static boolean confirmed;
    public static boolean isInitialized;
    public static boolean isDemoMode;
    public static Locale locale = Locale.getDefault();
    public static HashMap<CommonFileBean.From, Collator> collatorCache = new HashMap<>();
    public static HashMap<CommonFileBean.From, Collator> chineseCollators = new HashMap<>();
    public static Map<String, String> customNameMap = new HashMap<>();
    public static boolean isPendingRefresh;
    public static ArrayList<CommonFileBean> beanList;
    public static HashMap<String, HwBottomNavigationView> bottomNavigationViews;
    public static long lastClickTime;
    public static HwBlurEngine blurEngine;

    public static String getFileName(String str) {
        if (str == null) {
            return null;
        }
        return str.substring(str.lastIndexOf(File.separator) + 1);
    }

    public static String getRecommendInfoUrl() {
        try {
            String baseUrl = CloudConfig2.getInstance().getBaseUrl();
            String language = LanguageUtil.getLanguage();
            return baseUrl + "/cch5/PPS/ads/ad-personalized.htm?country=" + AccountManager2.getInstance().getCountryCode()
                    + "&language=" + language + "&version=latest";
        } catch (ConfigException e) {
            FilesLogger.e("HiDiskCommonUtil", "getRecommendInfoUrl error:" + e.toString());
            return "";
        }
    }

    public static Collator getCollator(CommonFileBean.From from) {
        return collatorCache.get(from);
    }

    public static void setCurrentFragment2(Fragment fragment) {
        currentFragment = fragment;
    }

    public static void setItemList(ArrayList<CloudFileInfo> arrayList) {
        filteredFiles.clear();
        filteredFiles.addAll(arrayList);
    }

    public static void setDataList(ArrayList<FileItem2> arrayList) {
        cachedFiles = new ArrayList<>();
        cachedFiles.addAll(arrayList);
    }

    public static void setActionBarBackground(View view) {
        if (view != null) {
            view.setBackgroundResource(isEditMode ? R$color.hidisk_action_bar_bg_gray : R$color.hidisk_action_bar_bg_gray_8_0);
        }
    }

    public static void enableCutoutMode(Activity activity) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        try {
            Field declaredField = attributes.getClass().getDeclaredField("layoutInDisplayCutoutMode");
            AccessController.doPrivileged(new SetAccessibleFieldAction(declaredField));
            declaredField.set(attributes, 1);
        } catch (Exception e) {
            FilesLogger.i("HiDiskCommonUtil", e.getMessage());
        }
    }

    public static class SetAccessibleFieldAction implements PrivilegedAction {
        public Field field;

        public SetAccessibleFieldAction(Field field) {
            this.field = field;
        }

        @Override
        public Object run() {
            this.field.setAccessible(true);
            return null;
        }
    }

    public static boolean isTestDemo(Context context) {
        String string = context != null ? Settings.Secure.getString(context.getContentResolver(), "DemoVersion") : "";
        FilesLogger.i("HiDiskCommonUtil", "getTestDemo --> " + string);
        return "true".equals(string);
    }

    public static StringBuilder getSortNameBuilder(String str) {
        ArrayList<Segment.SegmentToken> arrayList;
        StringBuilder sb = new StringBuilder();
        try {
            arrayList = ChineseSegmenter.getInstance().segment(str);
        } catch (Throwable e) {
            FilesLogger.e("HiDiskCommonUtil", "OldTransliteratUtil getSortNameBuilder error: " + e.toString());
            sb.append(str);
            arrayList = null;
        }
        if (arrayList != null) {
            Iterator<Segment.SegmentToken> it = arrayList.iterator();
            while (it.hasNext()) {
                sb.append(it.next().text);
                sb.append(" ");
            }
        }
        return sb;
    }

    public static boolean isSortNameEnabled(boolean z) {
        return shouldUseGridLayout(1, true, z);
    }

    public static String getParentPath(String str) {
        if (str == null || !str.contains(File.separator)) {
            return null;
        }
        return str.substring(0, str.lastIndexOf(File.separator));
    }

    public static void setLoadStatus(LoadState loadState2) {
        loadState = loadState2;
    }

    public static String getDeleteTipText(Context context, int i) {
        if (context == null) {
            return "";
        }
        if (i == 1) {
            return context.getString(R$string.delete_one_file_or_folder);
        }
        return context.getResources().getQuantityString(R$plurals.delete_file_or_folder, i, Integer.valueOf(i));
    }

    public static void setSelectedFiles(ArrayList<CommonFileBean> arrayList) {
        fileList = new ArrayList<>();
        fileList.addAll(arrayList);
    }

    public static int getStatusBarHeight(Activity activity) {
        try {
            Class<?> cls = Class.forName("com.android.internal.R$dimen");
            Object instance = cls.newInstance();
            return activity.getResources().getDimensionPixelOffset(NumberParser.parseInt(cls.getField("status_bar_height").get(instance).toString()));
        } catch (ClassNotFoundException e) {
            FilesLogger.e("HiDiskCommonUtil", "ClassNotFoundException: " + e.toString());
            return 0;
        } catch (NoSuchFieldException e2) {
            FilesLogger.e("HiDiskCommonUtil", "NoSuchFieldException: " + e2.toString());
            return 0;
        } catch (NumberFormatException e3) {
            FilesLogger.e("HiDiskCommonUtil", "NumberFormatException: " + e3.toString());
            return 0;
        } catch (IllegalAccessException e4) {
            FilesLogger.e("HiDiskCommonUtil", "IllegalAccessException: " + e4.toString());
            return 0;
        } catch (IllegalArgumentException e5) {
            FilesLogger.e("HiDiskCommonUtil", "IllegalArgumentException: " + e5.toString());
            return 0;
        } catch (InstantiationException e6) {
            FilesLogger.e("HiDiskCommonUtil", "InstantiationException: " + e6.toString());
            return 0;
        }
    }

    public static void reportTaskOperation(String str, String str2) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("task", str);
        linkedHashMap.put("operation", str2);
        addReportBI2(linkedHashMap);
        reportHiAnalyticsEvent(767, linkedHashMap);
        UBAAnalyze.a("PVF", String.valueOf(767), "1", "8", linkedHashMap);
    }

    public static boolean isGestureNavigation(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean isTabletDevice = NetworkUtil.isTabletDevice();
        int switchValue = ConfigReader.getSwitchValue(activity, isTabletDevice);
        boolean z = false;
        if (switchValue == -1) {
            return false;
        }
        if (isTabletDevice) {
            if (switchValue == 102) {
                z = true;
            }
            return z;
        }
        if (switchValue == 102) {
            z = true;
        }
        return z;
    }

    public static void disableCutoutMode(Activity activity) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        try {
            Field declaredField = attributes.getClass().getDeclaredField("layoutInDisplayCutoutMode");
            AccessController.doPrivileged(new SetAccessibleFieldAction(declaredField));
            declaredField.set(attributes, 0);
        } catch (Exception e) {
            FilesLogger.i("HiDiskCommonUtil", e.getMessage());
        }
    }

    public static void initAppDownloadListener(Context context) {
        if (context == null) {
            FilesLogger.e("HiDiskCommonUtil", "initAppDownloadListener error, context is null");
        } else if (canShowPersonalizationSwitch(context)) {
            HiAd.getInstance(context.getApplicationContext()).setAppDownloadListener(new AppDownloadListener() {
                @Override
                public void onAppOpen(AppInfo appInfo) {
                    FilesLogger.i("HiDiskCommonUtil", "onAppOpen");
                    if (appInfo == null) {
                        FilesLogger.e("HiDiskCommonUtil", "onAppOpen, appInfo is null");
                        return;
                    }
                    String packageName = appInfo.getPackageName();
                    AppUtils.reportAnalytics(734, "appId", packageName);
                    UBAAnalyze.a("PVF", String.valueOf(734), "1", "8", "appId", packageName);
                }

                @Override
                public void onAppOpen(String str) {
                }

                @Override
                public void onStatusChanged(AppStatus appStatus, AppInfo appInfo) {
                    FilesLogger.i("HiDiskCommonUtil", "onStatusChanged");
                    if (appInfo == null) {
                        FilesLogger.e("HiDiskCommonUtil", "onStatusChanged, appInfo is null");
                        return;
                    }
                    String packageName = appInfo.getPackageName();
                    if (appStatus.equals(AppStatus.WAITING)) {
                        FilesLogger.d("HiDiskCommonUtil", "BI report app start download, package name: " + packageName);
                        AppUtils.reportAnalytics(733, "appId", packageName);
                        UBAAnalyze.a("PVF", String.valueOf(733), "1", "8", "appId", packageName);
                    }
                }

                @Override
                public void onDownloadProgress(AppInfo appInfo, int i) {
                }

                @Override
                public void onUserCancel(AppInfo appInfo) {
                    FilesLogger.i("HiDiskCommonUtil", "onUserCancel, " + appInfo.getAppName());
                }
            });
        }
    }

    public static void initAnalytics(Context context) {
        boolean z = AppPreferences.getPrefs(context).getBoolean("is_hicloud_terms_confirm");
        int i = (!AccountManager2.getInstance().isLoggedIn() || !z) ? 0 : 1;
        String connectDestChannel = NetworkUtil.getChannel(context);
        long currentTimeMillis = System.currentTimeMillis();
        if (!TextUtils.isEmpty(connectDestChannel)) {
            if (i == 0) {
                CloudConfig2.getInstance().initServer(context, connectDestChannel, false);
                AnalyticsUtil.setEnabled(context, true);
                PrefsUtil.putLong(context, "hianlytics_url", "init_time", currentTimeMillis);
            }
        }
    }

    public static void setNavigationBarWhite(Activity activity) {
        applyNavigationBarColor(activity, true);
    }

    public static int getEmuiApiLevel() {
        int parseInt = ConfigReader.Parser.parseInt(NetworkUtil.getSystemProperty("ro.build.hw_emui_api_level"), 0);
        FilesLogger.i("HiDiskCommonUtil", "EMUI_SDK_INT :" + parseInt);
        return parseInt;
    }

    public static void setRedDotVisible(boolean z) {
        ImageView imageView = backView;
        if (imageView != null) {
            if (z) {
                imageView.setVisibility(0);
            } else {
                imageView.setVisibility(8);
            }
        }
    }

    public static boolean isClassSupported(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        Class<?> cls = null;
        try {
            cls = Class.forName(str);
        } catch (ClassNotFoundException unused) {
            FilesLogger.e("HiDiskCommonUtil", "isClassSupport ClassNotFoundException");
        }
        return cls != null;
    }

    public static boolean isValidFileType(String str) {
        return containsLetter(str) && isValidFileName(str);
    }

    public static void cacheSortName(String str, String str2) {
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
            customNameMap.put(str, str2);
        }
    }

    public static void setCurrentFile(CommonFileBean commonFileBean) {
        currentFile2 = commonFileBean;
    }

    public static HwBottomNavigationView getBottomNavigationView(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return bottomNavigationViews.get(str);
    }

    public static String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = Application.getProcessName();
            FilesLogger.i("HiDiskCommonUtil", "Application.getProcessPkgName:" + processName);
            return processName;
        }
        return getProcessName(context, android.os.Process.myPid());
    }

    public static void initPpsSdk(Context context) {
        if (context == null) {
            FilesLogger.e("HiDiskCommonUtil", "initPPSSDK error, context is null");
            return;
        }
        Context applicationContext = context.getApplicationContext();
        if (canShowPersonalizationSwitch(applicationContext)) {
            try {
                HiAd.getInstance(applicationContext).initLog(true, 4);
                HiAd.getInstance(applicationContext).setCustomSSLSocketFactory(SslFactoryProvider.createSocketFactory(applicationContext), new SecureX509TrustManager(applicationContext));
                HiAd.getInstance(applicationContext).enableUserInfo(true);
                HiAd.getInstance(applicationContext).initGrs("hicloud");
                if (NetworkUtil.isDomesticBrand()) {
                    HiAd.getInstance(applicationContext).setBrand(2);
                } else {
                    HiAd.getInstance(applicationContext).setBrand(1);
                }
            } catch (Exception e) {
                FilesLogger.e("HiDiskCommonUtil", "init PPS SDK error, e = " + e.toString());
            }
        }
    }

    public static String getSortName(String str) {
        String displayName = getDisplayName(str);
        if (!TextUtils.isEmpty(displayName)) {
            return displayName;
        }
        if (Segment.getInstance() == null) {
            return "";
        }
        StringBuilder builder;
        boolean z = autoRefresh;
        if (z) {
            builder = new StringBuilder();
            ArrayList<Segment.SegmentToken> arrayList = null;
            try {
                arrayList = Segment.getInstance().segment(str);
            } catch (Throwable e) {
                FilesLogger.e("HiDiskCommonUtil", "TransliteratUtil error: " + e.toString());
                autoRefresh = false;
                builder = getSortNameBuilder(str);
            }
            if (arrayList != null) {
                Iterator<Segment.SegmentToken> it = arrayList.iterator();
                while (it.hasNext()) {
                    builder.append(it.next().text);
                    builder.append(" ");
                }
            }
        } else {
            builder = getSortNameBuilder(str);
        }
        String sb2 = builder.toString();
        cacheSortName(str, sb2);
        return sb2;
    }

    public static void setSplitActionBarWhite(Activity activity) {
        if (activity == null) {
            FilesLogger.i("HiDiskCommonUtil", "setSplitAppBarBackgroundWhite activity is null");
            return;
        }
        ActionBar actionBar = activity.getActionBar();
        Resources resources = activity.getResources();
        if (actionBar != null && resources != null && isUpdated()) {
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(resources.getColor(R$color.hidisk_action_bar_bg_white)));
        }
    }

    public static void applyActionBarBackground(Activity activity, ActionBar actionBar) {
        if (!SplitModeUtils.isNavigationSplit(activity) && actionBar != null && activity != null) {
            if (isEditMode) {
                TitleUtils.applyTitleBackground(actionBar, activity);
                setStatusBarColor2(activity);
                return;
            }
            actionBar.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R$color.hidisk_action_bar_bg_white_8_0)));
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R$color.hidisk_action_bar_bg_white_8_0));
        }
    }

    public static void setHeaderView(View view) {
        bottomBar = view;
    }

    public static String getActivityKey2(Context context) {
        if (!(context instanceof IManageable)) {
            return null;
        }
        return ((IManageable) context).getActivityKey();
    }

    public static String getFolderNameByPkg(String str) {
        String str2 = "";
        ContentResolver contentResolver = AppManager.getInstance().getContext().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(AppConfig.APP_NAME_URI, null, "appid=?", new String[]{str}, null);
            if (cursor != null && cursor.moveToNext()) {
                str2 = normalizeFolderName(cursor.getString(cursor.getColumnIndex("name")));
            }
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "getFolderNameByPkg: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return str2;
    }

    public static String getDisplayFolderName(String str) {
        boolean z;
        String homeFilePath = SpUtil.getPathForClone();
        if (homeFilePath == null || !str.startsWith(homeFilePath)) {
            z = false;
        } else {
            z = true;
        }
        PathManager instance = PathManager.getInstance();
        String fileDisplayName = instance.getFileDisplayName(str);
        Context context = getAppContext();
        if (z) {
            fileDisplayName = context.getString(R$string.tab_item_phone) + File.separator + fileDisplayName;
        }
        return wrapRtlText(context, fileDisplayName);
    }

    public static int getCurrentTabIndex() {
        Context context = AppManager.getInstance().getContext();
        boolean isEnterFileSpaceClean = RecentFileUtil.isEnterFileSpaceClean();
        boolean isShowFileSpaceCleanTip = RecentFileUtil.isShowFileSpaceCleanTip();
        int i = 0;
        if (context == null) {
            return 0;
        }
        if (!isShowFileSpaceCleanTip && !isEnterFileSpaceClean) {
            return 0;
        }
        String string = PrefsUtil.getString(context, "sp_tab_sign", "key_current_index", "");
        int c = -1;
        switch (string) {
            case "current_recent":
                c = 0;
                break;
            case "current_category":
                c = 1;
                break;
            case "key_current_setting":
                c = 3;
                break;
            case "current_mine":
                c = 2;
                break;
            default:
                break;
        }
        if (c == 0) {
            i = 0;
        } else if (c == 1) {
            i = 1;
        } else if (c == 2 || c == 3) {
            i = 2;
        }
        return i;
    }

    public static boolean isRestrictedMode2() {
        return blocked;
    }

    public static boolean isFromFilePicker(String str) {
        return "key_from_file_picker".equals(str);
    }

    public static Collator getAltCollator(CommonFileBean.From from) {
        return chineseCollators.get(from);
    }

    public static void applyNavigationBarColor(Activity activity, boolean z) {
        if (z && SplitModeUtils.isNavigationSplit(activity)) {
            return;
        }
        HwBlurEngine engine = blurEngine;
        if (engine != null) {
            boolean z2 = engine.isShowHwBlur(getBottomNavigationViewFor(activity));
            if (activity != null && !z2) {
                activity.getWindow().setNavigationBarColor(activity.getResources().getColor(R$color.hidisk_navigation_bar_bg_white));
            }
        }
    }

    public static HwBottomNavigationView getBottomNavigationViewFor(Context context) {
        String activityKey2 = getActivityKey2(context);
        if (activityKey2 == null) {
            activityKey2 = getCurrentActivityKey();
        }
        if (TextUtils.isEmpty(activityKey2)) {
            return null;
        }
        return bottomNavigationViews.get(activityKey2);
    }

    public static Bitmap getIconFromBlob(String str) {
        ContentResolver contentResolver = AppManager.getInstance().getContext().getContentResolver();
        Cursor cursor = null;
        Bitmap bitmap = null;
        try {
            cursor = contentResolver.query(AppConfig.FILE_ICON_URI, null, "file_pkg =? ", new String[]{str}, null);
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    byte[] blob = cursor.moveToNext() ? cursor.getBlob(cursor.getColumnIndex("file_icon")) : null;
                    if (blob != null && blob.length != 0) {
                        bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                    }
                }
            }
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "getIconFromBlob: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bitmap;
    }

    public enum LoadState {
        LOADING,
        DONE;

        private LoadState() {
        }
    }

    public static class LoginReportTask extends FixedModeItem {
        public String result;
        public String message;

        public LoginReportTask(String str, String str2) {
            this.result = str;
            this.message = str2;
        }

        @Override
        public TaskExecutor.ItemType getEnum() {
            return TaskExecutor.ItemType.DATA_ANALYZE;
        }

        @Override
        public void call() {
            try {
                AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                analyticsEvent.setAppId("com.huawei.hidisk\u0001_cloud");
                analyticsEvent.setEventName(ErrorMessageProvider.getMessage("07042"));
                analyticsEvent.setEventId("07042");
                analyticsEvent.setDescription(this.message);
                analyticsEvent.setResult(this.result);
                analyticsEvent.setUserId(AccountManager2.getInstance().getUserId());
                ReportUtils.report(analyticsEvent);
                UBAAnalyze.a("CKF", this.result, "msg", this.message);
            } catch (Exception e) {
                FilesLogger.e("HiDiskCommonUtil", "reportLoginResult exception: " + e.toString());
            }
        }
    }
}
