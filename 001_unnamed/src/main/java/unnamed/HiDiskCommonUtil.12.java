package unnamed;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;
import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.distributed.BaseDistributedDeviceBean;
import com.huawei.hidisk.common.presenter.interfaces.IManageable;
import com.huawei.hidisk.common.view.dialog.InputDialog;
import com.huawei.openalliance.ad.download.app.AppStatus;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.listeners.AppDownloadListener;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.secure.android.common.intent.SafeIntent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

public class HiDiskCommonUtil {
    private static final String TAG = "HiDiskCommonUtil";

    private static final String SAFEBOX_DIR = "/.File_SafeBox";

    private static final String UNION_CODE = "07042";

    private static final String KEY_FILE_MANAGER_LOGIN_MSG = "msg";

    private static final String ANNOTATION_LAYOUT_IN_DISPLAY_CUTOUT_MODE = "layoutInDisplayCutoutMode";

    private static final String CLASS_WINDOW = "android.view.Window";

    private static final String METHOD_ADD_PRIVATE_FLAGS = "addPrivateFlags";

    public static volatile boolean sIsRunning;

    public static volatile SyncItem sCurrentItem;

    public static volatile int sCount;

    public static boolean sDarkMode;

    public static BaseDistributedDeviceBean sDistributedDevice;

    public static Context sContext;

    public static String sCurrentPath;

    public static boolean sInitialized;

    public static Fragment sFragment;

    public static FileOperationHelper sFileHelper;

    public static int sMode;

    public static volatile boolean sCancelled;

    public static final Pattern CHINESE_CHARSET_PATTERN = Pattern.compile("[\u4e00-\u9fa5]+");

    public static final ReentrantLock LOCK = new ReentrantLock();

    public static boolean sChecked = false;

    public static HashMap<String, Boolean> sStateMap = new HashMap<>();

    public static boolean sEnabled = true;

    public static Locale sLocale = Locale.getDefault();

    public static final boolean FEATURE_SUPPORTED;

    public static boolean sShowing;

    public static List<Activity> sActivities;

    public static class InputDialogClickListener implements DialogInterface.OnClickListener {
        public final InputDialog mInputDialog;

        public final String mInput;

        public final boolean append;

        public InputDialogClickListener(String input, boolean append, InputDialog inputDialog){
            mInput = input;
            this.append = append;
            mInputDialog = inputDialog;
        }

        /**
         * @see DialogInterface.OnClickListener#onClick
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (mInputDialog != null) {
                mInputDialog.setInputText(mInput);
                mInputDialog.applyInput(mInput, append);
            }
        }
    }

    public static class LoginReportTask extends Task {
        public String eventId;

        public String message;

        public LoginReportTask(String eventId, String message) {
            this.eventId = eventId;
            this.message = message;
        }

        @Override
        public void call() {
            try {
                ReportEvent2 event = new ReportEvent2();
                event.setServiceName("com.huawei.hidisk\u0001_cloud");
                event.setOperationType(EventCodeMapper.getOperationType(UNION_CODE));
                event.setOperationCode(UNION_CODE);
                event.setMessage(message);
                event.setEventId(eventId);
                String accountName2 = AccountManager3.getInstance().getAccountName();
                event.setAccountName(accountName2);
                AnalyticsReporter.report(event);
                UBAAnalyze.C(
                        "CKF",
                        eventId,
                        KEY_FILE_MANAGER_LOGIN_MSG, message);
            } catch (Exception e) {
                FilesLogger.logError(TAG, "reportLoginResult exception: " + e.toString());
            }
        }

        @Override
        public TaskTypes.TaskCategory getEnum() {
            return TaskTypes.TaskCategory.DATA_ANALYZE;
        }
    }

    /**
     * addPrivateFlags -- access
     */
    public static class SetAccessibleAction implements PrivilegedAction<Void> {
        public Method method;

        public SetAccessibleAction(Method method) {
            this.method = method;
        }

        @Override
        public Void run() {
            method.setAccessible(true);
            return null;
        }
    }

    /**
     * layoutInDisplayCutoutMode access
     */
    public static class AccessibleFieldAction implements PrivilegedAction<Void> {

        public Field field;

        public AccessibleFieldAction(Field field) {
            this.field = field;
        }

        @Override
        public Void run() {
            field.setAccessible(true);
            return null;
        }
    }

    /**
     * Set the double screen split status bar background color
     */
    public static void setSplitActionBarBackground(Activity activity, ActionBar actionBar, int resId) {
        if (activity == null) {
            FilesLogger.logInfo(TAG, "setSplitAppBarBackground activity is null");
            return;
        }
        boolean isInMultiWindowMode = FileNavigationUtils.updateSplitFlag(activity);
        if (!isInMultiWindowMode) {
            return;
        }
        if (actionBar instanceof ColorActionBar) {
            Resources resources = activity.getResources();
            if (null == resources) {
                return;
            }
            int color = resources.getColor(resId);
            Drawable drawable = new ColorDrawable(color);
            ((ColorActionBar)actionBar).setSplitBackground(actionBar, drawable);
        }
    }

    /**
    *  View status bar gray background color
    **/
   public static void setSplitActionBarBackgroundGray(Activity activity) {
       if (activity == null) {
           FilesLogger.logInfo(TAG, "setSplitAppBarBackground activity is null");
           return;
       }
       ActionBar actionBar = activity.getActionBar();
       if (actionBar == null || !isDarkMode()) {
           return;
       }
       Resources resources = activity.getResources();
       int color = resources.getColor(R.color.hidisk_action_bar_bg_gray);
       boolean isInMultiWindowMode = FileNavigationUtils.updateSplitFlag(activity);
       if (isInMultiWindowMode) {
           int alpha = 0xFF;//  alpha in argb
           color = color | alpha << 24;
       }
       ColorDrawable gray = new ColorDrawable(color);
       actionBar.setSplitBackgroundDrawable(gray);
   }

    /**
     * check activity gray status bar background color
     */
    public static void setSplitActionBarBackgroundGrayBar(Activity activity, ActionBar actionBar) {
       if (activity == null) {
           FilesLogger.logInfo(TAG, "setSplitAppBarBackground activity is null");
           return;
       }
       if (actionBar == null) {
           return;
       }
       boolean isInMultiWindowMode = FileNavigationUtils.updateSplitFlag(activity);
       if (!isInMultiWindowMode) {
           return;
       }
       Resources resources = activity.getResources();
       int color = resources.getColor(R.color.hidisk_action_bar_bg_gray);
       ColorDrawable gray = new ColorDrawable(color);
       actionBar.setSplitBackgroundDrawable(gray);
    }

    /**
     * Open privacy statement
     */
    public static void openPrivacyView(final Context context, final String clickSource) {
        FilesLogger.logInfo(TAG, "OPEN_Privacy text onclick");

        if (context == null) {
            FilesLogger.logInfo(TAG, "toPrivacyView context = null");
            return;
        }

        if (TextUtils.isEmpty(clickSource)) {
            FilesLogger.logError(TAG, "clickSource is empty");
            return;
        }

        if (!DeviceUtils.isNetworkConnected(context)) {
            Toast.makeText(context, context.getString(R.string.alert_net_disconnect_new),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        TaskExecutor.getInstance().execute(new Task() {
            @Override
            public void call() {
                String privacyServer = "";
                try {
                    if (clickSource.equals("change_details")) {
                        privacyServer = ServerConfig.getInstance().getChangeDetailsServer();
                    } else {
                        privacyServer = ServerConfig.getInstance().getPrivacyServer();
                    }
                } catch (CloudException exception) {
                    FilesLogger.logError(TAG, "toPrivacyView: " + exception.toString());
                }

                String country = DeviceUtils.getCountryCode(context);
                String language = LanguageUtil.getLanguage();
                String branchId = "0";
                if (EmuiUtils.getEmuiApiLevel() > 21) {
                    branchId = "1";
                }
                String url = null;

                if (clickSource.equals("change_details")) {
                    url = privacyServer + "/legal/files/change.htm?country=" + country + "&language=" +
                            language + "&branchid=" + branchId;
                } else if (clickSource.equals("collect_info")) {
                    if (isCloudServicePrivacy()) {
                        url = privacyServer + "/minisite/cloudservice/files/privacy-statement.htm?country=" + country + "&language=" +
                                language + "&branchid=" + branchId + "&contenttag=di";
                    }
                } else {
                    if (isCloudServicePrivacy()) {
                        url = privacyServer + "/minisite/cloudservice/files/privacy-statement.htm?country=" + country + "&language=" +
                                language + "&branchid=" + branchId;
                    } else {
                        url = privacyServer + "/minisite/legal/privacy/statement.htm?country=" + country + "&language=" +
                                language + "&branchid=" + branchId;
                    }
                }

                FilesLogger.logDebug(TAG, "Http :" + url);
                try {
                    SafeIntent intent = new SafeIntent(new Intent());
                    intent.setAction("com.huawei.android.hicloud.action.SHOW_PRIVICY_WEBVIEW");
                    intent.setPackage("com.huawei.filemanager");

                    intent.putExtra("url", url);
                    intent.putExtra("title", " ");
                    intent.putExtra("isEnableJs", true);
                    intent.putExtra("isNeedRefresh", true);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    FilesLogger.logDebug(TAG, "privacy ActivityNotFound");
                } catch (Exception e) {
                    FilesLogger.logError(TAG, "toPrivacyView: " + e.toString());
                }
            }
        });
        reportPrivacyPolicyView(clickSource);
    }

    /**
     * Adds a private flag to the window through reflection
     */
    public static void addPrivateWindowFlag(Window window) {
        try {
            Class windowClass = Class.forName(CLASS_WINDOW);
            Method method = windowClass.getDeclaredMethod(METHOD_ADD_PRIVATE_FLAGS, int.class);
            SetAccessibleAction action = new SetAccessibleAction(method);
            AccessController.doPrivileged(action);
            method.invoke(window, 524288);
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "addPrivateFlags exception: " + exception.toString());
        }
    }

    /**
     * execute get thumbnail task
     *
     * @param fileInfo  fileInfo
     * @param task      ThumbnailTask
     */
    public static void executeThumbnail(FileInfo2 fileInfo, ThumbnailTask task) {
        final int THUMBNAIL_SIZE = 10 * 1024 * 1024;

        boolean isHeic = fileInfo.getFile().getName().toLowerCase().endsWith(".heic");
        FilesLogger.logInfo(TAG, "isHeic = " + isHeic);

        if (fileInfo.getSize() > THUMBNAIL_SIZE || isHeic) {
            FilesLogger.logInfo(TAG, "executeBigThumbnailThread");
            if (fileInfo.isSambaFile()) {
                FileDeleter.executeSambaBigThumbnailThread(task);
            } else {
                FileDeleter.executeBigThumbnailThread(task);
            }
        } else {
            FilesLogger.logInfo(TAG, "executeThumbnailThread");
            if (fileInfo.isSambaFile()) {
                FileDeleter.executeSambaThumbnailThread(task);
            } else {
                FileDeleter.executeThumbnailThread(task);
            }
        }
    }

    /**
     * Truncate the string which not support more than 250
     */
    public static String truncateString(String string, int length) {
        if (TextUtils.isEmpty(string)) {
            return "";
        } else {
            int defaultTruncateSize = 250;
            if (string.length() > defaultTruncateSize - length) {
                return string.substring(0, defaultTruncateSize - length);
            } else {
                return string;
            }
        }
    }

    /**
     * Get the screen width of the device
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = null;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }

        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            return 0;
        }
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * It is used for BI point operation
     * @param context context
     */
    public static void initAppDownloadListener(Context context) {
        if (context == null) {
            FilesLogger.logError(TAG, "initAppDownloadListener error, context is null");
            return;
        }
        if (!shouldShowChinaDialog(context)) {
            return;
        }
        HiAd.getInstance(context.getApplicationContext()).setAppDownloadListener(new AppDownloadListener() {
            @Override
            public void onStatusChanged(AppStatus status, AppInfo appInfo) {
                FilesLogger.logInfo(TAG, "onStatusChanged");
                if (appInfo == null) {
                    FilesLogger.logError(TAG, "onStatusChanged, appInfo is null");
                    return;
                }
                String packageName = appInfo.getPackageName();
                int waitingCode = 733;
                if (status.equals(AppStatus.WAITING)) {
                    FilesLogger.logDebug(TAG, "BI report app start download, package name: " + packageName);
                    HiDiskCommonUtil.reportEvent(waitingCode, "appId", packageName);
                    UBAAnalyze.F(
                            "PVF",
                            String.valueOf(waitingCode), "1", "8","appId", packageName);
                }
            }

            @Override
            public void onAppOpen(String packageName) {
            }

            @Override
            public void onAppOpen(AppInfo appInfo) {
                int waitingCode = 734;
                FilesLogger.logInfo(TAG, "onAppOpen");
                if (appInfo == null) {
                    FilesLogger.logError(TAG, "onAppOpen, appInfo is null");
                    return;
                }
                String packageName = appInfo.getPackageName();
                HiDiskCommonUtil.reportEvent(waitingCode, "appId", packageName);
                UBAAnalyze.F(
                        "PVF",
                        String.valueOf(waitingCode), "1", "8","appId", packageName);
            }

            @Override
            public void onUserCancel(AppInfo appInfo) {
                FilesLogger.logInfo(TAG, "onUserCancel, " + appInfo.getAppName());
            }

            @Override
            public void onDownloadProgress(AppInfo appInfo, int progress) {
            }
        });
    }

    /**
     * judge context is from pick activity
     *
     * @param context Context
     * @return boolean
     */
    public static boolean isFromPickActivity(Context context) {
        if (context instanceof IManageable) {
            BaseBundle bundle = ((IManageable) context).getPickFileParams();
            if (bundle != null) {
                return bundle.getBoolean("isFromPickActivity", false);
            } else {
                return true;
            }
        }
        return false;
    }

    /**
    * get File_SafeBox RootPath
    */
    public static String getSafeBoxRootPath(String searchDirectory) {
       if (searchDirectory == null || !searchDirectory.contains(File.separator)) {
           return null;
       }

       String rootPath = null;
       int safeboxRootIndex = searchDirectory.indexOf(SAFEBOX_DIR);
       if (safeboxRootIndex < 0) {
           rootPath = null;
       } else {
           rootPath = searchDirectory.substring(0, safeboxRootIndex);
       }
       return rootPath;
    }

   /**
    * report login event/result BI data
    */
    public static void reportLogin(String eventId, String message) {
        Task reportTask = new LoginReportTask(eventId, message);
        TaskExecutor.getInstance().execute(reportTask, false);
    }

    public static void enableCutoutMode(Activity activity) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        try {
            Field field = layoutParams.getClass().getDeclaredField(ANNOTATION_LAYOUT_IN_DISPLAY_CUTOUT_MODE);
            AccessController.doPrivileged(new AccessibleFieldAction(field));
            field.set(layoutParams,
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        } catch (Exception exception) {
            FilesLogger.logInfo(TAG, exception.getMessage());
        }
    }

    public static void disableCutoutMode(Activity activity) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        try {
            Field field = layoutParams.getClass().getDeclaredField(ANNOTATION_LAYOUT_IN_DISPLAY_CUTOUT_MODE);
            AccessController.doPrivileged(new AccessibleFieldAction(field));
            field.set(layoutParams,
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT);
        } catch (Exception exception) {
            FilesLogger.logInfo(TAG, exception.getMessage());
        }
    }

    /**
     * Load native ads when ads are allowed and enabled
     */
    public static void requestNativeAds(String[] adSlots, Context context, NativeAdListener listener) {
        if (shouldShowChinaDialog(context)) {
            if (!AdConfig.getInstance().isAdEnabled()) {
                return;
            }
            initAdSdk(context);
            loadNativeAds(adSlots, context, listener);
        }
    }

    /**
     * Collect the uris and mime types of a file, walking into directories
     */
    public static void collectFileUris(FileInfo2 fileInfo, RemoteDeviceType deviceType, List<Uri> uris,
            HashSet<String> mimeTypes) {
        if (fileInfo == null) {
            return;
        }
        if (fileInfo.isDirectory()) {
            File[] files = FileListHelper.listFiles(fileInfo.getFile());
            for (File file : files) {
                FileInfo2 child = FileInfoFactory.create(file.getPath());
                child.setRemoteDeviceType(deviceType);
                collectFileUris(child, deviceType, uris, mimeTypes);
            }
        } else {
            String mimeType = fileInfo.getMineType();
            String type = mimeType == null ? "*/*" : mimeType;
            Uri uri = fileInfo.getUri();
            mimeTypes.add(type);
            uris.add(uri);
        }
    }

    public static boolean checkAccess() {
        if (!isServiceCheckEnabled()) {
            return AccessChecker.check(true);
        }
        if (AppManager.getInstance().isBasicServiceMode()) {
            return false;
        }
        return AccessChecker.check(false);
    }

    /**
     * Get the navigation bar height, 0 when it is not shown
     */
    public static int getNavigationBarHeight(Context context) {
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null && resources.getIdentifier("config_showNavigationBar", "bool", "android") != 0) {
                return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen",
                        "android"));
            }
        }
        return 0;
    }

    /**
     * Get the real screen width and height of the device
     */
    public static int[] getScreenRealSize(Context context) {
        int[] size = new int[2];
        if (context == null) {
            return size;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return size;
        }
        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            return size;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        size[0] = metrics.widthPixels;
        size[1] = metrics.heightPixels;
        try {
            Point point = new Point();
            Display.class.getMethod("getRealSize", Point.class).invoke(display, point);
            size[0] = point.x;
            size[1] = point.y;
        } catch (RuntimeException exception) {
            FilesLogger.logError(TAG, "getScreenRealHeight RuntimeException: " + exception.toString());
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "getScreenRealHeight Exception: " + exception.toString());
        }
        return size;
    }

    /**
     * judge whether the file is a download in one of the active states
     */
    public static boolean isDownloadActive(CommonFileBean bean) {
        boolean active = false;
        if (bean != null && !bean.isUpLoad()) {
            int status = bean.getUploadDownLoadStatus();
            if (status == 6 || status == 3 || status == 7
                    || status == 1) {
                active = true;
            }
        }
        return active;
    }

    public static boolean isPortrait(Context context) {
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
        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static void updateFirstLaunchFlag(Activity activity) {
        AppManager.getInstance().setAgreementDialogShown(false);
        if (activity != null && isAgreementRequired() && AppManager.getInstance().getAgreementCheckTime() == 0
                && isCloudServicePrivacy()) {
            AppManager.getInstance().saveAgreementCheckTime();
            AppManager.getInstance().saveAgreementInitVersion(20211230L);
        }
    }

    /**
    * Reports a BI event for the clicked menu item.
    */
    public static void reportMenuClick(final int itemId, final String isFromState,
            FileInfo2 fileInfo) {
        final int homeChoiceHistory = 113;
        final int cloudCopyOpen = 114;
        final int shiftToStrongBox = 115;
        final int openCoreFile = 116;
        final int collectionFile = 117;
        final int detailInfo = 120;
        final int copyCloud = 121;
        final int asWallpaper = 122;
        final int destTop = 123;
        final int select = 124;

        LinkedHashMap<String, String> eventInfoMap = new LinkedHashMap<String, String>();
        eventInfoMap.put("isFrom", isFromState);
        HiDiskCommonUtil.addReportInfo(eventInfoMap);
        if (itemId == R.id.menu_share_button) {
            reportEventWithParams(homeChoiceHistory, eventInfoMap);

            UBAAnalyze.G(
                    "PVF",
                    String.valueOf(homeChoiceHistory), "1", "8",eventInfoMap);
        } else if (itemId == R.id.menu_open_type || itemId == R.id.menu_cloud_open_type) {
            addFileReportInfo(fileInfo, eventInfoMap);
            reportEventWithParams(cloudCopyOpen, eventInfoMap);

            UBAAnalyze.G(
                    "PVF",
                    String.valueOf(cloudCopyOpen), "1", "8",eventInfoMap);
        } else if (itemId == R.id.menu_set_to_privacy || itemId == R.id.menu_move_to_strongbox) {
            reportEventWithParams(shiftToStrongBox, eventInfoMap);

            UBAAnalyze.G(
                    "PVF",
                    String.valueOf(shiftToStrongBox), "1", "8",eventInfoMap);
        } else if (itemId == R.id.menu_upload_button || itemId == R.id.menu_upload_from_local) {
            reportEventWithParams(openCoreFile, eventInfoMap);

            UBAAnalyze.G(
                    "PVF",
                    String.valueOf(openCoreFile), "1", "8",eventInfoMap);
        } else if (itemId == R.id.menu_bookmark) {
            reportEventWithParams(collectionFile, eventInfoMap);

            UBAAnalyze.G(
                    "PVF",
                    String.valueOf(collectionFile), "1", "8",eventInfoMap);
        } else if (itemId == R.id.menu_details || itemId == R.id.menu_category_details) {
            reportEventWithParams(detailInfo, eventInfoMap);

            UBAAnalyze.G(
                    "PVF",
                    String.valueOf(detailInfo), "1", "8",eventInfoMap);
        } else if (isCloudCopyMenu(itemId)) {
            reportEventWithParams(copyCloud, eventInfoMap);

            UBAAnalyze.G(
                    "PVF",
                    String.valueOf(copyCloud), "1", "8",eventInfoMap);
        } else if (itemId == R.id.menu_set_as) {
            reportEventWithParams(asWallpaper, eventInfoMap);

            UBAAnalyze.G(
                    "PVF",
                    String.valueOf(asWallpaper), "1", "8",eventInfoMap);
        } else if (itemId == R.id.menu_shortcut) {
            reportEventWithParams(destTop, eventInfoMap);

            UBAAnalyze.G(
                    "PVF",
                    String.valueOf(destTop), "1", "8",eventInfoMap);
        } else if (itemId == R.id.menu_select_button) {
            reportEventWithParams(select, eventInfoMap);

            UBAAnalyze.G(
                    "PVF",
                    String.valueOf(select), "1", "8",eventInfoMap);
        }
    }

    /**
     * Hide the menu group unless it is to stay visible
     */
    public static void hideMenuItem(Menu menu, int menuGroup, final boolean isFromState) {
        if (sDarkMode || shouldShowMenuGroup(AppManager.getInstance().getContext())) {
            return;
        } else {
            MenuHelper.setGroupVisible(menu, menuGroup, false);
        }
    }

    public static boolean checkAccessStrict() {
        if (!isServiceCheckEnabled()) {
            return AccessChecker.check(true);
        }
        if (AppManager.getInstance().isBasicServiceMode()) {
            return false;
        }
        return AccessChecker.check(true);
    }

    public static Drawable getAppIcon(PackageInfo packageInfo, PackageManager packageManager) {
        if (packageInfo != null) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if (applicationInfo != null) {
                return packageManager.getApplicationIcon(applicationInfo);
            }
        }
        return null;
    }

    /**
     * Get the real screen height of the device
     */
    public static int getScreenRealHeight(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            return 0;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int heightPixels = metrics.heightPixels;
        try {
            Point point = new Point();
            Display.class.getMethod("getRealSize", Point.class).invoke(display, point);
            heightPixels = point.y;
        } catch (RuntimeException exception) {
            FilesLogger.logError(TAG, "getScreenRealHeight RuntimeException: " + exception.toString());
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "getScreenRealHeight Exception: " + exception.toString());
        }
        return heightPixels;
    }
}
