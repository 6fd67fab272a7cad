package unnamed;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.TextView;
import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.cloud.base.util.StringUtils;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.splitmode.view.fragment.FragmentProxy;
import com.huawei.hidisk.common.view.dialog.InputDialog;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.data.IAd;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;
import java.io.File;
import java.lang.reflect.Method;
import java.security.PrivilegedAction;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;

public class HiDiskCommonUtil {
    public static HashMap<String, CloudFileInfo> cloudFileInfoMap;
    public static FileInfo2 currentFileInfo;
    public static volatile int currentState;
    public static boolean shareMode;
    public static Fragment currentFragment;
    public static SortConfig sortPopupMenu;
    public static int bottomTabCount;
    public static int einkSupportMode = -1;
    public static final Pattern CHINESE_PATTERN = Pattern.compile("[\u4e00-\u9fa5]+");
    public static boolean needRefresh = false;
    public static boolean firstEnter = true;
    public static boolean firstResume = true;
    public static boolean dataChanged = false;
    public static String lastClickTag;
    public static Boolean cachedSupportFlag;
    public static final ReentrantLock LOCK;
    public static int requestCount;
    public static ConcurrentHashMap<String, String> cacheMap;
    public static final int[][] STATE_SETS;

    public static class InputDialogClickListener implements DialogInterface.OnClickListener {
        public final String inputText;
        public final boolean keepSelection;
        public final InputDialog dialog;

        public InputDialogClickListener(String str, boolean z, InputDialog inputDialog) {
            this.inputText = str;
            this.keepSelection = z;
            this.dialog = inputDialog;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            InputDialog inputDialog = this.dialog;
            if (inputDialog != null) {
                inputDialog.setInputText(this.inputText);
                this.dialog.updateInput(this.inputText, this.keepSelection);
            }
        }
    }

    public static class LoginReportTask extends Task {
        public String resultCode;
        public String message;

        public LoginReportTask(String str, String str2) {
            this.resultCode = str;
            this.message = str2;
        }

        @Override
        public void call() {
            try {
                ReportEvent2 reportEvent2 = new ReportEvent2();
                reportEvent2.setAppId("com.huawei.hidisk\u0001_cloud");
                reportEvent2.setEventName(EventCodeMapper.getEventName("07042"));
                reportEvent2.setEventCode("07042");
                reportEvent2.setMessage(this.message);
                reportEvent2.setResultCode(this.resultCode);
                reportEvent2.setUserId(AccountManager3.getInstance().getUserId());
                AnalyticsReporter.report(reportEvent2);
                UBAAnalyze.onEventKeyValue("CKF", this.resultCode, "msg", this.message);
            } catch (Exception e) {
                FilesLogger.e("HiDiskCommonUtil", "reportLoginResult exception: " + e.toString());
            }
        }

        @Override
        public TaskConstants.TaskCategory getEnum() {
            return TaskConstants.TaskCategory.DATA_ANALYZE;
        }
    }

    public static class SetAccessibleAction implements PrivilegedAction<Object> {
        public Method method;

        public SetAccessibleAction(Method method) {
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

    public static void initBottomTab(Activity activity, int defaultIndex, boolean z) {
        HwBottomNavigationView navigationView = getBottomNavigationView(activity);
        if (navigationView == null) {
            FilesLogger.w("HiDiskCommonUtil", "initBottomTab : key is null");
            return;
        }
        int tabCount = bottomTabCount;
        if (tabCount > 3) {
            tabCount = 3;
        }
        navigationView.removeMenuItems();
        if (activity == null) {
            FilesLogger.w("HiDiskCommonUtil", "initBottomTab : activity is null");
            return;
        }
        Resources resources = activity.getResources();
        if (resources == null) {
            FilesLogger.w("HiDiskCommonUtil", "initBottomTab : resources is null");
            return;
        }
        Drawable[] drawableArr;
        String[] tabNames;
        if (Constants2.twoTabMode) {
            drawableArr = getBottomBarDrawables(resources, 2, z);
            tabNames = getTabNames(resources, 2, z);
        } else {
            drawableArr = getBottomBarDrawables(resources, 3, z);
            tabNames = getTabNames(resources, 3, z);
        }
        if (activity instanceof HwBottomNavigationView.BottomNavListener) {
            navigationView.setBottomNavListener((HwBottomNavigationView.BottomNavListener) activity);
        }
        FilesLogger.i("HiDiskCommonUtil", "initBottomTab : defaultIndex = " + defaultIndex + ";textSize = " + tabNames.length + "; drawableSize = " + drawableArr.length);
        addBottomTabs(activity, tabCount, defaultIndex, drawableArr, tabNames);
        if (SystemUiUtil.isSplitMode(activity)) {
            applySplitModeNavigation(activity);
        } else {
            applyNormalNavigation(activity);
        }
    }

    public static boolean isEinkSupported() {
        if (einkSupportMode == -1) {
            einkSupportMode = SystemPropertiesEx.getInt("hw_sc.eink.support.mode", 0);
        }
        return einkSupportMode > 0;
    }

    public static boolean grantHonorDragUriPermission(Uri uri) {
        if (DeviceUtils.isHonorS()) {
            FilesLogger.i("HiDiskCommonUtil", "procHonorDragGrantUriPermission()isHonorS");
            AppContext.getContext().grantUriPermission("com.huawei.desktop.explorer", uri, 1);
            AppContext.getContext().grantUriPermission("com.hihonor.desktop.systemui", uri, 1);
            AppContext.getContext().grantUriPermission("com.hihonor.associateAssistant", uri, 1);
            AppContext.getContext().grantUriPermission("com.hihonor.pcassistant", uri, 1);
            AppContext.getContext().grantUriPermission("com.hihonor.virtualinput", uri, 1);
            return true;
        }
        return false;
    }

    public static void reportMultiModeOptionBI(int operation, int eventId, String str) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("isFrom", str);
            jSONObject.put("operation", getNameOrDefault(operation));
            reportEventWithKey(eventId, "MultiModeOperationReport", jSONObject.toString());
            UBAAnalyze.onPageEvent("PVF", String.valueOf(eventId), "1", "8", "MultiModeOperationReport", jSONObject.toString());
        } catch (JSONException e2) {
            FilesLogger.e("HiDiskCommonUtil", "reportMultiModeOptionBI JSONException: " + e2.toString());
        }
    }

    public static void setSplitAppBarBackgroundWhite(Activity activity) {
        if (activity == null) {
            FilesLogger.i("HiDiskCommonUtil", "setSplitAppBarBackgroundWhite activity is null");
            return;
        }
        ActionBar actionBar = activity.getActionBar();
        Resources resources = activity.getResources();
        if (actionBar != null && resources != null && shouldUseWhiteSplitBar()) {
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(resources.getColor(R.color.hidisk_action_bar_bg_white)));
        }
    }

    public static void setSortMenuItemVisible(int itemId, boolean z) {
        PopupMenu popupMenu = sortPopupMenu;
        if (popupMenu != null && popupMenu.getMenu() != null) {
            MenuItem findItem = sortPopupMenu.getMenu().findItem(itemId);
            if (findItem != null) {
                findItem.setVisible(z);
            }
        }
    }

    public static void addFileUri(File file, List<Uri> list) {
        if (file != null) {
            MimeTypeUtils.getFileTypeInfo(file).getMimeType();
            list.add(MediaUriHelper.getInfoWithShareUri(file, true).getUri());
        }
    }

    public static int getCloudDiskFolderLevel() {
        SharedPreferences preferences = SharedPreferencesHelper.getPreferences(AppManager.getInstance().getContext(), "init_client");
        return preferences != null ? preferences.getInt("cloud_disk_folder_level", 0) : 0;
    }

    public static Drawable getAppIconWithFallback(PackageManager manager, String packageName, HashMap<String, String> map) {
        Drawable drawable = getAppIcon(manager, packageName);
        if (drawable != null) {
            return drawable;
        }
        return map.containsKey(packageName) ? getAppIconByPackage(manager, map.get(packageName)) : drawable;
    }

    public static int getScreenPortraitWidth(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager == null) {
            return 0;
        }
        Display defaultDisplay = windowManager.getDefaultDisplay();
        if (defaultDisplay == null) {
            return 0;
        }
        defaultDisplay.getMetrics(metrics);
        return isLandscape(context) ? metrics.heightPixels : metrics.widthPixels;
    }

    public static void adjustSortMode(int type) {
        if (!isSortModeAdjusted(type)) {
            saveSortMode(type, getSortMode(type) + 4);
        }
    }

    public static boolean isEnglishLanguage() {
        return LanguageUtil.getLanguage().equalsIgnoreCase("en");
    }

    public static void reportRecommendedAdReturn(List<INativeAd> list) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("recommended_ad_return_num", String.valueOf(list.size()));
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            IAd ad = list.get(i);
            if (ad != null) {
                AppInfo appInfo = ad.getAppInfo();
                if (appInfo != null) {
                    String packageName = appInfo.getPackageName();
                    if (packageName != null) {
                        if (i > 0) {
                            builder.append(", ");
                        }
                        builder.append(packageName);
                    }
                }
            }
        }
        map.put("recommended_ad_return_apps", builder.toString());
        reportCustomEvent("recommended_ad_return", map);
        UBAAnalyze.onEventMap("CKF", "recommended_ad_return", map);
    }

    public static void setSplitAppBarBackground(Activity activity, ActionBar actionBar) {
        if (activity == null) {
            FilesLogger.i("HiDiskCommonUtil", "setSplitAppBarBackground activity is null");
            return;
        }
        if (actionBar != null) {
            int color = activity.getResources().getColor(R.color.hidisk_action_bar_bg_gray);
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(color));
        }
    }

    public static void addFileUriAndType(File file, List<Uri> list, HashSet<String> set) {
        if (file == null) {
            return;
        }
        String mimeType = MimeTypeUtils.getFileTypeInfo(file).getMimeType();
        String type = "*/*";
        if (mimeType == null) {
            mimeType = "*/*";
        }
        MediaUriHelper.ShareUriInfo info = MediaUriHelper.getInfoWithShareUri(file, true);
        Uri uri = info.getUri();
        String shareMimeType = info.getMimeType();
        if (shareMimeType != null && !shareMimeType.equalsIgnoreCase(getMimeTypeByExtension(file))) {
            mimeType = shareMimeType;
        }
        if (TextUtils.isEmpty(mimeType)) {
            FilesLogger.e("HiDiskCommonUtil", "current type error.");
        } else {
            type = mimeType;
        }
        list.add(uri);
        set.add(type);
    }

    public static Drawable loadAppIcon(String packageName) {
        if (packageName == null) {
            return null;
        }
        return getAppIconWithFallback(AppManager.getInstance().getContext().getPackageManager(), packageName, AppIconMappingManager.getInstance().getIconMap());
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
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

    public static void adjustConfigSortMode(SortPreference preference, int type) {
        if (!isConfigSortModeAdjusted(preference, type)) {
            saveConfigSortMode(preference, type, getConfigSortMode(preference, type) + 4);
        }
    }

    public static boolean isSameHashValue(File file, CommonFileBean bean) {
        boolean same = false;
        try {
            String fileSHA256 = bean.getFileSHA256();
            String fileMD5 = bean.getFileMD5();
            if (!StringUtils.isNullOrEmpty(fileSHA256)) {
                same = fileSHA256.equals(FileHashCalculator.calculate(file).getHash());
            } else if (!StringUtils.isNullOrEmpty(fileMD5)) {
                if (fileMD5.length() == 32) {
                    same = fileMD5.equals(FileHashCalculator.calculate(file).getMD5());
                } else if (fileMD5.length() == 64) {
                    same = fileMD5.equals(Sha256Util.getFileSha256(file, null));
                }
            }
        } catch (CException e) {
            FilesLogger.e("HiDiskCommonUtil", "isSameHashValue CException error = " + e.toString());
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "isSameHashValue Exception error = " + e.toString());
        }
        return same;
    }

    public static void reportOnlineOperation(final int operationId, final String fileName, final Long fileSize) {
        Task task = new Task() {
            @Override
            public void call() {
                FilesLogger.i("HiDiskCommonUtil", "edit doc reportOnlineOperation start and fileName is: " + fileName);
                String subType;
                if (fileName != null && fileName.lastIndexOf(".") != -1) {
                    subType = fileName.substring(fileName.lastIndexOf("."));
                } else {
                    subType = "";
                }
                LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
                linkedHashMap.put("fileName", fileName);
                linkedHashMap.put("fileSubType", subType);
                linkedHashMap.put("fileSize", String.valueOf(fileSize));
                HiDiskCommonUtil.addUsageDuration(linkedHashMap);
                HiDiskCommonUtil.reportOperationEvent(operationId, linkedHashMap);
                UBAAnalyze.onPageEventMap("PVF", String.valueOf(operationId), "1", "8", linkedHashMap);
                FilesLogger.i("HiDiskCommonUtil", "edit doc reportOnlineOperation end");
            }

            @Override
            public String getTag() {
                return "HiDisk.reportOnlineOperation";
            }

            @Override
            public boolean syncLock() {
                return false;
            }
        };
        TaskExecutor.getInstance().submit(task);
    }

    public static void setNavigationBarGray(Activity activity) {
        activity.getWindow()
                .setNavigationBarColor(activity.getResources().getColor(R.color.hidisk_navigation_bar_bg_gray));
    }

    public static void setSplitFragmentBackground(Activity activity, Fragment fragment, int colorId) {
        if (activity == null) {
            return;
        }
        if (!SystemUiUtil.isSplitMode(activity)) {
            return;
        }
        Fragment parentFragment = fragment.getParentFragment();
        if (parentFragment instanceof FragmentProxy) {
            FragmentProxy proxy = (FragmentProxy) parentFragment;
            int color = activity.getResources().getColor(colorId);
            proxy.getView().setBackgroundColor(color);
        }
    }

    public static void agingCheckBoxConfig(View view, Context context) {
        if (context == null) {
            FilesLogger.i("HiDiskCommonUtil", "agingCheckBoxConfig context is null");
            return;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            FilesLogger.i("HiDiskCommonUtil", "agingCheckBoxConfig res is null");
        } else if (view instanceof CheckBox) {
            float fontScale = getFontScale(context);
            int height = 0;
            if (fontScale >= 1.75f && fontScale < 2.0f) {
                height = (int) resources.getDimension(R.dimen.dp_30);
            } else if (fontScale == 2.0f) {
                height = (int) resources.getDimension(R.dimen.dp_32);
            } else if (fontScale > 2.0f) {
                height = (int) resources.getDimension(R.dimen.dp_42);
            }
            if (height > 0) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    public static int getFolderLevel(String path, int baseLevel) {
        if (TextUtils.isEmpty(path)) {
            return baseLevel + 1;
        }
        return baseLevel + path.split("/").length;
    }

    public static CommonAlertDialog showExtraFileNameDialog(InputDialog dialog, String inputText, boolean z, Context context,
            DialogInterface.OnClickListener listener) {
        if (context == null) {
            return null;
        }
        CommonAlertDialog alertDialog = AlertDialogFactory.create(context);
        alertDialog.setTitle(R.string.str_title);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(R.string.indicate_extra_file_name).setPositiveButton(R.string.menu_ok, listener)
                .setNegativeButton(R.string.menu_cancel, new InputDialogClickListener(inputText, z, dialog));
        alertDialog.show();
        return alertDialog;
    }

    public static void buildSortMenuTitles(SortPreference preference, String[] titles, String[] result, int type, Resources resources) {
        for (int i = 0; i < titles.length; i++) {
            result[i] = titles[i];
        }
        int sortType = getConfigSortType(preference, type);
        String arrow;
        if (isConfigSortAscending(preference, type)) {
            arrow = resources.getString(R.string.up_arrow);
        } else {
            arrow = resources.getString(R.string.down_arrow);
        }
        if (sortType != 0) {
            if (sortType != 1) {
                if (sortType != 2) {
                    if (sortType == 3) {
                        result[1] = result[1] + arrow;
                    }
                } else {
                    result[2] = result[2] + arrow;
                }
            } else {
                result[0] = result[0] + arrow;
            }
        } else {
            result[3] = result[3] + " \u221a ";
        }
    }

    public static void reportAppNum(int eventId, String appId, int num) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("appId", appId);
        map.put("num", String.valueOf(num));
        addUsageDuration(map);
        reportOperationEvent(eventId, map);
        UBAAnalyze.onPageEventMap("PVF", String.valueOf(eventId), "1", "8", map);
    }

    public static void setNavigationBarWhite(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow()
                .setNavigationBarColor(activity.getResources().getColor(R.color.hidisk_navigation_bar_bg_white));
    }

    public static void setStatusBarCategoryColor(Activity activity) {
        if (SystemUiUtil.isSplitMode(activity)) {
            return;
        }
        if (activity != null) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.hidisk_category_tab_bg));
        }
    }

    public static String formatDate(Date date) {
        Context context = AppManager.getInstance().getContext();
        if (date == null) {
            return "";
        }
        return DateUtils.formatDateTime(context, date.getTime(), getDateFormatFlags());
    }

    public static String formatElapsedTime(long millis) {
        return DateUtils.formatElapsedTime(new StringBuilder(10), millis / 1000L);
    }

    public static void setFileServiceSummary(View view) {
        TextView summaryOne = (TextView) ViewUtils.findView(view, R.id.txt_summary_one);
        if (summaryOne != null) {
            summaryOne.setText(getAppContext().getString(R.string.mine_file_service_des_one, Integer.valueOf(1)));
        }
        TextView summaryTwo = (TextView) ViewUtils.findView(view, R.id.txt_summary_two);
        if (summaryTwo != null) {
            summaryTwo.setText(getAppContext().getString(R.string.mine_file_service_des_two, Integer.valueOf(2)));
        }
    }

    public static boolean isFastClick(int first, int second) {
        String tag = String.format(Locale.ENGLISH, "%d-%d", Integer.valueOf(first), Integer.valueOf(second));
        FilesLogger.i("HiDiskCommonUtil", "isFastClick :tag = " + tag + " ; lastClickTag= " + lastClickTag);
        return isFastClickTag(tag);
    }

    public static void setBottomPaddingForNavigationBar(Activity activity, View view, boolean z, int bottomPadding) {
        if (activity == null) {
            return;
        }
        int rotation = RotationUtil.getRotation(activity);
        int navigationBarHeight = RotationUtil.getNavigationBarHeight(activity);
        boolean specialMode = isSplitScreenActive(activity)
                && (ScreenModeUtil.isLargeScreen(activity) || DeviceUtils.isTabletDevice());
        if (isNavigationHidden(activity) && !specialMode) {
            navigationBarHeight = 0;
        }
        boolean withNavigationBar = RotationUtil.isNavigationBarVisible(activity) && z;
        if (1 == rotation) {
            FilesLogger.d("HiDiskCommonUtil", "ROTATION_90");
            applyRotation90Padding(activity, withNavigationBar, view, navigationBarHeight, bottomPadding);
        } else if (3 == rotation) {
            FilesLogger.d("HiDiskCommonUtil", "ROTATION_270");
            applyRotation270Padding(activity, withNavigationBar, view, navigationBarHeight, bottomPadding);
        } else {
            FilesLogger.d("HiDiskCommonUtil", "portrait");
            if (specialMode || (!activity.isInMultiWindowMode() && z)) {
                setViewPadding(view, 0, navigationBarHeight, 0, bottomPadding);
            } else {
                setViewPadding(view, 0, 0, 0, bottomPadding);
            }
        }
    }

    public static void reportOperationWithSource(int eventId, String operation, String from) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(operation)) {
            map.put("operation", operation);
        }
        addUsageDuration(map);
        map.put("isFrom", from);
        reportOperationEvent(eventId, map);
        UBAAnalyze.onPageEventMap("PVF", String.valueOf(eventId), "1", "8", map);
    }

    public static void updateAndNotifyFileInfo(FileInfo2 fileInfo, String first, String second) {
        updateFileInfo(fileInfo, first, second, true);
        notifyFileChanged(fileInfo, second);
    }

    public static void addBottomTabs(Activity activity, int bottomNumber, int defaultIndex, Drawable[] drawables, String[] textList) {
        HwBottomNavigationView navigationView = getBottomNavigationView(activity);
        if (navigationView == null) {
            FilesLogger.w("HiDiskCommonUtil", "setNavigaNavigationViewInfo : navigationView is null");
            return;
        }
        for (int i = 0; i < bottomNumber; i++) {
            String str = textList[i];
            Drawable drawable = drawables[i];
            if (!navigationView.addMenu(str, drawable, false)) {
                FilesLogger.e("HiDiskCommonUtil", "add bottomTab error");
            } else {
                FilesLogger.i("HiDiskCommonUtil", "setNavigaNavigationViewInfo : text = " + str + " ; drawable = " + drawable);
            }
        }
        if (defaultIndex <= bottomNumber) {
            setBottomTabShowing(activity, true);
            navigationView.setItemChecked(defaultIndex);
        }
    }
}
