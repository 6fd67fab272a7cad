package unnamed;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import com.google.gson.Gson;
import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hianalytics.v2.HiAnalytics;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.linkshare.Share;
import com.huawei.hidisk.common.model.been.recent.RecentConfigBean;
import com.huawei.hidisk.common.view.activity.FileManagerPrivacyActivity;
import com.huawei.hidisk.common.view.dialog.InputDialog;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

public class AppUtils {
    public static Context appContext;
    public static boolean isInitialized;
    public static int sortType = 0;

    public static boolean isTabletLayout;
    public static Mode currentMode;
    public static HashMap<String, CloudFileInfo> cacheMap;
    public static volatile int counter;
    public static boolean isReady;
    public static String savedValue;
    public static boolean isActive;
    public static volatile BackgroundTask cacheManager;
    public static Share shareInfo;
    public static CustomPopupMenu dialogHelper2;
    public static volatile boolean isLoading;
    public static ArrayList<CloudFileInfo> fileList = new ArrayList<>();
    public static final Pattern CHINESE_PATTERN = Pattern.compile("[\u4e00-\u9fa5]+");
    public static ConcurrentHashMap<String, String> nameMap = new ConcurrentHashMap<>();
    public static final ReentrantLock dataLock = new ReentrantLock();
    public static final ReentrantLock listLock = new ReentrantLock();
    public static boolean isChecked = false;
    public static Map<String, String> extraMap = new HashMap<>();
    public static ArrayList<CloudFileInfo> recentList;
    public static boolean isLoaded;
    public static Boolean featureSwitch;
    public static final ReentrantLock pathLock;
    public static volatile ArrayList<String> pathList;
    public static boolean supportFlag;
    public static boolean regionFlag;
    public static ConcurrentHashMap<String, String> cachedValues;
    public static boolean isPendingScan;
    public static volatile Map<String, List<CloudFileInfo>> categoryFileCache;

    public static String getMenuActionName(int id) {
        if (id == R.id.menu_copy_button
                || id == R.id.pop_menu_copy
                || id == R.id.menu_always_copy_button) {
            return "copy";
        } else if (id == R.id.menu_compress_button || id == R.id.pop_menu_compress) {
            return "compress";
        } else if (id == R.id.menu_upload_button
                || id == R.id.menu_upload_from_local
                || id == R.id.pop_menu_upload) {
            return "upload";
        } else if (id == R.id.menu_open_folder_button || id == R.id.pop_menu_open_folder) {
            return "open_type";
        } else if (id == R.id.menu_shortcut || id == R.id.pop_menu_shortcut) {
            return "shot_cut";
        } else if (id == R.id.menu_set_as || id == R.id.pop_menu_set_as) {
            return "set_as";
        } else if (id == R.id.menu_rename || id == R.id.menu_rename_button
                || id == R.id.pop_menu_rename) {
            return "rename";
        } else if (id == R.id.menu_details || id == R.id.pop_menu_detail
                || id == R.id.menu_category_details) {
            return "details";
        } else if (id == R.id.menu_open_type || id == R.id.pop_menu_open_file_type
                || id == R.id.menu_cloud_open_type) {
            return "open_type";
        } else if (id == R.id.menu_move_to_strongbox || id == R.id.menu_set_to_privacy) {
            return "strongbox";
        } else if (id == R.id.pop_menu_multi_select) {
            return "multi";
        }
        return "";
    }

    public static boolean isTermsAgreed() {
        boolean isAgreedEULA = UBAAnalyze.isAgreedFileManagerTerms();
        boolean isAgreedUserExperiencePlan = UBAAnalyze.isAgreedUserExperiencePlan();
        if (isAgreedEULA && isAgreedUserExperiencePlan) {
            return true;
        }
        FilesLogger.d("HiDiskCommonUtil", "isAgreedFileManagerTerms: " + isAgreedEULA
                + ", isAgreedUserExperiencePlan: " + isAgreedUserExperiencePlan);
        return false;
    }

    /**
     * Calculates the passed time from now to previous.
     */
    public static String formatTimeAgo(long dateTimeSeconds) {
        Context context = AppManager.getInstance().getContext();
        long oldTime = dateTimeSeconds;
        long passTime = (System.currentTimeMillis() / 1000) - oldTime;
        Resources res = context.getResources();
        if (res == null) {
            return "";
        }
        if (passTime < 60L) {
            return res.getString(R.string.just_now);
        } else if (passTime < 3600L) {
            final int unitTime = (int) (passTime / 60L);
            return res.getQuantityString(R.plurals.mins_ago, unitTime, unitTime);
        } else if (passTime < 86400L) {
            final int unitTime = (int) (passTime / 3600L);
            return res.getQuantityString(R.plurals.hours_ago, unitTime, unitTime);
        } else if (passTime < 2592000L) {
            final int unitTime = (int) (passTime / 86400L);
            return res.getQuantityString(R.plurals.days_ago, unitTime, unitTime);
        } else if (passTime < 31104000L) {
            final int unitTime = (int) (passTime / 2592000L);
            return res.getQuantityString(R.plurals.months_ago, unitTime, unitTime);
        } else {
            final int unitTime = (int) (passTime / 31104000L);
            return res.getQuantityString(R.plurals.years_ago, unitTime, unitTime);
        }
    }

    public static String getAppLabel(String info) {
        String packageInfo = info;
        String appLabel = "";
        if (packageInfo != null) {
            Context context = AppManager.getInstance().getContext();
            Resources res = context.getResources();
            PackageManager pm = context.getPackageManager();
            PackageInfo pkgInfo = null;
            try {
                pkgInfo = pm.getPackageInfo(packageInfo, PackageManager.GET_ACTIVITIES);
            } catch (Throwable e) {
                FilesLogger.e("HiDiskCommonUtil", "getLabelByPkg name not found");
            }
            if (pkgInfo != null && pkgInfo.applicationInfo != null) {
                appLabel = pm.getApplicationLabel(pkgInfo.applicationInfo).toString();
                putAppLabel(packageInfo, appLabel);
            } else {
                appLabel = getFolderNameByPkg(packageInfo);
            }
            return getRecentAppName(packageInfo, appLabel, res);
        }
        return appLabel;
    }

    public static void setFeatureSwitch(Boolean value) {
        featureSwitch = value;
    }

    public static RecentConfigBean readRecentConfig(Context context, String filePath) {

        RecentConfigBean rCBean = null;

        InputStream ism = null;
        BufferedReader bufferedReader = null;
        Gson gson = null;
        try {
            if (TextUtils.isEmpty(filePath)) {
                ism = context.getAssets().open("filemanager_recentConfig.txt");
            } else {
                ism = FileHelper.openInputStream(FileHelper.newFile(filePath));
            }
            StringBuffer readStringBuffer = new StringBuffer();
            String line;
            bufferedReader = new BufferedReader(new InputStreamReader(ism, "UTF-8"));
            while ((line = bufferedReader.readLine()) != null) {
                readStringBuffer.append(line);
            }
            gson = new Gson();
            rCBean = gson.fromJson(readStringBuffer.toString(), RecentConfigBean.class);
        } catch (Exception e) {
            reportSingleEvent(862);
            UBAAnalyze.reportPageEvent("PVF", String.valueOf(862), "1", "8");
            FilesLogger.e("HiDiskCommonUtil", "HiDiskCommonUtil Exception --> " + e.toString());
        } finally {
            closeWithLog(ism, "HiDiskCommonUtil", "readConfigBeanFromPath ism");
            closeWithLog(bufferedReader, "HiDiskCommonUtil", "readConfigBeanFromPath bufferedReader");
        }
        if (rCBean != null) {
            if (gson != null) {
                String whiteListJson = gson.toJson(rCBean.getScanWhiteListBean());
                FilesLogger.i("HiDiskCommonUtil", "whiteListJson: " + whiteListJson);
                ScanConfigManager.setWhitePathConfig(whiteListJson);
            }
            ScanConfigManager.saveMediaScanPaths(rCBean.getMediaScanConfigBean());
            FilesLogger.i("HiDiskCommonUtil", "rCBean parsed");
        }
        return rCBean;
    }


    public static void reportEventWithValue(int eventId, String key, String defaultValue) {
        if (!isTermsAgreed() || !isSupportedEdition()) {
            return;
        }
        try {
            LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
            eventMap.put(key, defaultValue);
            addReportBI2(eventMap);
            TaskScheduler3.getInstance().submit(new ReportEventTask(String.valueOf(eventId), eventMap));
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "report exception: " + e.toString());
        }
    }

    public static String getMenuLabel(int id) {
        String menuName = getMenuItemType(id);
        if (TextUtils.isEmpty(menuName)) {
            menuName = getMenuActionName(id);
        }
        return menuName;
    }

    public static int getPermissionBits(int index) {
        // Each index owns four bits of the sort info value; index -1 always yields 3.
        if (index == -1) {
            return 3;
        }
        int flagType = 0;
        flagType = (int) ((getSortInfoValue() >> (index * 4)) & 0xfL);
        return flagType;
    }

    public static void initFlag(int index) {
        if (!isFlagOne(index)) {
            long value = (FlagBits.FLAG_VALUE >> (index * 4)) & 0xfL;
            saveSortInfo(index, value);
        }
    }

    public static void addPath(String pathString) {
        try {
            pathLock.lock();
            if (!pathList.contains(pathString)) {
                pathList.add(pathString);
            }
        } finally {
            pathLock.unlock();
        }
    }

    public static boolean hasStoragePermission(Activity activity) {
        return activity != null
                && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isCloudAvailable(boolean thumbnailEnabled) {
        AccountManager2 accountManager2 = AccountManager2.getInstance();
        return accountManager2.isLoggedIn() && thumbnailEnabled
                && (TaskExecutor3.isRunning() || TaskExecutor3.isIdle());
    }

    public static void reportPageVisit(int iFileOperEventIdPVF,
                                       String pageId, String isFrom) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(pageId)) {
            map.put("operation", pageId);
        }
        addReportBI2(map);
        map.put("isFrom", isFrom);
        reportHiAnalyticsEvent(iFileOperEventIdPVF, map);
        UBAAnalyze.reportEventWithParams("PVF", String.valueOf(iFileOperEventIdPVF),
                "1", "8", map);
    }

    public static float getFontScale(Context context) {
        if (context == null) {
            FilesLogger.i("HiDiskCommonUtil", "getFontScale context is null");
            return 0.0F;
        }
        Resources res = context.getResources();
        if (res == null) {
            FilesLogger.i("HiDiskCommonUtil", "getFontScale res is null");
            return 0.0F;
        }
        Configuration conf = res.getConfiguration();
        if (conf == null) {
            FilesLogger.i("HiDiskCommonUtil", "getFontScale configuration is null");
            return 0.0F;
        }
        return conf.fontScale;
    }

    public static boolean isFlagFour(int index) {
        return (getPermissionBits(index) & 4) == 4;
    }

    public static List<String> getIndexList() {
        List<String> indexList = new ArrayList<>();
        indexList.add("0");
        indexList.add("1");
        indexList.add("2");
        indexList.add("3");
        indexList.add("4");
        indexList.add("5");
        return indexList;
    }

    public static void setPendingScan(boolean pendingScan) {
        isPendingScan = pendingScan;
    }

    public static void startAction(Activity activity, boolean isFinish, int animId) {
        showBottomTab(activity, isFinish, animId, false);
    }

    public static boolean canUseNetwork() {
        if (!isChinaRegion()) {
            return SpUtil.isExtServiceEnable(true);
        }
        if (AppManager.getInstance().isManageLocalConfirmed()) {
            return false;
        }
        return SpUtil.isExtServiceEnable(false);
    }

    public static boolean isFlagEight(int index) {
        return (getPermissionBits(index) & 8) == 8;
    }

    public static String resolvePackageName(String packageName) {
        HashMap<String, String> fileTypeToPkg = AppMapHolder.getInstance().getMap();
        if (fileTypeToPkg == null) {
            return packageName;
        }

        if (!fileTypeToPkg.containsKey(packageName)) {
            return packageName;
        }

        Context context = AppManager.getInstance().getContext();
        if (context == null || TextUtils.isEmpty(packageName)) {
            return packageName;
        }

        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return packageName;
        }

        PackageInfo pkgInfo = getPackageInfo(pm, packageName);
        if (pkgInfo != null && pkgInfo.applicationInfo != null) {
            return pkgInfo.packageName;
        }

        String newPkgName = fileTypeToPkg.get(packageName);
        pkgInfo = getPackageInfo(pm, newPkgName);
        if (pkgInfo != null && pkgInfo.applicationInfo != null) {
            return newPkgName;
        }
        return packageName;
    }

    public static int getUrlType(String link) {
        if (TextUtils.isEmpty(link)) {
            FilesLogger.i("HiDiskCommonUtil", "isUrlCanResolute link is null");
            return 0;
        }

        String pkgName = link.toLowerCase(Locale.ENGLISH);
        if (pkgName.startsWith("https:")) {
            return 1;
        } else if (pkgName.startsWith("http:")) {
            return 2;
        } else if (pkgName.startsWith("magnet:")) {
            return 3;
        } else if (pkgName.startsWith("ftp:")) {
            return 4;
        }
        return 0;
    }

    public static String[] getTabNames(Resources resources, int appType,
                                       boolean isPrivateSafeVisible) {
        String[] tabTitleArray;
        switch (appType) {
            case 1:
                tabTitleArray = new String[]{
                        resources.getString(R.string.recent),
                        resources.getString(R.string.hidisk_tab_browser),
                };
                break;
            case 4:
                tabTitleArray = new String[]{
                        resources.getString(R.string.recent),
                        resources.getString(R.string.hidisk_tab_browser),
                };
                break;
            case 2:
                tabTitleArray = new String[]{
                        resources.getString(R.string.recent),
                        resources.getString(R.string.hidisk_tab_browser),
                        resources.getString(R.string.setting),
                };
                getTabNamesAfterPadTwo(resources, isPrivateSafeVisible, tabTitleArray);
                break;
            case 0:
                tabTitleArray = new String[]{
                        resources.getString(R.string.recent),
                        resources.getString(R.string.hidisk_tab_browser),
                        resources.getString(R.string.four_tab_name),
                };
                getTabNamesAfterPadTwo(resources, isPrivateSafeVisible, tabTitleArray);
                break;
            case 3:
                tabTitleArray = new String[]{
                        resources.getString(R.string.recent),
                        resources.getString(R.string.hidisk_tab_browser),
                        resources.getString(R.string.four_tab_name),
                };
                getTabNamesAfterPadTwo(resources, isPrivateSafeVisible, tabTitleArray);
                break;
            default:
                tabTitleArray = new String[]{
                        resources.getString(R.string.recent),
                        resources.getString(R.string.hidisk_tab_browser),
                        resources.getString(R.string.four_tab_name),
                };
                break;
        }
        return tabTitleArray;
    }


    public static int getLowBits(int index) {
        return getPermissionBits(index) & 3;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }

        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            return 0;
        }
        display.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        View currentFocusView = activity.getCurrentFocus();
        if (currentFocusView != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
            currentFocusView.clearFocus();
        }
    }

    /**
     * Sets the background task.
     *
     * @param callback The background task.
     */
    public static void setCallback(BackgroundTask callback) {
        cacheManager = callback;
    }

    public static void reportEvent2(int eventId, LinkedHashMap<String, String> map) {
        if (!isTermsAgreed() || !isSupportedEdition()) {
            return;
        }

        try {
            String eventIDStr = String.valueOf(eventId);
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.putAll(map);
            AnalyticsUtil.addCommonFields(linkedHashMap, true, true);
            HiAnalytics.onEvent(0, eventIDStr, linkedHashMap);
            if (DebugConfig.isDebugVersion) {
                LinkedHashMap<String, String> linkedHashMap2 = new LinkedHashMap<>();
                linkedHashMap2.putAll(linkedHashMap);
                AnalyticsUtil.printFields(linkedHashMap2);
                FilesLogger.d("HiDiskCommonUtil", "reportJsonForUpload HiAnalytics eventID："
                        + eventId + "key-values:" + linkedHashMap2.toString());
            }
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "report exception: " + e.toString());
        }
    }

    /**
     * Sets the share info.
     *
     * @param info The shared info.
     */
    public static void setShareInfo(Share info) {
        shareInfo = info;
    }


    public static void setDialogHelper(CustomPopupMenu popmenu) {
        dialogHelper2 = popmenu;
    }

    /**
     * Reports the login result.
     *
     * @param result The result of the login
     */
    public static void reportLoginResult(String result, String interfaceName) {
        LoginReportTask loginReportTask = new LoginReportTask(result, interfaceName);
        TaskScheduler3.getInstance().execute(loginReportTask, false);
    }

    public static boolean isFlagOne(int index) {
        return (getPermissionBits(index) & 1) == 1;
    }

    /**
     * Sets the map data.
     *
     * @param map The map data.
     */
    public static void setFileMap(HashMap<String, CloudFileInfo> map) {
        cacheMap = map;
    }

    public static int getCloudFolderLevel() {
        SharedPreferences sharedPreference = PrefsUtil.getPrefs(AppManager.getInstance().getContext(),
                "init_client");

        int sFolderLevel = 0;
        if (sharedPreference != null) {
            sFolderLevel = sharedPreference.getInt("cloud_disk_folder_level", 0);
        }
        return sFolderLevel;
    }

    /**
     * Start FileManagerPrivacyActivity.
     *
     * @param activity activity
     */
    public static void openPrivacyActivity(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, FileManagerPrivacyActivity.class);
        try {
            activity.startActivityForResult(intent, 18);
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "open FileManagerPrivacyActivity fail");
        }
    }


    public static boolean isRenameMenu(int id) {
        return (id == R.id.menu_rename || id == R.id.menu_rename_button);
    }

    public static List<CloudFileInfo> getFilesByFolder(String targetCategory) {
        if (targetCategory == null) {
            return new ArrayList<>();
        }
        // Returned from cache
        return categoryFileCache.get(targetCategory);
    }

    /**
     * set Path Cache
     *
     * @param pathLists cache data
     */
    public static void setPathCache(ConcurrentHashMap<String, String> pathLists) {
        cachedValues = pathLists;
    }

    /**
     * Sets the button width to half of the display width.
     *
     * @param button  Button
     * @param context Context
     */
    public static void setButtonWidth2(HwButton button, Context context) {
        if (!NetworkUtil.isSupported()) {
            int pageWidth = CommonUtil.getDisplayWidth(context);
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) ViewUtils3.getLayoutParams(button);
            layoutParams.width = pageWidth / 2;
            button.setLayoutParams(layoutParams);
        }
    }

    public static String formatFileSize(long fileSizeByte) {
        Context context = AppManager.getInstance().getContext();
        if (context == null) {
            return "";
        }
        Resources res = context.getResources();
        asLong(fileSizeByte);
        return res.getString(
                R.string.iw_ltr_arab_escape,
                CommonUtil.formatSize(context, fileSizeByte));
    }


    public static class LoginReportTask extends FixedModeItem {
        public String mResult;
        public String mInterfaceName;

        public LoginReportTask(String result, String interfaceName) {
            mResult = result;
            mInterfaceName = interfaceName;
        }

        @Override
        public void call() {
            try {
                ReportBuilder builder = new ReportBuilder();
                builder.setService("com.huawei.hidisk\u0001_cloud");
                builder.setErrorMessage(ErrorMessageProvider.getMessage("07042"));
                builder.setErrorCode("07042");
                builder.setInterfaceName(mInterfaceName);
                builder.setResult(mResult);
                String userId = AccountManager2.getInstance().getUserId();
                builder.setUserId(userId);
                ReportUtils.report(builder);
                UBAAnalyze.reportEvent("CKF", mResult, "msg", mInterfaceName);
            } catch (Exception e) {
                FilesLogger.e("HiDiskCommonUtil", "reportLoginResult exception: " + e.toString());
            }
        }

        @Override
        public TaskType.ItemType getEnum() {
            return TaskType.ItemType.DATA_ANALYZE;
        }
    }

    public static class InputDialogClickListener implements DialogInterface.OnClickListener {

        public final InputDialog dialog;

        public final String fileName;

        public final boolean checkWhiteList;

        public InputDialogClickListener(String fileName, boolean checkWhiteList, InputDialog dialog) {
            this.fileName = fileName;
            this.checkWhiteList = checkWhiteList;
            this.dialog = dialog;
        }

        @Override
        public void onClick(DialogInterface dialog, int arg1) {
            if (this.dialog != null) {
                this.dialog.setFileName(fileName);
                this.dialog.checkFileName(fileName, checkWhiteList);
            }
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
