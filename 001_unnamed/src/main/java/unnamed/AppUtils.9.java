package unnamed;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import com.google.gson.Gson;
import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hicloud.base.cp3.dialog.RawAndroidDlg;
import com.huawei.hicloud.base.ui.RawAndroidDialog;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.recent.RecentSourceListBean;
import com.huawei.hidisk.common.model.distributed.BaseDistributedDeviceBean;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class AppUtils {
    public static volatile boolean isAnalyzing = false;
    public static volatile int activeCount = 0;
    public static boolean isCancelled2 = false;

    public static boolean isInitialized;
    public static Context appContext;
    public static int sortType;
    public static CustomPopupMenu dialogHelper;
    public static volatile boolean isProcessing;
    public static ConcurrentHashMap<String, String> keyValueMap = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, String> extraKeyValueMap;
    public static HashMap<String, Long> timeMap;

    public static void reportMenuItemClick(int resId, String isFrom, FileItem2 fileItem) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (fileItem != null) {
            BaseDistributedDeviceBean bean = fileItem.getDeviceBean();
            if (bean != null) {
                bean.addReportBIMap(map);
            }
            map.put("houzhui", fileItem.getFileExtension());
        }
        addReportBI2(map);
        map.put("isFrom", isFrom);
        int keyID = -999;
        if (resId == R.id.menu_category_details) {
            keyID = 120;
        } else if (resId == R.id.menu_share_button) {
            keyID = 113;
        } else if (resId == R.id.menu_copy_button) {
            keyID = 110;
        } else if (resId == R.id.menu_open_type) {
            keyID = 114;
        } else if (resId == R.id.menu_upload_button) {
            keyID = 116;
        }
        if (keyID >= 0) {
            reportHiAnalyticsEvent(keyID, map);
            UBAAnalyze.onEvent("PVF", String.valueOf(keyID), "1", "8", map);
        }
    }

    public static void reportPageEvent(int keyId, String appId, String page) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("appId", appId);
        map.put("page", page);
        addReportBI2(map);
        reportHiAnalyticsEvent(keyId, map);
        UBAAnalyze.onEvent("PVF", String.valueOf(keyId), "1", "8", map);
    }

    public static boolean hasEightFlag(FileFlags instance, int columnIndex) {
        if (instance != null) {
            return (getSortTypeAt(instance, columnIndex) & 8) == 8;
        }

        return isFlagEight(columnIndex);

    }

    public static void setListItemHeight(View item) {
        Resources resources = AppManager.getInstance().getContext().getResources();
        float minHeight = resources.getDimension(R.dimen.emui10_list_min_height_48);
        Configuration configuration = resources.getConfiguration();
        if (configuration != null) {
            float fontScale = configuration.fontScale;
            if (fontScale > 2.0f) {
                minHeight *= 2.0f;
            }
        }

        ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
        layoutParams.height = (int) minHeight;
        item.setLayoutParams(layoutParams);
    }

    public static void initBottomTabDefault(Activity activity, int index) {
        initBottomTab(activity, index, false);
    }

    public static void initBottomTab(Activity activity, int selectIndex, boolean isShowMeasurement) {
        com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView mBottomNavigationView =
                getBottomNavigationViewFor(activity);
        if (mBottomNavigationView == null) {
            SafeLogUtil.w("HiDiskCommonUtil", "initBottomTab : key is null");
            return;
        }
        // at most three tabs are shown
        int textSize = sortType > 3 ? 3 : sortType;
        mBottomNavigationView.removeMenuItems();
        if (activity == null) {
            SafeLogUtil.w("HiDiskCommonUtil", "initBottomTab : activity is null");
            return;
        }
        Resources resources = activity.getResources();
        if (resources == null) {
            SafeLogUtil.w("HiDiskCommonUtil", "initBottomTab : resources is null");
            return;
        }
        Drawable[] drawables;
        String[] titles;
        if (AppConfig.showSettingTab) {
            drawables = getTabIcons(resources, 2, isShowMeasurement);
            titles = getTabNames(resources, 2, isShowMeasurement);
        } else {
            drawables = getTabIcons(resources, 3, isShowMeasurement);
            titles = getTabNames(resources, 3, isShowMeasurement);
        }
        if (activity instanceof com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView.BottomNavListener) {
            mBottomNavigationView.setBottomNavListener(
                    (com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView.BottomNavListener) activity);
        }
        SafeLogUtil.i("HiDiskCommonUtil", "initBottomTab : defaultIndex = "
                + selectIndex + ";textSize = " + titles.length
                + "; drawableSize = " + drawables.length);

        addNavigationTabs(activity, textSize, selectIndex, drawables, titles);
        if (SplitModeUtils.isSplitMode(activity)) {
            setNavBarColorBlurFallback(activity);
        } else {
            setNavBarColorDefault(activity);
        }
    }

    public static void reportOncePerWeek(Context applicationContext, int keyID, LinkedHashMap<String, String> param) {
        addReportBI2(param);
        SharedPreferences sProtectedSharedPreferences = SpUtil.getProtectedSharedPreferences(applicationContext, "reportDate", Context.MODE_PRIVATE);
        long curTime = System.currentTimeMillis();
        long reportTime = -1L;
        if (keyID == 128) {
            reportTime = sProtectedSharedPreferences.getLong("reportCardTime", 0L);

        } else if (keyID == 127) {
            reportTime = sProtectedSharedPreferences.getLong("reportInternalTime", 0L);
        }
        // report at most once a week (604800000 ms)
        if (0 == reportTime || (curTime - reportTime - 604800000L) >= 0) {
            if (keyID == 128) {
                sProtectedSharedPreferences.edit().putLong("reportCardTime", curTime).commit();

            } else if (keyID == 127) {
                sProtectedSharedPreferences.edit().putLong("reportInternalTime", curTime).commit();
            }
            reportHiAnalyticsEvent(keyID, param);
            UBAAnalyze.onEvent("CKF", String.valueOf(keyID), param);
        }
    }

    public static boolean isCloudDiskLoggedIn() {
        Context context = AppContextHolder2.getContext();
        if (context == null) {
            return false;
        } else {
            boolean isOpen = false;
            if (getDeviceState(context) == 1) {
                isOpen = true;
            }
            boolean isCloudLogin = DeviceCapability.isCloudDiskLogin(context);
            boolean isHiCloudLogin = isFeatureEnabled();
            SafeLogUtil.i("HiDiskCommonUtil", "isCloudDiskLogin = " + isCloudLogin + ",isHiCloudLogin = "
                    + isHiCloudLogin + ",tempboolean = " + isOpen);
            return isCloudLogin && isHiCloudLogin && isOpen;
        }

    }

    public static PackageInfo getPackageInfoCompat(PackageManager packageManager, String packageName) {
        PackageInfo result = null;
        String queryPackageName = packageName;
        if ("com.huawei.hidisk".equals(packageName)) {
            queryPackageName = (String) AppMapHolder.getInstance().getPackageMap().get(packageName);
        }
        try {
            result = packageManager.getPackageInfo(queryPackageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException ex) {
            result = getPackageInfoWithAlias(packageManager, queryPackageName);
        } catch (Exception ex) {
            SafeLogUtil.e("HiDiskCommonUtil", "get PackageInfo exception: " + ex.toString());
            result = null;
        }
        return result;
    }

    public static void showDialog(AlertDialogWrapper alertDialogWrapper) {
        if (alertDialogWrapper != null && !alertDialogWrapper.isShowing()) {
            alertDialogWrapper.show();
        }
    }

    public static boolean shouldReportCount(Context context) {
        if (context == null) {
            return false;
        }

        SharedPreferences sharedPreferences = SpUtil.getProtectedSharedPreferences(context, "reportDate",
                Context.MODE_PRIVATE);
        long curTime = System.currentTimeMillis();
        long reportTime = sharedPreferences.getLong("reportCountTime", 0L);

        return (0 == reportTime || (curTime - reportTime - 604800000L) >= 0);
    }

    public static ProgressPopup createWaitingDialog(Context context, int stringId) {
        if (null == context) {
            SafeLogUtil.i("HiDiskCommonUtil", "getWaitingProgressDialog context is null");
            return null;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            SafeLogUtil.i("HiDiskCommonUtil", "getWaitingProgressDialog resources is null");
            return null;
        }
        ProgressPopup popupDialog = DialogFactory.createProgressDialog(context);
        popupDialog.setProgressStyle(0);
        popupDialog.setMessage(resources.getString(stringId));
        popupDialog.setIndeterminate(true);
        popupDialog.setCancelable(true);
        popupDialog.setCanceledOnTouchOutside(false);
        popupDialog.setOnKeyListener(ActivityTracker2.dialogKeyListener);

        return popupDialog;
    }

    public static boolean isCloudReady() {
        int ret = (getDeviceState(AppManager.getInstance().getContext()) == 1) ? 1 : 0;
        return AccountManager2.getInstance().isLoggedIn() && isFeatureEnabled() && (ret != 0);
    }

    public static void enableActivity(Context context, PackageManager packageManager, Class<?> className) {
        SafeLogUtil.i("HiDiskCommonUtil", "enable ShareActivity");
        packageManager.setComponentEnabledSetting(new ComponentName(context, className),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public static void enableShareActivity(Context context, PackageManager packageManager) {
        SafeLogUtil.i("HiDiskCommonUtil", "enable ShareActivity with class");
        Class<?> shareActivityClass = null;

        try {
            shareActivityClass = context.getClassLoader().loadClass("com.huawei.hidisk.cloud.view.activity.ShareActivity");
        } catch (ClassNotFoundException e) {
            SafeLogUtil.e("HiDiskCommonUtil", "enableShare loadClass ClassNotFoundException");
        }
        if (shareActivityClass != null) {
            packageManager.setComponentEnabledSetting(new ComponentName(context, shareActivityClass),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }

    }

    public static String getSafePathOrDefault(String path, String defaultPath) {
        String checkPath = path;

        if (null == checkPath) {
            return null;
        } else {
            if (checkPath.contains("../") || checkPath.contains("..\\")) {
                return defaultPath;
            }
        }
        String absolutePath = FilePathUtils.getCanonicalPath(FileUtils.getFile(checkPath));
        if (absolutePath != null) {
            String[] notSavedPathsArray = AppConfig.getNotSavedPaths();
            for (String filePath : notSavedPathsArray) {
                if (absolutePath.startsWith(filePath)) {
                    absolutePath = defaultPath;
                }
            }
        } else {
            absolutePath = defaultPath;
        }

        return absolutePath;
    }

    public static void setMyCollectionLabel(Resources resources, boolean isMyCollectShow, String[] titleStrings) {
        if (isMyCollectShow) {
            titleStrings[titleStrings.length - 1] = resources.getString(R.string.my_collection);
        }
    }

    public static Drawable[] getTabIcons(Resources resources, int tabType, boolean isShowMeasurement) {
        Drawable[] tabIcons;
        switch (tabType) {
            case 1:
            case 4: {
                if (isEInkSupported()) {
                    tabIcons = new Drawable[]{
                            resources.getDrawable(R.drawable.bottonbar_lately_ink_src_selector),
                            resources.getDrawable(R.drawable.bottonbar_classify_ink_src_selector)
                    };
                } else {
                    tabIcons = new Drawable[]{
                            resources.getDrawable(R.drawable.bottonbar_lately_selector),
                            resources.getDrawable(R.drawable.bottonbar_classify_selector)
                    };
                }

                break;
            }
            case 2: {
                if (isEInkSupported()) {
                    tabIcons = new Drawable[]{
                            resources.getDrawable(R.drawable.bottonbar_lately_ink_src_selector),
                            resources.getDrawable(R.drawable.bottonbar_classify_ink_src_selector),
                            resources.getDrawable(R.drawable.bottonbar_setting_ink_src_selector)
                    };
                } else {
                    tabIcons = new Drawable[]{
                            resources.getDrawable(R.drawable.bottonbar_lately_selector),
                            resources.getDrawable(R.drawable.bottonbar_classify_selector),
                            resources.getDrawable(R.drawable.bottonbar_setting_selector)
                    };
                }
                setMyCollectionIcon(resources, isShowMeasurement, tabIcons);
                break;
            }
            case 0:
            case 3: {
                if (isEInkSupported()) {
                    tabIcons = new Drawable[]{
                            resources.getDrawable(R.drawable.bottonbar_lately_ink_src_selector),
                            resources.getDrawable(R.drawable.bottonbar_classify_ink_src_selector),
                            resources.getDrawable(R.drawable.bottonbar_me_ink_src_selector)
                    };
                } else {
                    tabIcons = new Drawable[]{
                            resources.getDrawable(R.drawable.bottonbar_lately_selector),
                            resources.getDrawable(R.drawable.bottonbar_classify_selector),
                            resources.getDrawable(R.drawable.bottonbar_me_selector)
                    };
                }
                setMyCollectionIcon(resources, isShowMeasurement, tabIcons);
                break;
            }
            default: {
                if (isEInkSupported()) {
                    tabIcons = new Drawable[]{
                            resources.getDrawable(R.drawable.bottonbar_lately_ink_src_selector),
                            resources.getDrawable(R.drawable.bottonbar_classify_ink_src_selector),
                            resources.getDrawable(R.drawable.bottonbar_me_ink_src_selector)
                    };
                } else {
                    tabIcons = new Drawable[]{
                            resources.getDrawable(R.drawable.bottonbar_lately_selector),
                            resources.getDrawable(R.drawable.bottonbar_classify_selector),
                            resources.getDrawable(R.drawable.bottonbar_me_selector)
                    };
                }
                break;
            }
        }
        return tabIcons;
    }

    public static void setMoreIcon(ImageView moreView, Activity activity) {
        if (activity == null) {
            return;
        }
        Resources resources = activity.getResources();
        if (resources == null) {
            return;
        }

        if (EmuiUtil2.getEmuiVersion() >= 17) {
            moreView.setImageDrawable(resources.getDrawable(R.drawable.hidisk_ic_appbar_more));
        } else {
            moreView.setImageDrawable(resources.getDrawable(R.drawable.hidisk_ic_toolbar_more));
        }
    }

    public static String formatDateTime3(Date date) {
        Context context = AppManager.getInstance().getContext();
        if (date == null) {
            return "";
        }
        return DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);
    }

    public static Intent buildDlAppWebIntent(String srcChannel, String encodeUrl) {
        String wbKey = "hicloud://cloudDrive/startWeb?path=OperationWebViewActivity&salChannel=500&srcChannel=";
        String wbKey2 = "&url=";

        try {
            String encodedUrl = URLEncoder.encode(encodeUrl, "UTF-8");
            if (TextUtils.isEmpty(encodedUrl)) {
                return null;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(wbKey + srcChannel + wbKey2 + encodedUrl));
            intent.setPackage("com.huawei.hidisk");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            return intent;
        } catch (UnsupportedEncodingException e) {
            SafeLogUtil.e("HiDiskCommonUtil", "getDlAppWebViewIntent encodeError:" + e.toString());
        }

        return null;
    }

    public static void setSearchViewListeners(Activity activity, SearchView searchView) {
        SafeLogUtil.i("HiDiskCommonUtil", "setSearchViewGlobalListener");
        if (activity instanceof SearchView.OnQueryTextListener) {
            SafeLogUtil.i("HiDiskCommonUtil", "OnQueryTextListener");
            searchView.setOnQueryTextListener((SearchView.OnQueryTextListener) activity);
        }

        if (activity instanceof View.OnFocusChangeListener) {
            SafeLogUtil.i("HiDiskCommonUtil", "OnFocusChangeListener");
            searchView.setOnQueryTextFocusChangeListener((View.OnFocusChangeListener) activity);
        }

    }

    public static File buildUniqueFile(File file) {
        String path = file.getParent();
        int i = 1;

        while (file.exists()) {
            int lastDotIndex = file.getName().lastIndexOf(".");
            String prefix = "";
            String suffix = "";
            if (lastDotIndex > 0) {
                prefix = file.getName().substring(0, lastDotIndex);
                suffix = file.getName().substring(lastDotIndex);
            } else {
                prefix = file.getName();
            }

            String countStr = "(" + i + ")";
            suffix = countStr + suffix;
            String newFileName = prefix + suffix;

            if (TaskExecutor3.isNameTooLong(newFileName)) {
                int maxFileLength = 250 - suffix.length();
                prefix = TaskExecutor3.truncateName(newFileName, maxFileLength);
                newFileName = prefix + suffix;
            }
            file = FileUtils.getFile(new StringBuilder(path).append(File.separator).append(newFileName).toString());
            i++;
        }

        return file;
    }

    public static String getUploadCategoryJson(RecentSourceListBean recentSourceBean) {
        if (recentSourceBean == null) {
            return "";
        }
        List<?> uploadCategoryPathList = recentSourceBean.getUploadCategoryPathList();
        if (uploadCategoryPathList == null || uploadCategoryPathList.isEmpty()) {
            return "";
        } else {
            return new Gson().toJson(uploadCategoryPathList);
        }
    }

    public static String getRealFolderFromUri(Context ctx, String uri) {
        String folder = null;
        if (ctx == null || TextUtils.isEmpty(uri)) {
            return folder;
        }
        Uri mediaUri = Uri.parse(uri);
        if (mediaUri == null) {
            return folder;
        }
        try (Cursor cursor = ctx.getContentResolver().query(mediaUri, new String[]{MediaStore.Files.FileColumns.DATA},
                null, null, null)) {
            if (null != cursor) {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                if (index > -1) {
                    folder = cursor.getString(index);
                    File file = new File(folder);
                    if (!file.isFile()) {
                        return folder;
                    }
                    folder = file.getParent();
                }
            }
        } catch (Exception ex) {
            SafeLogUtil.e("HiDiskCommonUtil", "getRealFolderFromUri:" + ex);
        }
        return folder;
    }

    public static String joinWithComma(ArrayList<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            sb.append(value).append(",");
        }
        return sb.toString();
    }

    public static void setButtonWidthOnConfigChange(HwButton button, Context ctx) {
        if (button == null || ctx == null) {
            SafeLogUtil.e("HiDiskCommonUtil", "setButtonWidthWithConfigChange BUTTON NULL");
            return;
        }
        Resources res = ctx.getResources();
        if (res == null) {
            SafeLogUtil.e("HiDiskCommonUtil", "setButtonWidthWithConfigChange Resources NULL");
            return;
        }

        if (AppManager.getInstance().getCloudSyncFlag()) {
            int screenWidth = CommonUtil.getScreenWidth(ctx);
            LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) ViewUtils3.getLayoutParams(button);
            if (buttonLayoutParams != null) {
                if (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    buttonLayoutParams.width = screenWidth / 3;
                } else {
                    buttonLayoutParams.width = screenWidth / 2;
                }
                button.setLayoutParams(buttonLayoutParams);
            }
        }
    }

    public static ListView getDialogListView(AlertDialogWrapper dialog) {
        if (dialog instanceof RawAndroidDialog) {
            return dialog.getListView();
        } else if (dialog instanceof RawAndroidDlg) {
            Class<?> clazz = dialog.getClass();
            try {
                // the wrapped AlertDialog is only reachable through its private field
                Field declaredButtonSpacing = clazz.getDeclaredField("mDialog");
                declaredButtonSpacing.setAccessible(true);
                Object value = declaredButtonSpacing.get(dialog);
                if (value instanceof AlertDialog) {
                    return ((AlertDialog) value).getListView();
                }
            } catch (NoSuchFieldException e) {
                SafeLogUtil.i("HiDiskCommonUtil", "getDialogListView fail error msg is" + e.getMessage());
            } catch (IllegalAccessException e) {
                SafeLogUtil.i("HiDiskCommonUtil", "getDialogListView fail error msg is" + e.getMessage());
            }
        }
        return null;
    }

    public static String getLowerSuffix(String fileName) {
        return fileName.toLowerCase(Locale.getDefault()).substring(fileName.lastIndexOf("."));
    }

    public static void setDialogHelper2(CustomPopupMenu customPopupMenu) {
        dialogHelper = customPopupMenu;
    }

    // one popup menu may have one or more item
    public static void setPopupItemVisible(int menuItemId, boolean isVisible) {
        if (dialogHelper == null) {
            return;
        }
        if (dialogHelper.getMenu() != null) {
            MenuItem itemMenu = dialogHelper.getMenu().findItem(menuItemId);
            if (itemMenu != null) {
                itemMenu.setVisible(isVisible);
            }
        }
    }

    public static boolean isDownloadRetryable(CommonFileBean commonFileBean) {
        boolean isDownloadFailed = false;
        if (commonFileBean != null && !commonFileBean.isUpLoad()) {
            int myStatus = commonFileBean.getUploadDownLoadStatus();
            if (myStatus == 6
                    || myStatus == 3
                    || myStatus == 7
                    || myStatus == 1) {
                isDownloadFailed = true;
            }
        }

        return isDownloadFailed;
    }

    public static Bitmap toRoundedBitmapScaled(Bitmap bitmap) {
        return toRoundedBitmap(bitmap, ActivityTracker2.getDensity() * 4f);
    }

    public static class LoginReportTask extends FixedModeItem {
        public String result;

        public String message;

        public LoginReportTask(String param1, String param2) {
            this.result = param1;
            this.message = param2;
        }

        @Override
        public void call() {
            try {
                AnalyticsEvent event = new AnalyticsEvent();
                event.setAppId("com.huawei.hidisk\u0001_cloud");
                event.setOperationName(EventCodes.getOperationName("07042"));
                event.setOperationCode("07042");
                event.setErrorReason(this.message);
                event.setReturnCode(this.result);
                event.setUserId(AccountManager2.getInstance().getUserId());
                AnalyticsReporter.report(event);
                UBAAnalyze.onEvent("CKF", this.result, "msg",
                        this.message);
            } catch (Exception e) {
                SafeLogUtil.e("HiDiskCommonUtil", "reportLoginResult exception: " + e.toString());
            }
        }

        @Override
        public TaskType.ItemType getEnum() {
            return TaskType.ItemType.DATA_ANALYZE;
        }
    }
}
