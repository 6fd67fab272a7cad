package unnamed;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.android.hicloud.ui.common.UnionSwitch;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.view.dialog.InputDialog;
import com.huawei.uikit.phone.hwbottomnavigationview.widget.HwBottomNavigationView;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.PrivilegedAction;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

public class AppUtils {
    public static volatile boolean isAnalyzing;
    public static boolean confirmed;
    public static LoadState loadState;
    public static Fragment homeFragment;
    public static Fragment currentFragment;
    public static CloudFileInfo currentBean;
    public static Fragment homeFragment2;
    public static volatile ArrayList<FileItem2> cachedFiles;
    public static CommonFileBean currentFileBean;
    public static volatile CommonFileBean currentFile;
    public static volatile int activeCount;
    public static boolean isEditMode;
    public static View bottomBar;
    public static Context appContext;
    public static DialogInterface.OnCancelListener cancelListener;
    public static boolean isFromWidget;
    public static ImageView actionMenuMoreView;
    public static boolean allowed;
    public static ImageView backView;
    public static String currentPath;
    public static boolean isTabletLayout;
    public static Fragment currentFragment2;
    public static int sortType;
    public static volatile BackgroundTask cacheManager;
    public static boolean isDemoMode;
    public static volatile boolean isBusy;
    public static volatile boolean isCancelled;
    public static volatile boolean enabled;
    public static List<CloudFileInfo> displayList;
    public static volatile boolean isModified;
    public static CustomPopupMenu dialogHelper2;
    public static int mStyle;
    public static ArrayList<CloudFileInfo> pendingFiles = new ArrayList<>();
    public static int cachedIndex = -1;
    public static final Pattern chinesePattern = Pattern.compile("[\u4e00-\u9fa5]+");
    public static final ReentrantLock lock = new ReentrantLock();
    public static boolean isInitialized = false;
    public static HashMap<String, Boolean> booleanCache = new HashMap<>();
    public static boolean autoRefresh = true;
    public static boolean isDefaultSort = true;
    public static Locale locale = Locale.getDefault();
    public static HashMap<CommonFileBean.From, Collator> chineseCollators = new HashMap<>();
    public static Map<String, String> customNameMap = new HashMap<>();
    public static Map<String, String> pathNames = new HashMap<>();
    public static final HashMap<String, Long> lastClickTimeMap = new HashMap<>();
    public static boolean isPendingRefresh;
    public static boolean isSorted;
    public static boolean isShown;
    public static ArrayList<CloudFileInfo> filteredFiles;
    public static ArrayList<CommonFileBean> beanList;
    public static HashMap<String, HwBottomNavigationView> bottomNavigationViews;
    public static boolean isDefault;
    public static String lastClickTag;
    public static long lastClickTime;
    public static final boolean isDecimalUnit;
    public static final boolean immersiveSupported;
    public static final boolean isFeatureOn;
    public static final boolean isOemDevice;
    public static volatile boolean hasCachedData;
    public static boolean cloudEnabled;
    public static boolean isSearching;
    public static volatile int displayMode;
    public static boolean dataReady;
    public static HashMap<String, Long> timeCache;
    public static volatile Map<String, Boolean> boolCacheMap;

    public static void applyActionBarStyle(Activity activity) {
        if (SplitModeUtils.isNavigationSplit(activity)) {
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
        if (isEditMode) {
            TitleUtils.applyWhiteBackground(actionBar, activity);
            window.setStatusBarColor(resources.getColor(R.color.hidisk_action_bar_bg_white));
        } else {
            actionBar.setBackgroundDrawable(new ColorDrawable(activity.getResources()
                    .getColor(R.color.hidisk_action_bar_bg_gray_8_0)));
            window.setStatusBarColor(resources.getColor(R.color.hidisk_action_bar_bg_gray_8_0));
        }
    }

    public static boolean isSupportedDevice(Context context) {
        return ConfigReader.isSupportedDevice(context) ? true : false;
    }
    public static boolean canShowPersonalizationDialog(Context context) {
        if (!NetworkUtil.isServiceAvailable(context)) {
            return false;
        }
        if (isAppReady()) {
            return false;
        }
        boolean isChina;
        boolean shouldShowDialog = AppConfig.isRestricted;
        boolean isDeviceHidden = isSetupComplete();
        String countryCode = AccountManager2.getInstance().getCountryCode();
        if (!TextUtils.isEmpty(countryCode)) {
            isChina = "CN".equalsIgnoreCase(countryCode);
        } else {
            isChina = false;
        }
        if (shouldShowDialog) {
            return false;
        }
        if (isEInkSupported()) {
            return false;
        }
        if (isDeviceHidden) {
            return isChina;
        }
        return true;
    }

    public static boolean canShowPersonalizationSwitch(Context context) {
        boolean isChina;
        if (!NetworkUtil.isServiceAvailable(context)) {
            return false;
        }
        if (isAppReady()) {
            return false;
        }

        boolean shouldHide = AppConfig.isRestricted;
        boolean isDeviceHidden = isSetupComplete();
        String countryCode = AccountManager2.getInstance().getCountryCode();
        if (!TextUtils.isEmpty(countryCode)) {
            isChina = "CN".equalsIgnoreCase(countryCode);
        } else {
            isChina = false;
        }
        if (shouldHide) {
            return false;
        }
        if (AccountManager2.getInstance().isRestrictedAccount()) {
            return false;
        }
        if (isDeviceHidden) {
            return isChina;
        }
        return true;
    }

    public static boolean isInstallPackage(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            FilesLogger.i("HiDiskCommonUtil", "filePath is empty");
            return false;
        }
        return filePath.toLowerCase(AppConfig.defaultLocale).endsWith(".apk") ||
               filePath.toLowerCase(AppConfig.defaultLocale).endsWith(".hap");
    }

    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        int len = str.length();
        if (len == 0) {
            return true;
        }
        for (int i = 0; i < len; ++i) {
            if (str.charAt(i) != ' ') return false;
        }
        return true;
    }

    public static boolean startsWithChinese(String str) {
        return str != null && isChineseChar(str.substring(0, 1));
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static AlertDialog showPersonalizationDialog(Context context) {
        if (context == null) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View area = inflater.inflate(R.layout.personalization_dialog, null);
        if (isLargeScreen(context)) {
            area = inflater.inflate(R.layout.personalization_dialog_aging, null);
        }
        ViewUtils3.disableFocusHighlight(area);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCustomTitle(null)
                .setView(area)
                .setNeutralButton(context.getText(R.string.conform), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (dialogInterface != null) {
                            dialogInterface.dismiss();
                        }
                        AdManager.getInstance().saveSwitchState(AdManager.getInstance().getSwitchState());
                    }
                }).create();
        ((ImageView) ViewUtils3.findView(area, R.id.personalization_dialog_close))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FilesLogger.i("HiDiskCommonUtil", "click close personalization dialog");
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        AdManager.getInstance().setPersonalizationEnabled(AdManager.getInstance().isPersonalizationEnabled());
                    }
                });
        UnionSwitch switchVew = (UnionSwitch) ViewUtils3.findView(area, R.id.personalization_dialog_switch);
        switchVew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override

            public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
                FilesLogger.i("HiDiskCommonUtil", "personalization dialog switch isChecked: " + isChecked);
                AdManager.getInstance().setPersonalizationEnabled(isChecked);
            }
        });

        switchVew.setChecked(AdManager.getInstance().isPersonalizationEnabled());
        if (AccountManager2.getInstance().isRestrictedAccount()) {
            switchVew.setEnabled(false);
        }

        Window window = dialog.getWindow();
        if (window != null) {
            window.setFlags(1024, 1024);
        }
        dialog.setCancelable(false);
        dialog.show();

        return dialog;

    }

    public static void openLearnMore(android.content.Context context) {
        FilesLogger.i("HiDiskCommonUtil", "learn more text onclick");
        if (context == null) {
            FilesLogger.i("HiDiskCommonUtil", "toDateVersionTwoHelp context = null");
        } else if (!NetworkUtil.isNetworkConnected(context)) {
            String string =
                    context.getString(R.string.alert_net_disconnect_new);
            Toast.makeText(context, string, 0).show();
        } else {
            TaskScheduler3.getInstance().submit(new FixedModeItem() {
                @Override
                public void call() {
                    String helpUrl = AppUtils.getCurrentTitle();
                    StringBuilder builder = new StringBuilder();
                    if (helpUrl == null) {
                        String baseUrl = "";
                        try {
                            baseUrl = CloudConfig2.getInstance().getServerUrl();
                        } catch (CloudException exception) {
                            StringBuilder errorBuilder = new StringBuilder();
                            errorBuilder.append("toDateVersionTwoHelp: ");
                            errorBuilder.append(exception.toString());
                            FilesLogger.e("HiDiskCommonUtil", errorBuilder.toString());
                        }
                        builder.append(baseUrl);
                        builder.append("/dataversiontwohelp");
                        helpUrl = builder.toString();
                    }
                    builder = new StringBuilder();
                    builder.append(helpUrl);
                    builder.append("?country=");
                    builder.append(LocaleUtil.getCountry());
                    builder.append("&language=");
                    builder.append(LocaleUtil.getLanguage());
                    String fullUrl = builder.toString();
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("Http :");
                    logBuilder.append(fullUrl);
                    FilesLogger.d("HiDiskCommonUtil", logBuilder.toString());
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(fullUrl));
                        intent.setFlags(268435456);
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException notFound) {
                        FilesLogger.d("HiDiskCommonUtil", "ActivityNotFound");
                    } catch (Exception exception) {
                        StringBuilder errorBuilder = new StringBuilder();
                        errorBuilder.append("toDateVersionTwoHelp: ");
                        errorBuilder.append(exception.toString());
                        FilesLogger.e("HiDiskCommonUtil", errorBuilder.toString());
                    }

                }
            });
        }
    }
    public static String getSafeBoxParentPath(String str) {
        if (str == null || !str.contains(File.separator)) {
            return null;
        }
        int indexOf = str.indexOf("/.File_SafeBox");
        if (indexOf < 0) {
            return null;
        }
        return str.substring(0, indexOf);
    }

    public static String getRecentConfigUpdateTime() {
        AppManager appManager = AppManager.getInstance();
        Context context = appManager.getContext();
        return PrefsUtil.getString(context, "recent_config_sp", "receng_config_last_update", "");
    }

    public static void reportAnalytics(int eventId, String category, String action) {
        reportEvent(eventId, category, action);
    }

    public static void setCurrentFragment(Fragment fragment) {
        currentFragment2 = fragment;
    }

    public static void setSplitBarBackgroundIfMultiWindow(Activity activity, ActionBar actionBar) {
        if (activity == null) {
            FilesLogger.i("HiDiskCommonUtil", "setSplitAppBarBackground activity is null");
            return;
        }
        if (actionBar == null) {
            return;
        }
        if (!SplitModeUtils.isNavigationSplit(activity)) {
            return;
        }
        Resources resources = activity.getResources();
        int color = resources.getColor(R.color.hidisk_action_bar_bg_gray);
        ColorDrawable colorDrawable = new ColorDrawable(color);
        actionBar.setSplitBackgroundDrawable(colorDrawable);
    }

    public static void setSplitBarBackground(Activity activity, ActionBar actionBar) {
        if (activity == null) {
            FilesLogger.i("HiDiskCommonUtil", "setSplitAppBarBackground activity is null");
            return;
        }
        if (actionBar == null) {
            return;
        }
        Resources resources = activity.getResources();
        int color = resources.getColor(R.color.hidisk_action_bar_bg_gray);
        ColorDrawable colorDrawable = new ColorDrawable(color);
        actionBar.setSplitBackgroundDrawable(colorDrawable);
    }

    public static void reportPrivacyPolicyView(String userId) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        reportViewClick("oper", timestamp, "viewEvent", "privacyPolicy", "1", userId);
    }

    public static void setFileList(List<CloudFileInfo> items) {
        displayList = items;
    }

    public static void reportLocalLinkShare(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            FilesLogger.e("HiDiskCommonUtil", "reportLocalLinkShare filepath is null");
            return;
        }
        File file = FileUtils.getFile(filepath);
        if (!file.exists()) {
            FilesLogger.e("HiDiskCommonUtil", "file not exist");
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("fileType", getFileTypeName(MimeTypeResolver.getFileType(file.getName(), false)));
        params.put("fileSubType", getFileSubtypeName(file.getName()));
        params.put("platform", "fileManager");
        params.put("fileSize", String.valueOf(file.length()));
        reportHiAnalyticsEvent(819, params);
        UBAAnalyze.reportPageEvent("PVF", String.valueOf(819), "1", "8", params);
    }
    public static void scrollToTop(View target) {
        if (target == null) {
            return;
        }
        if (target instanceof ListView) {
            ((ListView) target).setSelection(0);
        } else if (target instanceof GridView) {
            final GridView gridView = (GridView) target;
            gridView.post(new Runnable() {
                /**
                 * 更新表格视图的选中项索引
                 */
                @Override
                public void run() {
                    gridView.setSelection(0);
                }
            });
        } else if (target instanceof RecyclerView) {
            ((RecyclerView) target).scrollToPosition(0);
        }
    }

    public static void setTransitioning(boolean transitioning) {
        hasCachedData = transitioning;
    }
    public static void saveCurrentTabIndex(String index) {
        Context context = AppManager.getInstance().getContext();
        if (context == null) {
            return;
        }
        PrefsUtil.putString(context, "sp_tab_sign", "key_current_index", index);
    }

    public static boolean isShownForActivity(Activity activity) {
        String key = getActivityKey2(activity);
        Boolean flag = booleanCache.get(key);
        return flag != null ? flag : false;
    }

    public static void setCurrentKey(String key) {
        currentPath = key;
    }

    public static TextHighlighter getThemeColor(Context context) {
        int color = getThemeCode(context);
        TextHighlighter highlighter;
        if (color != 0) {
            highlighter = new TextHighlighter(color);
        } else {
            Resources res = context.getResources();
            int functionalBlue = res.getColor(R.color.emui_functional_blue);
            highlighter = new TextHighlighter(functionalBlue);
        }
        return highlighter;
    }

    public static boolean isFlagSet(String key) {
        boolean status = Boolean.TRUE.equals(boolCacheMap.get(key));
        return status;
    }

    public static void setCloudEnabled(boolean value) {
        cloudEnabled = value;
    }

    public static boolean isInMultiWindow(Activity activity) {
        try {
            boolean inMultiWindow = activity.isInMultiWindowMode();
            return inMultiWindow;
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "ClassNotFoundException in isInMultiWindow");
            return false;
        }
    }

    public static void setDataReady(boolean value) {
        dataReady = value;
    }

    public static int getSelectedCount() {
        int count = mStyle;
        return count;
    }

    public static ArrayList<CloudFileInfo> getSelectedFiles() {
        return pendingFiles;
    }

    public static void setIsFromMine(boolean isFromMine) {
        StringBuilder builder = new StringBuilder();
        builder.append("setIsFromMine ");
        builder.append(isFromMine);

        FilesLogger.d("HiDiskCommonUtil", builder.toString());
        allowed = isFromMine;
    }

    public static int getDisplayMode() {
        int mode = displayMode;
        return mode;
    }

    public static void setPageCount(int count) {
        mStyle = count;
    }

    public static void setSorted(boolean flag) {
        isSorted = flag;
    }

    public static void setPendingRefresh(boolean flag) {
        isPendingRefresh = flag;
    }

    public static CustomPopupMenu getCurrentController() {
        CustomPopupMenu controller = dialogHelper2;
        return controller;
    }

    public static void setInEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    public static void setSearching(boolean searching) {
        isSearching = searching;
    }

    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService("activity");
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        Iterator<ActivityManager.RunningAppProcessInfo> it = processes.iterator();
        while (it.hasNext()) {
            ActivityManager.RunningAppProcessInfo process = it.next();
            if (process.processName.equals(packageName)) {
                int importance = process.importance;
                if (importance == 100) {
                    return true;
                }
            }
        }
        return false;
    }
    public static long parseStorageSize(String str) {
        long result;
        int factor = isDecimalUnit ? 1000 : 1024;
        result = 0L;
        try {
            if (str != null) {
                if (!str.isEmpty()) {
                    long total = NumberParser.parseLong(str);
                    if (!immersiveSupported) {
                        total *= (long) factor;
                    }
                    result = nextBlockSize(total);
                }
            }
        } catch (NumberFormatException e) {
            FilesLogger.d("getTotalStorageSummary", e.toString());
        }
        return result;
    }

    public static int getStorageStatus(String path) {
        AppManager appManager = AppManager.getInstance();
        Context context = appManager.getContext();
        return NetworkUtil.getStorageStatus(context, path);
    }

    public static boolean isFastClick(String tag) {
        long currentTime = System.currentTimeMillis();
        boolean isFast = false;
        if (tag == null || lastClickTag == null || tag.equals(lastClickTag)) {
            long diff = currentTime - lastClickTime;
            StringBuilder builder = new StringBuilder();
            builder.append("isFastClick :time = ");
            builder.append(diff);
            FilesLogger.i("HiDiskCommonUtil", builder.toString());
            if (diff > 0 && diff < 500) {
                isFast = true;
                FilesLogger.i("HiDiskCommonUtil", "is fast click");
            }
        }
        if (!isFast) {
            lastClickTag = tag;
            lastClickTime = currentTime;
        }
        return isFast;
    }

    public static Boolean isCode4044(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        return code.startsWith("4044");
    }

    public static void openOpenSourceNotices(Context context) {
        FilesLogger.i("HiDiskCommonUtil", "OPEN_SOURCE_NOTICES onclick");
        if (context == null) {
            FilesLogger.i("HiDiskCommonUtil", "toOpenSource context = null");
        } else {
            openOpenSourceWebView(context);
        }
    }

    public static String buildBackupFileName(String filename) {
        String base;
        String extension;
        int index = filename.lastIndexOf(".");
        if (index > 0) {
            base = filename.substring(0, index);
            extension = filename.substring(index);
        } else {
            base = filename;
            extension = "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("_");
        Date now = new Date(System.currentTimeMillis());
        String formatted = formatDate(now, "yyyyMMddHHmmss");
        builder.append(formatted);
        builder.append(extension);
        String suffix = builder.toString();
        StringBuilder newNameBuilder = new StringBuilder();
        newNameBuilder.append(base);
        newNameBuilder.append(suffix);
        String newName = newNameBuilder.toString();
        if (TaskExecutor3.isNameTooLong(newName)) {
            StringBuilder truncatedBuilder = new StringBuilder();
            int maxLength = 250 - suffix.length();
            String truncated = filename.substring(0, maxLength);
            truncatedBuilder.append(truncated);
            truncatedBuilder.append(suffix);
            newName = truncatedBuilder.toString();
        }
        return newName;
    }

    public static void initHandler(Handler handler) {
        sendCheckTextLinkFailMsg(handler);
    }

    public static void setDemoMode(boolean isDemo) {
        isDemoMode = isDemo;
    }

    public static BackgroundTask getCurrentTask() {
        BackgroundTask task = cacheManager;
        return task;
    }

    public static void setConfirmed(boolean flag) {
        confirmed = flag;
    }
    public static void reportPrivacyReason(String reason) {
        LinkedHashMap<String, String> map =
                new LinkedHashMap<String, String>();
        map.put("reason", reason);
        reportHiAnalyticsEvent(810, map);
        String eventId = String.valueOf(810);
        UBAAnalyze.reportPageEvent("PVF", eventId, "1", "8", map);
    }
    public static int getThemeCode(Context context) {
        int code = activeCount;
        if (code != 0) {
            return code;
        } else if (context == null) {
            return 0;
        } else {
            return activeCount;
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setInitialized(boolean ready) {
        isInitialized = ready;
    }

    public static CloudFileInfo getCurrentFileItem() {

        CloudFileInfo item = currentBean;

        return item;
    }

    public static Drawable getAppIcon(String packageName) {
        if (packageName == null) {
            return null;
        }
        Context ctx = AppManager.getInstance().getContext();
        PackageManager pm = ctx.getPackageManager();
        int size = AppMapHolder.getInstance().getIconSize();
        return loadAppIcon(pm, packageName, size);
    }
    public static boolean isTabletMode(Activity ctx) {
        boolean result = false;
        if (ctx == null) {
            return false;
        }
        boolean modeKey = NetworkUtil.isTabletDevice();
        int subType = ConfigReader.getDisplayType(ctx, modeKey);
        if (subType == -1) {
            return false;
        }
        if (modeKey) {
            return subType == 100 || subType == 101 ? true : result;
        }
        return subType == 100 || subType == 101 ? true : result;
    }

    public static int[] getScreenSize(Context ctx) {
        int[] sz = new int[2];
        if (ctx == null) {
            return sz;
        }
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return sz;
        }
        Display disp = wm.getDefaultDisplay();
        if (disp == null) {
            return sz;
        }
        DisplayMetrics met = new DisplayMetrics();
        disp.getMetrics(met);
        sz[0] = met.widthPixels;
        sz[1] = met.heightPixels;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 14 && sdkInt < 17) {
            try {
                sz[0] = (Integer) Display.class.getMethod("getRawWidth").invoke(disp);
                sz[1] = (Integer) Display.class.getMethod("getRawHeight").invoke(disp);
            } catch (RuntimeException e) {
                FilesLogger.e("HiDiskCommonUtil", "getScreenRealHeight RuntimeException: getRawHeight");
            } catch (Exception e) {
                FilesLogger.e("HiDiskCommonUtil", "getScreenRealHeight Exception: getRawHeight");
            }
        } else {
            if (Build.VERSION.SDK_INT >= 17) {
                try {
                    Point pt = new Point();

                    Class<?>[] typeArr = new Class<?>[]{Point.class};
                    Class<?> displayCls = Display.class;
                    Method method = displayCls.getMethod("getRealSize", typeArr);
                    method.invoke(disp, pt);
                    sz[0] = pt.x;
                    sz[1] = pt.y;
                } catch (RuntimeException e2) {
                    FilesLogger.e("HiDiskCommonUtil", "getScreenRealHeight RuntimeException: " + e2.toString());
                } catch (Exception e0) {
                    FilesLogger.e("HiDiskCommonUtil", "getScreenRealHeight Exception: " + e0.toString());
                }
            }
        }
        return sz;
    }

    public static class InputDialogClickListener implements DialogInterface.OnClickListener {
        public final String fileName;
        public final boolean checkWhiteList;
        public final InputDialog dialog;

        public InputDialogClickListener(String fileName, boolean checkWhiteList, InputDialog inputDialog) {
            this.fileName = fileName;
            this.checkWhiteList = checkWhiteList;
            this.dialog = inputDialog;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            InputDialog input = this.dialog;
            if (input != null) {
                input.setFileName(this.fileName);
                this.dialog.checkFileName(this.fileName, this.checkWhiteList);
            }
        }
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
                builder.setService("com.huawei.hidisk\u0001_cloud");
                builder.setDescription(ErrorMessageProvider.getMessage("07042"));
                builder.setErrorCode("07042");
                builder.setMessage(this.message);
                builder.setResult(this.result);
                builder.setUserId(AccountManager2.getInstance().getUserId());
                ReportUtils.report(builder);
                UBAAnalyze.reportResultEvent("CKF", this.result, "msg", this.message);
            } catch (Exception exception) {
                StringBuilder errorBuilder = new StringBuilder();
                errorBuilder.append("reportLoginResult exception: ");
                errorBuilder.append(exception.toString());
                FilesLogger.e("HiDiskCommonUtil", errorBuilder.toString());
            }
        }

        @Override
        public TaskType.ItemType getEnum() {
            return TaskType.ItemType.DATA_ANALYZE;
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

    public static class SetAccessibleMethodAction implements PrivilegedAction {
        public Method method;

        public SetAccessibleMethodAction(Method method) {
            this.method = method;
        }

        @Override
        public Object run() {
            this.method.setAccessible(true);
            return null;
        }
    }

    public enum LoadState {
        LOADING,
        DONE
    }

}
