package unnamed;
import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.FolderNickNameBean;
import com.huawei.hidisk.common.view.dialog.InputDialog;
import com.huawei.uikit.hweffect.engine.HwBlurEngine;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.PrivilegedAction;
import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

public class AppUtils {
    public static final int FLAG_FOUR = 4;
    private static final String SP_NAME_SORT_INFO = "sortInfo";
    private static final String SP_KEY_IS_SHOW_GRID = "isShowGrid";

    public static final String TAG = "HiDiskCommonUtil";

    public static final String CLICK_SOURCE_COLLECT_INFO = "collect_info";
    public static final String CLICK_SOURCE_CHANGE_DETAILS = "change_details";
    private static final String ACTION_PRIVACY_WEBVIEW = "com.huawei.android.hicloud.action.SHOW_PRIVICY_WEBVIEW";
    private static final String PARAM_URL = "url";
    private static final String PARAM_TITLE = "title";
    private static final String PARAM_IS_ENABLE_JS = "isEnableJs";
    private static final String PARAM_IS_NEED_REFRESH = "isNeedRefresh";
    protected static final String SP_KEY_IS_READ_AGREE_FLAG = "isAgreeFlag";

    private static final String ILLEGAL_FILE_PATTERN_STRING_QCP = "U9500";
    private static final String ILLEGAL_FILE_PATTERN_STRING_QCP2 = "U9200";
    private static final String ILLEGAL_FILE_PATTERN_STRING_ASF = "U9202";
    private static final String ILLEGAL_FILE_PATTERN_STRING = "qcp";
    private static final String ILLEGAL_FILE_PATTERN_STRING_ASF2 = "asf";

    private static final String ASSETS_PATH_FOLDER_NICK_NAME_CONFIG_JSON = "folder_nick_name_config.txt";

    private static final String SCREEN_HEIGHT_REFLECTION_METHOD_GET_RAW_HEIGHT = "getRawHeight";

    private static final String SCREEN_HEIGHT_REFLECTION_METHOD_GET_REAL_SIZE = "getRealSize";

    private static final String STR_COM_HUAWEI_ANDROID_UTIL_HW_NOTCH_SIZE_UTIL = "com.huawei.android.util.HwNotchSizeUtil";
    private static final String SP_KEY_IS_CLICK_AGREE_FLAG = "IsClickAgreeFlag";
    private static final String HAS_NOTCH_IN_SCREEN_METHOD_NAME = "hasNotchInScreen";

    public static LoadState loadState;
    public static Fragment homeFragment;
    public static Fragment homeFragment2;
    public static volatile ArrayList<FileItem2> cachedFiles;
    public static volatile CommonFileBean currentFileBean;
    public static int navBarColorMode;
    public static boolean isEditMode;
    public static View bottomBar;
    public static Context appContext;
    public static String currentPath;
    public static boolean isDemoMode;
    public static Fragment currentFragment;
    public static int currentSortType;
    public static boolean isSupport;
    public static volatile boolean isCancelled;
    public static volatile boolean isAnalyzing;
    public static volatile boolean isInitialized;
    public static volatile boolean cloudEnabled;
    public static ArrayList<CloudFileInfo> pendingFiles = new ArrayList<>();
    public static int cachedIndex = -1;
    public static final Pattern chineseCharPattern = Pattern.compile("[\\u4e00-\\u9fa5]+");
    public static final ReentrantLock queryLock = new ReentrantLock();
    public static final ReentrantLock cacheLock = new ReentrantLock();
    public static boolean isSorted = false;
    public static HashMap<String, Boolean> booleanCache = new HashMap<>();
    public static boolean autoRefresh = true;
    public static boolean enabled = true;
    public static HashMap<CommonFileBean.From, Collator> collatorCache = new HashMap<>();
    public static Map<String, String> pathNames = new HashMap<>();
    public static Map<String, String> customNameMap = new HashMap<>();
    public static boolean isLoaded;
    public static boolean isDefaultSort;
    public static boolean hasChecked;
    public static volatile boolean agreeFlag;
    public static volatile int displayMode;
    public static ConcurrentHashMap<String, String> cachedValues;
    public static HwBlurEngine blurEngine;

    public enum LoadState {
        LOADING, DONE
    }

    public static int getScreenRealHeight(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        Display defaultDisplay = windowManager.getDefaultDisplay();
        if (defaultDisplay == null) {
            return 0;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            try {
                Method method = Display.class.getMethod(SCREEN_HEIGHT_REFLECTION_METHOD_GET_RAW_HEIGHT);
                screenHeight = ((Integer) method.invoke(defaultDisplay)).intValue();
            } catch (RuntimeException runtimeException) {
                FilesLogger.e(TAG, "getScreenRealHeight RuntimeException: getRawHeight");
            } catch (Exception exception) {
                FilesLogger.e(TAG, "getScreenRealHeight Exception: getRawHeight");
            }
        } else if (Build.VERSION.SDK_INT >= 17) {
            try {
                Point point = new Point();
                Method method2 = Display.class.getMethod(SCREEN_HEIGHT_REFLECTION_METHOD_GET_REAL_SIZE, Point.class);
                method2.invoke(defaultDisplay, point);
                screenHeight = point.y;
            } catch (RuntimeException runtimeException2) {
                FilesLogger.e(TAG, "getScreenRealHeight RuntimeException: " + runtimeException2.toString());
            } catch (Exception exception2) {
                FilesLogger.e(TAG, "getScreenRealHeight Exception: " + exception2.toString());
            }
        }
        return screenHeight;
    }

    public static String getCachedValue(String key) {
        if (key == null) {
            return null;
        }
        ConcurrentHashMap<String, String> values = cachedValues;
        if (values == null) {
            return null;
        }
        return values.get(key);
    }

    public static int getFontSizeDp(Context context) {
        if (context == null) {
            return 16;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return 16;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return 16;
        }
        float f = configuration.fontScale;
        if (f < 1.75f) {
            return Math.min(28, (int) ((f * 16.0f) + 0.5d));
        }
        return 28;
    }

    public static void setNavBarColorCategory(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().setNavigationBarColor(activity.getResources().getColor(R.color.hidisk_category_tab_bg));
    }

    public static void setStatusFlag(int statusFlag) {
        displayMode = statusFlag;
    }

    public static void setNavBarColorWhite(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().setNavigationBarColor(activity.getResources().getColor(R.color.hidisk_navigation_bar_bg_white));
    }

    public static void setNavBarColorDefault(Activity activity) {
        setNavBarColor(activity, true);
    }

    public static void setNavBarColorMode(int mode) {
        navBarColorMode = mode;
    }

    public static void clearLightNavBar(Activity activity) {
        if (UIUtil.hasHwTint() && activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    activity.getWindow().getDecorView().getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));
        }
    }

    public static boolean isGlobalSettingSet(Context context) {
        if (context == null) {
            return false;
        }
        return !TextUtils.isEmpty(Settings.Global.getString(context.getContentResolver(), NetworkUtil.getGlobalSettingKey()));
    }

    public static boolean isShowGrid() {
        return SpUtil.getProtectedSharedPreferences(AppManager.getInstance().getContext(),
                SP_NAME_SORT_INFO, Context.MODE_PRIVATE).getBoolean(SP_KEY_IS_SHOW_GRID, false);
    }

    public static void initCloudDiskContext(Context context) {
        if (context == null) {
            FilesLogger.i(TAG, "queryAndInitCloudDiskContext init context is null.");
            return;
        }
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            FilesLogger.i(TAG, "queryAndInitCloudDiskContext appcContext is null.");
            return;
        }
        if (AppContextHolder2.getContext() == null) {
            FilesLogger.i(TAG, "queryAndInitCloudDiskContext contextHolder context is null.");
            AppContextHolder2.setContext(applicationContext);
        }
        if (CloudDiskManager2.getInstance().getContext() == null) {
            FilesLogger.i(TAG, "queryAndInitCloudDiskContext HmsApplication context is null.");
            CloudDiskManager2.getInstance().setContext(applicationContext);
        }
        if (AccountManager4.getInstance().getContext() == null) {
            FilesLogger.i(TAG, "queryAndInitCloudDiskContext AccountApplication context is null.");
            AccountManager4.getInstance().setContext(applicationContext);
        }
        if (AppManager.getInstance().getContext() == null) {
            FilesLogger.i(TAG, "queryAndInitCloudDiskContext AppManager context is null.");
            AppManager.getInstance().initContext(applicationContext);
        }
    }

    public static ArrayList<FolderNickNameBean> readFolderNickNameConfig(Context context) {
        ArrayList<FolderNickNameBean> arrayList = null;
        InputStream ism = null;
        BufferedReader bufferedReader = null;
        try {
            ism = context.getAssets().open(ASSETS_PATH_FOLDER_NICK_NAME_CONFIG_JSON);
            StringBuffer stringBuffer = new StringBuffer();
            bufferedReader = new BufferedReader(new InputStreamReader(ism, "UTF-8"));
            while (true) {
                String strLine = bufferedReader.readLine();
                if (strLine == null) {
                    break;
                } else {
                    stringBuffer.append(strLine);
                }
            }
            String jsonStr = stringBuffer.toString();
            arrayList = (ArrayList) new Gson().fromJson(jsonStr, new TypeToken<ArrayList<FolderNickNameBean>>() {
            }.getType());
        } catch (Exception exception) {
            FilesLogger.e(TAG, "HiDiskCommonUtil Exception --> " + exception.toString());
        } finally {
            closeStream(ism, TAG, "readNickNameConfig ism");
            closeStream(bufferedReader, TAG, "readNickNameConfig bufferedReader");
        }
        return arrayList;
    }

    public static void putNavBarFlag(Activity activity, boolean flag) {
        String result = getActivityKey2(activity);
        if (!TextUtils.isEmpty(result)) {
            booleanCache.put(result, flag);
        }
    }

    public static void putFolderName(String str, String str2) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return;
        }
        pathNames.put(str, str2);
    }

    public static void setLeftFragment(Fragment fragment) {
        homeFragment = fragment;
    }

    public static void openPrivacyView(final Context context, final String clickSource) {
        FilesLogger.i(TAG, "OPEN_Privacy text onclick");
        if (context == null) {
            FilesLogger.i(TAG, "toPrivacyView context = null");
            return;
        }
        if (TextUtils.isEmpty(clickSource)) {
            FilesLogger.e(TAG, "clickSource is empty");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.alert_net_disconnect_new), 0).show();
            return;
        }
        TaskScheduler3.getInstance().submit(new FixedModeItem() {
            @Override
            public void call() {
                String serverUrl;
                try {
                    if (clickSource.equals(CLICK_SOURCE_CHANGE_DETAILS)) {
                        serverUrl = CloudConfig2.getInstance().getChangeServerUrl();
                    } else {
                        serverUrl = CloudConfig2.getInstance().getPrivacyServerUrl();
                    }
                } catch (CloudException e) {
                    FilesLogger.e(TAG, "toPrivacyView: " + e.toString());
                    serverUrl = "";
                }
                String country = NetworkUtil.getCountryCode(context);
                String language = LocaleUtil.getLanguage();
                String branchId = "0";
                if (EmuiUtil2.getEmuiVersionCode() > 21) {
                    branchId = "1";
                }
                String url = null;
                if (clickSource.equals(CLICK_SOURCE_CHANGE_DETAILS)) {
                    url = serverUrl + "/legal/files/change.htm?country=" + country + "&language=" + language + "&branchid=" + branchId;
                } else if (clickSource.equals(CLICK_SOURCE_COLLECT_INFO)) {
                    if (!AppUtils.isSupportedEdition()) {
                        url = null;
                    } else {
                        url = serverUrl + "/minisite/cloudservice/files/privacy-statement.htm?" + "country=" + country + "&" + "language=" + language + "&" + "branchid=" + branchId + "&" + "contenttag=di";
                    }
                } else if (!AppUtils.isSupportedEdition()) {
                    url = serverUrl + "/minisite/legal/privacy/statement.htm?country=" + country + "&language=" + language + "&branchid=" + branchId;
                } else {
                    url = serverUrl + "/minisite/cloudservice/files/privacy-statement.htm?" + "country=" + country + "&" + "language=" + language + "&" + "branchid=" + branchId;
                }
                FilesLogger.d(TAG, "Http :" + url);
                try {
                    Intent outIntent = new Intent();
                    outIntent.setAction(ACTION_PRIVACY_WEBVIEW);
                    outIntent.setPackage("com.huawei.filemanager");
                    outIntent.putExtra(PARAM_URL, url);
                    outIntent.putExtra(PARAM_TITLE, " ");
                    outIntent.putExtra(PARAM_IS_ENABLE_JS, true);
                    outIntent.putExtra(PARAM_IS_NEED_REFRESH, true);
                    context.startActivity(outIntent);
                } catch (ActivityNotFoundException e2) {
                    FilesLogger.d(TAG, "privacy ActivityNotFound");
                } catch (Exception e3) {
                    FilesLogger.e(TAG, "toPrivacyView: " + e3.toString());
                }
            }
        });
        reportPrivacyPolicyView(clickSource);
    }

    public static String getFileExtension(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            throw new IllegalArgumentException("The file name is illegal argument:" + filePath);
        }
        int lastDotIndex = filePath.lastIndexOf(".");
        String extension = "";
        if (lastDotIndex > 0 && filePath.length() >= lastDotIndex + 1) {
            extension = filePath.substring(lastDotIndex + 1).toLowerCase(Locale.getDefault());
        }
        boolean extensionBool = extension.equals(ILLEGAL_FILE_PATTERN_STRING);
        if (extensionBool && (Build.MODEL.contains(ILLEGAL_FILE_PATTERN_STRING_QCP) || Build.MODEL.contains(ILLEGAL_FILE_PATTERN_STRING_QCP2))) {
            extensionBool = true;
        } else {
            extensionBool = false;
        }
        boolean isFileAsfAndDeviceBlock = false;
        if (Build.MODEL.toUpperCase(Locale.getDefault()).contains(ILLEGAL_FILE_PATTERN_STRING_ASF) && extension.equals(ILLEGAL_FILE_PATTERN_STRING_ASF2)) {
            isFileAsfAndDeviceBlock = true;
        }
        if (extensionBool || isFileAsfAndDeviceBlock) {
            return "";
        }
        return extension;
    }

    public static String getFolderNameByPkg(String pkg) {
        ContentResolver keyValueProviderHelper = AppManager.getInstance().getContext().getContentResolver();
        String folderName = "";
        Cursor cursor = null;
        try {
            cursor = keyValueProviderHelper.query(AppConfig.FOLDER_NICK_NAME_URI, null, "file_pkg=?", new String[]{pkg}, null);
            if (cursor != null && cursor.moveToNext()) {
                folderName = cursor.getString(cursor.getColumnIndex("file_nike_name"));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "getFolderNameByPkg: " + e.toString());
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return folderName;
    }

    public static void setAgreeFlag(boolean isAgree) {
        agreeFlag = isAgree;
    }

    public static void reportStatus(int flag) {
        if (!isTermsAgreed() || !isSupportedEdition()) {
            return;
        }

        reportEvent(flag, new LinkedHashMap<String, String>());
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            Class<?> clzDimen = Class.forName("com.android.internal.R$dimen");
            Object objDimen = clzDimen.newInstance();
            String resId = clzDimen.getField("status_bar_height").get(objDimen).toString();
            int sizeId = NumberParser.parseInt(resId);
            return context.getResources().getDimensionPixelSize(sizeId);
        } catch (Exception e) {
            FilesLogger.e(TAG, "getStatusBarHeight Exception: " + e.toString());
            return 0;
        }
    }

    public static void setNavBarColorGray(Activity activity) {
        activity.getWindow().setNavigationBarColor(activity.getResources().getColor(R.color.hidisk_navigation_bar_bg_gray));
    }

    public static void setShowGrid(boolean isShowGrid) {
        SpUtil.getProtectedSharedPreferences(AppManager.getInstance().getContext(),
                SP_NAME_SORT_INFO, Context.MODE_PRIVATE).edit().putBoolean(SP_KEY_IS_SHOW_GRID, isShowGrid).commit();
    }

    public static void setNavBarColorBlurFallback(Activity activity) {
        if (activity != null) {
            HwBlurEngine engine = blurEngine;
            if (engine != null && !engine.isShowHwBlur(getBottomNavigationViewFor((Context) activity))) {
                activity.getWindow().setNavigationBarColor(activity.getResources().getColor(R.color.hidisk_navigation_bar_bg_gray));
            }
        }
    }

    public static boolean isLandscape(Context context) {
        if (context == null) {
            return false;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return false;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return false;
        }
        return configuration.orientation == 2;
    }

    public static void setRightFragment(Fragment fragment) {
        homeFragment2 = fragment;
    }

    public static void setCurrentFileBean(CommonFileBean commonFileBean) {
        currentFileBean = commonFileBean;
    }

    public static void saveAgreeFlag(boolean isAgree) {
        PrefsUtil.putBoolean(AppManager.getInstance().getContext(), SP_KEY_IS_CLICK_AGREE_FLAG, SP_KEY_IS_READ_AGREE_FLAG, isAgree);
    }

    public static void checkStatusBar(int type) {
        if (!isFlagFour(type)) {
            saveSortInfo(type, getPermissionBits(type) + FLAG_FOUR);
        }
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        Display defaultDisplay = windowManager.getDefaultDisplay();
        if (defaultDisplay == null) {
            return 0;
        }
        defaultDisplay.getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenHeight2(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        Display defaultDisplay = windowManager.getDefaultDisplay();
        if (defaultDisplay == null) {
            return 0;
        }
        defaultDisplay.getMetrics(metrics);
        if (isLandscape(context)) {
            return metrics.heightPixels;
        }
        return metrics.widthPixels;
    }

    public static boolean hasNotchInScreen(Context context) {
        try {
            Class<?> cls = context.getClassLoader().loadClass(NetworkUtil.resolveName(STR_COM_HUAWEI_ANDROID_UTIL_HW_NOTCH_SIZE_UTIL));
            return ((Boolean) cls.getMethod(HAS_NOTCH_IN_SCREEN_METHOD_NAME).invoke(cls)).booleanValue();
        } catch (ClassNotFoundException e) {
            FilesLogger.e("test", "hasNotchInScreen ClassNotFoundException");
            return false;
        } catch (NoSuchMethodException e2) {
            FilesLogger.e("test", "hasNotchInScreen NoSuchMethodException");
            return false;
        } catch (Exception e3) {
            FilesLogger.e("test", "hasNotchInScreen Exception");
            return false;
        }
    }

    public static Map<String, String> getFolderCustomNameMap() {
        ContentResolver keyValueProviderHelper = AppManager.getInstance().getContext().getContentResolver();
        Map<String, String> folderCustomNameMap = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = keyValueProviderHelper.query(AppConfig.FOLDER_NICK_NAME_URI, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String nickName = cursor.getString(cursor.getColumnIndex("file_nike_name"));
                    String folderPath = cursor.getString(cursor.getColumnIndex("file_path"));
                    if (!TextUtils.isEmpty(folderPath)) {
                        folderCustomNameMap.put(folderPath, nickName);
                    }
                }
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    FilesLogger.e(TAG, "getFolderCustomNameMap cursor Exception: " + e.toString());
                }
            }
        } catch (Exception e2) {
            FilesLogger.e(TAG, "getFolderCustomNameMap: " + e2.toString());
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e22) {
                    FilesLogger.e(TAG, "getFolderCustomNameMap cursor Exception: " + e22.toString());
                }
            }
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e222) {
                    FilesLogger.e(TAG, "getFolderCustomNameMap cursor Exception: " + e222.toString());
                }
            }
            throw th;
        }
        return folderCustomNameMap;
    }

    public static void clearNavBarFlag(Context context) {
        setNavBarFlag(context, false);
    }

    public static class InputDialogClickListener implements android.content.DialogInterface.OnClickListener {
        public final String fileName;

        public final boolean checkWhiteList;

        public final InputDialog dialog;

        public InputDialogClickListener(String str, boolean z, InputDialog inputDialog) {
            fileName = str;
            checkWhiteList = z;
            dialog = inputDialog;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            if (dialog != null) {
                dialog.setFileName(fileName);
                dialog.checkFileName(fileName, checkWhiteList);
            }
        }
    }

    public static class LoginReportTask extends FixedModeItem {
        public String result;

        public String message;

        public LoginReportTask(String reportResult, String reportMsg) {
            result = reportResult;
            message = reportMsg;
        }

        @Override
        public void call() {
            try {
                ReportBuilder reportBuilder = new ReportBuilder();
                reportBuilder.setAppId("com.huawei.hidisk\u0001_cloud");
                reportBuilder.setOperationName(ErrorMessageProvider.getMessage("07042"));
                reportBuilder.setOperationType("07042");
                reportBuilder.setErrorReason(message);
                reportBuilder.setResult(result);
                reportBuilder.setUserId(AccountManager2.getInstance().getUserId());
                ReportUtils.report(reportBuilder);
                UBAAnalyze.onEvent("CKF", result, "msg", message);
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

        public SetAccessibleMethodAction(final Method meth) {
            this.method = meth;
        }

        @Override
        public Object run() {
            this.method.setAccessible(true);
            return null;
        }
    }

    public static class SetAccessibleFieldAction implements PrivilegedAction {

        public Field field;

        public SetAccessibleFieldAction(final Field fld) {
            this.field = fld;
        }

        @Override
        public Object run() {
            this.field.setAccessible(true);
            return null;
        }
    }

}
