package unnamed;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.Window;
import com.google.gson.Gson;
import com.hihonor.android.util.SystemInfo;
import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hianalytics.v2.HiAnalytics;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.linkshare.Share;
import com.huawei.hidisk.common.model.distributed.BaseDistributedDeviceBean;
import com.huawei.hidisk.common.presenter.interfaces.IManageable;
import com.huawei.hidisk.common.view.adapter.AppFileConfig;
import com.huawei.hidisk.common.view.dialog.InputDialog;
import com.huawei.uikit.hweffect.engine.HwBlurEngine;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PrivilegedAction;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

/**
 * 工具类
 *
 */
public class AppUtils
{
    public static volatile boolean isInitialized;

    public static boolean hasCache;

    public static boolean hasError;

    public static LoadState loadState;

    public static FileItem2 currentItem;

    public static int displayMode2;

    public static BaseDistributedDeviceBean distributedDevice;

    public static volatile int activeCount;

    public static boolean isEditMode;

    public static Context appContext;

    public static boolean isTabletLayout;

    public static boolean initialized;

    public static Fragment currentFragment2;

    public static CustomPopupMenu dialogHelper;

    public static Date lastUpdate;

    public static int sortType;

    public static volatile BackgroundTask cacheManager;

    public static boolean isScanning;

    public static boolean isDemoMode;

    public static volatile boolean confirmed;

    public static Share shareInfo;

    public static volatile boolean blocked;

    public static List<CloudFileInfo> displayList;

    public static volatile boolean isAnalyzing;

    public static CustomPopupMenu dialogHelper2;

    public static volatile boolean dayFirstFormat;

    public static int mStyle;

    public static int cachedIndex = -1;

    public static final Pattern REGEX_CHS =
            Pattern.compile("[\u4E00-\u9FA5]+");

    public static ConcurrentHashMap<String, String> cache =
            new ConcurrentHashMap<>();

    public static final ReentrantLock lock = new ReentrantLock();

    public static final ReentrantLock pathLock = new ReentrantLock();

    public static boolean isCancelled = false;

    public static HashMap<String, Boolean> booleanCache =
            new HashMap<String, Boolean>();

    public static boolean autoRefresh = true;

    public static boolean isDefaultSort = true;

    public static Locale locale = Locale.getDefault();

    public static HashMap<CommonFileBean.From, Collator> collatorCache =
            new HashMap<>();

    public static HashMap<CommonFileBean.From, Collator> chineseCollators =
            new HashMap<>();

    public static Map<String, String> pathNames = new HashMap<>();

    public static Map<String, String> customNameMap = new HashMap<>();

    public static boolean isSearching;

    public static final boolean immersiveSupported;

    public static boolean shouldFetchCloudFiles;

    public static Boolean autoSync;

    public static final ReentrantLock cacheLock;

    public static int attemptCount;

    public static volatile ArrayList<String> pathList;

    public static volatile boolean enabled;

    public static boolean isCustomSort;

    public static boolean isSupportedEdition;

    public static boolean isSelectAll;

    public static boolean hasPermission;

    public static HwBlurEngine blurEngine;

    public static long lastSyncTime;

    public static boolean hasCachedData;

    public enum LoadState
    {
        LOADING, DONE
    }

    public static FileItem2 getSortConfig()
    {
        return currentItem;
    }

    public static Fragment getCurrentFragment()
    {
        return currentFragment2;
    }

    public static Share getCurrentShare()
    {
        return shareInfo;
    }

    public static boolean isNavigationKeyAbsent(Activity activity)
    {
        boolean hasMenuKeyFlag = false;
        boolean hasBackKeyFlag = false;
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Display d = activity.getWindowManager().getDefaultDisplay();

                Point realDisplaySize = new Point();
                Point displaySize = new Point();
                d.getSize(displaySize);
                d.getRealSize(realDisplaySize);

                int navigationBarHeight = realDisplaySize.y != displaySize.y ? realDisplaySize.y - displaySize.y : 0;
                return navigationBarHeight != 0;
            }

            hasMenuKeyFlag = ViewConfiguration.get(activity.getBaseContext()).hasPermanentMenuKey();

            hasBackKeyFlag = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if (hasMenuKeyFlag || hasBackKeyFlag) {
                return false;
            }
            return true;
        }
        return false;
    }

    public static void setDefaultSort(boolean isDefaultSort2)
    {
        isDefaultSort = isDefaultSort2;
    }

    public static boolean isSelectAll() {
        return isSelectAll;
    }

    public static synchronized void updateLocale() {
        Locale newLocale = Locale.getDefault();
        if (locale == null || !TextUtils.equals(locale.toString(), newLocale.toString())) {
            locale = newLocale;
            collatorCache.put(CommonFileBean.From.UI, Collator.getInstance());
            collatorCache.put(CommonFileBean.From.PRE_LOAD, Collator.getInstance());
            collatorCache.put(CommonFileBean.From.DEFAULT, Collator.getInstance());
            RecentFileUtil.getAppNameCache().clear();
        }
    }

    public static LoadState getLoadState()
    {
        return loadState;
    }

    public static void setViewMode(int viewMode2)
    {
        sortType = viewMode2;
    }

    public static int getViewMode()
    {
        return sortType;
    }

    public static String getCachedValue2(String key) {
        return cache.get(key);
    }

    public static void setDisplayMode(int mode)
    {
        displayMode2 = mode;
    }

    /**
     * @return
     */
    public static boolean isSupportFolderShare()
    {
        boolean ret = false;
        try {
            Context context =
                    AppManager.getInstance().getContext();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(
                    "com.huawei.nearby",
                    PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                ret = info.metaData.getBoolean("support_share_folder");
            }

            FilesLogger.i("HiDiskCommonUtil",
                    "isSupportFolderShareByHwShare() result:" + ret);
        } catch (PackageManager.NameNotFoundException e) {
            FilesLogger.e("HiDiskCommonUtil",
                    "isSupportFolderShareByHwShare() error:" + e.getMessage());
        }
        return ret;
    }


    public static boolean isLoadedState() {
        return hasCachedData;
    }

    public static void setTabletLayout(boolean isTabletLayout2) {
        isTabletLayout = isTabletLayout2;
    }

    public static long getSortInfoValue()
    {
        long sortInfoValue;
        if (lastSyncTime != -1L) {
            sortInfoValue = lastSyncTime;
        } else {
            // read from SharedPreferences
            Context context =
                    AppManager.getInstance().getContext();
            SharedPreferences sharedPreferences =
                    SpUtil.getProtectedSharedPreferences(
                            context, "sortInfo", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                sortInfoValue = sharedPreferences.getLong("allSortInfo",
                        SortInfoDefaults.ALL_SORT_INFO);

            } else {
                sortInfoValue = SortInfoDefaults.ALL_SORT_INFO;
            }
            lastSyncTime = sortInfoValue;
        }
        return sortInfoValue;
    }

    public static boolean isScanning()
    {
        return isScanning;
    }

    public static void setSyncing(boolean isAnalyzing2)
    {
        isAnalyzing = isAnalyzing2;
    }

    public static boolean isChineseLanguage() {
        return LocaleUtil.getLanguage().equalsIgnoreCase("zh");
    }

    public static void setSplitActionBarBackground(Activity activity)
    {
        if(activity == null){
            FilesLogger.i("HiDiskCommonUtil","setSplitAppBarBackground activity is null");
            return;
        }

        final ActionBar actionBar = activity.getActionBar();

        if (actionBar == null || !AppUtils.isUpdated()) {
            return;
        }
        final int splitActionBarColor =
                activity.getResources().getColor(R.color.hidisk_action_bar_bg_gray);
        final int tempActionColor;
        if(SplitModeUtils.isSplitMode(activity)) {
            tempActionColor = splitActionBarColor | 0xff000000;
        }else{
            tempActionColor = splitActionBarColor;
        }
        actionBar.setSplitBackgroundDrawable(
                new ColorDrawable(tempActionColor));
    }

    public static boolean isAddNetTab()
    {
        boolean netDiskConfig = BuildFlags.isInternal;
        FilesLogger.d("HiDiskCommonUtil", "isAddNetTab isInternal = " + netDiskConfig);
        Context context = AppManager.getInstance().getContext();
        if (context == null) {
            return netDiskConfig;
        }
        boolean isHwIdLogin = getLoginState(context) == 1;
        boolean isHiCloudLogin = SpUtil.isCloudLoggedIn();
        FilesLogger.d("HiDiskCommonUtil", "isAddNetTab isHwIdLogin = " + isHwIdLogin
                + ",isHiCloudLogin = " + isHiCloudLogin);
        if (isHwIdLogin && isHiCloudLogin) {
            return SpUtil.getNetdiskConfig(netDiskConfig);
        }
        return netDiskConfig;
    }

    public static void initSortInfo()
    {
        Context context = AppManager.getInstance().getContext();
        SharedPreferences sharedPreferences =
                SpUtil.getProtectedSharedPreferences(context, "sortInfo", Context.MODE_PRIVATE);
        if (!sharedPreferences.getBoolean("InitSort", false)) {
            sharedPreferences
                    .edit()
                    .putLong("allSortInfo", SortInfoDefaults.ALL_SORT_INFO)
                    .putBoolean("InitSort", true)
                    .commit();
        }
        if (!sharedPreferences.getBoolean("InitCategoryFolder", false)) {
            checkStatusBar(0);
            checkStatusBar(2);
            sharedPreferences.edit().putBoolean("InitCategoryFolder", true).commit();
        }
        if (!sharedPreferences.getBoolean("InitStorageFolder", false)) {
            initFlag(15);
            sharedPreferences.edit().putBoolean("InitStorageFolder", true).commit();
        }
        initSortInfoEx();
    }

    public static void setStatusBarColor(Activity activity)
    {
        if(SplitModeUtils.isSplitMode(activity)) {
            return;
        }
        if (activity != null) {
            int resIdStatus =
                    activity.getResources().getColor(R.color.hidisk_action_bar_bg_white);
            activity.getWindow().setStatusBarColor(resIdStatus);
        }
    }

    public static BaseDistributedDeviceBean getDistributedDevice() {
        return distributedDevice;
    }

    public static void decreaseResumeCount()
    {
        attemptCount -= 1;
        if (attemptCount <= 0) {
            UsageTimeRecorder.record("filemanager_is_background", lastUpdate);
        }
    }

    public static String getPathName(String parentPath) {
        return pathNames.get(parentPath);
    }

    public static String getDisplayName(String name)
    {
        return customNameMap.get(name);
    }

    /**
     * 通过反射查询 HwSystemManager 是否允许该操作，查询失败时默认允许
     *
     * @return 是否允许
     */
    public static boolean isAllowOpSupported()
    {
        try {
            Class<?> clazz = Class.forName("android.hsm.HwSystemManager");
            Method method = clazz.getDeclaredMethod("allowOp", Integer.TYPE);
            boolean ret = (Boolean) method.invoke(clazz, 16777216);
            FilesLogger.i("HiDiskCommonUtil", "ret= " + ret);
            return ret;
        } catch (ClassNotFoundException e) {
            FilesLogger.e("HiDiskCommonUtil", "HwSystemManager not found e: " + e.toString());
        } catch (NoSuchMethodException e) {
            FilesLogger.e("HiDiskCommonUtil", "allowOp not found e: " + e.toString());
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "Exception not found e: " + e.toString());
        }
        return true;
    }

    public static void saveSambaUploadCacheDirCreateTime()
    {
        SharedPreferenceUtil.putLong(ContextHolder.getContext(), "sambaUploadCachedirCreateTime",
                "samba_upload_cachedir_create_time", System.currentTimeMillis());
    }

    public static void recordStartTime()
    {
        if (attemptCount <= 0) {
            lastUpdate = new Date();
        }
        attemptCount += 1;
    }

    public static void reportPageView808()
    {
        reportStatus(808);
        UBAAnalyze.reportPageEvent("PVF", String.valueOf(808), "1", "8");
    }

    public static void initSortInfoEx()
    {
        Context context = AppManager.getInstance().getContext();

        SharedPreferences sharedPreferences =
                SpUtil.getProtectedSharedPreferences(
                        context, FileFlags.SORT_INFO_EX_ONE.getName(), Context.MODE_PRIVATE);
        if (!sharedPreferences.getBoolean("InitSort", false)) {
            sharedPreferences
                    .edit()
                    .putLong("allSortInfo", SortInfoDefaults.ALL_SORT_INFO_EX)
                    .putBoolean("InitSort", true)
                    .apply();
        }

        if (!sharedPreferences.getBoolean("InitCategoryFolder", false)) {
            checkStatusBarEx(FileFlags.SORT_INFO_EX_ONE, 0);
            checkStatusBarEx(FileFlags.SORT_INFO_EX_ONE, 2);
            sharedPreferences.edit().putBoolean("InitCategoryFolder", true).apply();
        }

    }

    public static boolean getEnabled()
    {
        return enabled;
    }

    public static void setCustomSort(boolean isCustomSort2) {
        isCustomSort = isCustomSort2;
    }

    public static void setSearching(boolean isSearching2) {
        isSearching = isSearching2;
    }

    public static void setInSplitMode(final boolean splitModeIsEnable)
    {
        hasPermission = splitModeIsEnable;
    }

    public static final boolean isInSplitMode()
    {
        return hasPermission;
    }

    public static void setActionBarBackground(Activity activity)
    {

        if(SplitModeUtils.isSplitMode(activity)) {
            return;
        }
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            Resources resources = activity.getResources();
            Window window = activity.getWindow();
            if (actionBar == null || resources == null
                    || window == null) {
                return;
            }
            if (isEditMode) {
                TitleUtils.setActionBarStyle(actionBar, activity);
                window.setStatusBarColor(resources.getColor(
                        R.color.hidisk_action_bar_bg_gray));
            }
            else {
                actionBar.setBackgroundDrawable(new ColorDrawable(
                        activity.getResources().getColor(
                                R.color.hidisk_action_bar_bg_gray_8_0)));
                window.setStatusBarColor(resources.getColor(
                        R.color.hidisk_action_bar_bg_gray_8_0));
            }
        }
    }

    public static void setNavigationBarColor2(Activity activity)
    {
        if (blurEngine != null) {
            boolean isShowHwBlur = blurEngine
                    .isShowHwBlur(AppUtils.getBottomNavigationViewFor(activity));
            if (activity != null && !isShowHwBlur) {
                activity.getWindow().setNavigationBarColor(activity.getResources()
                        .getColor(R.color.hidisk_navigation_bar_bg_white));
            }
        }
    }

    public static void reportDirectoryPageView() {
        reportStatus(846);
        UBAAnalyze.reportPageEvent("PVF", String.valueOf(846), "1", "8");
    }

    public static void reportPageView809() {
        reportStatus(809);
        UBAAnalyze.reportPageEvent("PVF", String.valueOf(809), "1", "8");
    }

    public static boolean isSupportedEdition() {
        return isSupportedEdition;
    }

    public static String getCurrentActivityKey()
    {
        Activity activity = ActivityTracker2.getTopActivity();
        if (activity instanceof IManageable) {
            return ((IManageable) activity).getActivityKey();
        }
        return null;
    }

    /**
     * 获取本机总的存储空间
     *
     * @return String 总空间
     */
    public static String getTotalStorageString()
    {
        FilesLogger.i("HiDiskCommonUtil", "IS_MORE_P_VERSION int = " + Build.VERSION.SDK_INT);
        String totalStorageString = null;

        if (immersiveSupported) {
            long emmc = 0;
            try {
                final Context context = AppManager.getInstance().getContext();
                final StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                final Class storageManager = sm.getClass();
                final Method primaryStorageSize = storageManager.getDeclaredMethod("getPrimaryStorageSize");
                emmc = (long) primaryStorageSize.invoke(sm);
            } catch (NoSuchMethodException e) {
                FilesLogger.e("HiDiskCommonUtil",
                        "getTotalStorage  NoSuchMethodException  " + e.toString());
            } catch (IllegalAccessException e) {
                FilesLogger.e("HiDiskCommonUtil",
                        "getTotalStorage  IllegalAccessException  "
                                + e.toString());
            } catch (InvocationTargetException e) {
                FilesLogger.e("HiDiskCommonUtil",
                        "getTotalStorage  InvocationTargetException  "
                                + e.toString());
            }
            FilesLogger.i("HiDiskCommonUtil", "size --> " + emmc);
            totalStorageString = String.valueOf(emmc);
        }
        else {
            if (NetworkUtil.isHonorDevice()) {
                totalStorageString = SystemInfo.getDeviceEmmc();
            }
            else {
                totalStorageString = com.huawei.android.util.SystemInfo.getDeviceEmmc();
            }
        }

        FilesLogger.i("HiDiskCommonUtil", "totalStorageString  = " + totalStorageString);

        return totalStorageString;
    }

    public static void reportHiAnalytics()
    {
        if (!isTermsAgreed() || !isAnalyticsEnabled()) {
            return;
        }
        FilesLogger.d("HiDiskCommonUtil", "HiAnalytics eventID onReport()：");
        HiAnalytics.onReport();
    }

    public static DirDisplayConfig readDirDisplayInfosFromAssets()
    {
        Context context = AppManager.getInstance().getContext();
        DirDisplayConfig dirDisplayConfig = null;
        InputStream ism = null;
        BufferedReader bufferedReader = null;
        try {
            ism = context.getAssets().open("filemanager_DirDisplay.txt");
            StringBuffer buffer = new StringBuffer();
            bufferedReader = new BufferedReader(new InputStreamReader(ism, "UTF-8"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                buffer.append(line);
            }
            dirDisplayConfig = new Gson().fromJson(buffer.toString(), DirDisplayConfig.class);
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "Exception --> " + e.toString());
        } finally {
            closeStream(ism, "HiDiskCommonUtil", "readDirDisplayInfosFromAssets ism");
            closeStream(bufferedReader, "HiDiskCommonUtil", "readDirDisplayInfosFromAssets bufferedReader");
        }
        if (dirDisplayConfig != null) {
            FilesLogger.i("HiDiskCommonUtil", "dirDisplayInfos parsed");
        }
        return dirDisplayConfig;
    }

    public static AppFileConfig readAppInfosFromAssets()
    {
        Context context = AppManager.getInstance().getContext();
        AppFileConfig config = null;
        if (context == null) {
            FilesLogger.e("HiDiskCommonUtil", "get context failed");
            return null;
        }
        InputStream ism = null;
        BufferedReader bufferedReader = null;
        try {
            ism = context.getAssets().open("filemanager_dirConfig.txt");
            StringBuffer buffer = new StringBuffer();
            bufferedReader = new BufferedReader(new InputStreamReader(ism, "UTF-8"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                buffer.append(line);
            }
            config = new Gson().fromJson(buffer.toString(), AppFileConfig.class);
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "Exception --> " + e.toString());
        } finally {
            closeStream(ism, "HiDiskCommonUtil", "readAppInfosFromAssets ism");
            closeStream(bufferedReader, "HiDiskCommonUtil", "readAppInfosFromAssets bufferedReader");
        }
        if (config != null) {
            FilesLogger.i("HiDiskCommonUtil", "readAppInfos parsed");
        }
        return config;
    }

    public static class InputDialogClickListener implements DialogInterface.OnClickListener
    {

        public final String fileName;

        public final boolean checkWhiteList;

        public final InputDialog dialog;

        public InputDialogClickListener(
                String fileName, boolean checkWhiteList, InputDialog dialog)
        {
            this.fileName = fileName;
            this.checkWhiteList = checkWhiteList;
            this.dialog = dialog;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i)
        {
            if (dialog != null) {
                dialog.setFileName(fileName);
                dialog.checkFileName(fileName, checkWhiteList);
            }
        }
    }


    public static class SetAccessibleFieldAction implements PrivilegedAction<Object>
    {

        public Field field;

        public SetAccessibleFieldAction(Field accessibleField)
        {
            field = accessibleField;
        }

        @Override
        public Object run()
        {
            field.setAccessible(true);
            return null;
        }

    }

    public static class LoginReportTask extends FixedModeItem
    {

        public String result;

        public String message;

        public LoginReportTask(String result, String msg)
        {
            this.result = result;
            this.message = msg;
        }

        @Override
        public TaskCategories.ItemType getEnum()
        {
            return TaskCategories.ItemType.DATA_ANALYZE;
        }

        @Override
        public void call()
        {
            try {
                AnalyticsEvent event = new AnalyticsEvent();
                event.setAppId("com.huawei.hidisk\u0001_cloud");
                event.setOperationName(ErrorMessageProvider.getMessage("07042"));
                event.setOperationId("07042");
                event.setResultMessage(message);
                event.setResultCode(result);
                event.setUserId(AccountManager2.getInstance().getUserId());
                AnalyticsReporter.report(event);
                UBAAnalyze.reportEvent("CKF", result, "msg", message);
            } catch (Exception e) {
                FilesLogger.e("HiDiskCommonUtil", "reportLoginResult exception: " + e.toString());
            }
        }
    }

    public static class SetAccessibleMethodAction implements PrivilegedAction<Object>
    {

        public Method accessibleMethod;

        public SetAccessibleMethodAction(Method method)
        {
            accessibleMethod = method;
        }

        @Override
        public Object run()
        {
            accessibleMethod.setAccessible(true);
            return null;
        }
    }
}
