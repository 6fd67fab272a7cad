package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import com.hihonor.android.widget.HwWidgetUtils;
import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.cloud.base.util.StringUtils;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.recent.RecentConfigBean;
import com.huawei.hidisk.common.model.distributed.BaseDistributedDeviceBean;
import com.huawei.hidisk.common.presenter.interfaces.IManageable;
import com.huawei.hidisk.common.view.dialog.InputDialog;
import com.huawei.uikit.hweffect.engine.HwBlurEngine;
import com.huawei.uikit.phone.hwbottomnavigationview.widget.HwBottomNavigationView;
import java.lang.reflect.Method;
import java.security.PrivilegedAction;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

public class AppUtils {
    public static boolean allowed;

    public static boolean confirmed;

    public static volatile CloudFileInfo currentFile;

    public static volatile ArrayList<FileItem2> cachedFiles;

    public static FileItem2 currentItem;

    public static BaseDistributedDeviceBean distributedDevice;

    public static volatile int activeCount;

    public static boolean isEditMode;

    public static Context appContext;

    public static DialogInterface.OnCancelListener cancelListener;

    public static ImageView actionMenuMoreView;

    public static boolean isAnalyzing;

    public static ImageView backView;

    public static String currentPath;

    public static boolean isInitialized;

    public static int sortType;

    public static boolean blocked;

    public static volatile boolean busy;

    public static volatile boolean isCancelled;

    public static volatile boolean isRefreshing;

    public static int mStyle;

    public static ArrayList<CloudFileInfo> pendingFiles;

    public static int cachedIndex;

    public static final Pattern chineseCharPattern;

    public static ConcurrentHashMap<String, String> cache;

    public static final ReentrantLock lock;

    public static final ReentrantLock cacheLock;

    public static HashMap<String, Boolean> booleanCache;

    public static boolean autoRefresh;

    public static boolean isDefaultSort;

    public static Locale locale;

    public static HashMap<CommonFileBean.From, Collator> collatorCache;

    public static HashMap<CommonFileBean.From, Collator> chineseCollators;

    public static Map<String, String> pathNames;

    public static boolean isPendingRefresh;

    public static boolean syncing;

    public static ArrayList<CommonFileBean> beanList;

    public static HashMap<String, HwBottomNavigationView> bottomNavigationViews;

    public static long lastClickTime;

    public static HwBlurEngine blurEngine;

    public static HashMap<String, Long> timeCache;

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
        public void onClick(DialogInterface dialogInterface, int which) {
            InputDialog inputDialog = this.dialog;
            if (inputDialog != null) {
                inputDialog.setInputText(this.fileName);
                this.dialog.checkInputText(this.fileName, this.checkWhiteList);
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
                builder.setAppId("com.huawei.hidisk\u0001_cloud");
                builder.setErrorReason(ErrorMessageProvider.getErrorMessage("07042"));
                builder.setErrorCode("07042");
                builder.setMessage(this.message);
                builder.setResult(this.result);
                builder.setUserId(AccountManager2.getInstance().getUserId());
                ReportUtils.report(builder);
                UBAAnalyze.a("CKF", this.result, "msg", this.message);
            } catch (Exception e) {
                FilesLogger.e("HiDiskCommonUtil", "reportLoginResult exception: " + e.toString());
            }
        }

        @Override
        public TaskType.ItemType getEnum() {
            return TaskType.ItemType.DATA_ANALYZE;
        }
    }

    public static enum LoadState {
        LOADING,
        DONE;
    }

    public static class SetAccessibleMethodAction implements PrivilegedAction<Object> {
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

    static {
        chineseCharPattern = Pattern.compile("[\u4e00-\u9fa5]+");
        pendingFiles = new ArrayList<>();

        cachedIndex = -1;

        cache = new ConcurrentHashMap<>();

        lock = new ReentrantLock();

        cacheLock = new ReentrantLock();

        booleanCache = new HashMap<>();

        autoRefresh = true;

        isDefaultSort = true;

        locale = Locale.getDefault();

        collatorCache = new HashMap<>();

        chineseCollators = new HashMap<>();

        pathNames = new HashMap<>();
    }

    public static Bitmap getPackageBitmap(String packageName) {
        Bitmap ret = null;
        if (TextUtils.isEmpty(packageName)) {
            FilesLogger.e("HiDiskCommonUtil", packageName + " --> packageName");
            return null;
        }
        Context distributedContext = AppManager.getInstance().getContext();
        if (packageName.equals("com.huawei.HwMultiScreenShot")) {
            ret = BitmapFactory.decodeResource(distributedContext.getResources(), R.drawable.hidisk_ic_screenshot);
        } else if (packageName.equals("com.huawei.cloud")) {
            ret = BitmapFactory.decodeResource(distributedContext.getResources(), R.drawable.hidisk_ic_classify_cloud);
        } else {
            BitmapCache2 instance = BitmapCache2.getInstance();
            BitmapDrawable cachedDrawable = instance.getBitmap(packageName);
            if (cachedDrawable != null) {
                ret = cachedDrawable.getBitmap();
                if (ret != null && !ret.isRecycled()) {
                    return ret;
                }
            }
            ret = getIconFromBlob(packageName);
            if (ret != null && !ret.isRecycled()) {
                instance.putBitmap(new RecyclingBitmapDrawable(ret), packageName);
            } else {
                HashMap<String, String> packageNames = AppMapHolder.getInstance().getAppNameMap();
                ret = getAppBitmap(distributedContext.getPackageManager(), packageName, instance, distributedContext, packageNames);
            }
        }
        return ret;
    }

    public static CloudFileInfo getCurrentFileBean() {
        return currentFile;
    }

    // 7: internal or clone storage, 8: under a storage path, 9: other, -1: excluded or null
    public static int getPathCategory(String path) {
        if (path == null) {
            return -1;
        }
        if (path.startsWith(AppConfig.getExcludedRootPath())) {
            return -1;
        }
        boolean isClone = false;
        String clonePath = SpUtil.getPathForClone();
        if (clonePath != null && path.startsWith(clonePath)) {
            isClone = true;
        }
        if (PathManager.getInstance().isInternalPath(path) || isClone) {
            return 7;
        }
        if (PathManager.getInstance().isUnderStoragePath(path)) {
            return 8;
        }
        return 9;
    }

    public static Uri insertMediaDb(String filePath) {
        Context distributedContext = AppManager.getInstance().getContext();
        try {
            if (!TextUtils.isEmpty(filePath)) {
                Uri mediaUri = getMediaUriFromPath(filePath);
                if (mediaUri == null) {
                    ContentValues values = new ContentValues();
                    values.put("_data", filePath);
                    return distributedContext.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
                }
                return mediaUri;
            }
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "insertMediaDb : " + e);
        }
        return null;
    }

    public static boolean isSafeRelativePath(String relativePath) {
        return (!TextUtils.isEmpty(relativePath) && !relativePath.startsWith("./") && !relativePath.startsWith("../")) && !relativePath.startsWith("~/") && !relativePath.contains("/../");
    }

    public static void setCurrentItem(FileItem2 item) {
        currentItem = item;
    }

    public static Context getActiveContext() {
        Activity activity = ActivityTracker2.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return AppManager.getInstance().getContext();
        }
        return (Context)activity;
    }

    public static String getActivityKey(Activity activity) {
        String key = null;
        if (activity instanceof IManageable)
            key = ((IManageable)activity).getActivityKey();
        if (TextUtils.isEmpty(key))
            key = getCurrentActivityKey();
        return key;
    }

    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        if (context != null) {
            Resources res = context.getResources();
            if (res != null) {
                int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
                if (resourceId != 0) {
                    int resourceId2 = res.getIdentifier("navigation_bar_height", "dimen", "android");
                    result = res.getDimensionPixelSize(resourceId2);
                }
            }
        }
        return result;
    }

    public static int getDisplayWidth(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)context.getSystemService("window");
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

    public static String getParentName(String path) {
        if (TextUtils.isEmpty(path))
            return "";
        int lastPosition = path.lastIndexOf("/");
        if (lastPosition == -1)
            return "";
        String result = path.substring(0, lastPosition);
        lastPosition = result.lastIndexOf("/");
        if (lastPosition == -1)
            return "";
        return result.substring(lastPosition + 1);
    }

    public static boolean isAlphanumeric(String str) {
        if (TextUtils.isEmpty(str))
            return false;
        return str.matches("^[a-zA-Z0-9]+$");
    }

    public static void addToBeanList(CommonFileBean bean) {
        if (beanList.contains(bean))
            beanList.remove(bean);
        beanList.add(bean);
    }

    public static String getFileExtension(String path) {
        String extension = "";
        if (path == null)
            return "";
        if (!path.contains("."))
            return "";
        int nExtPosition = path.lastIndexOf(".");
        int pathLength = path.length();
        if (nExtPosition >= 0 && pathLength >= ++nExtPosition)
            extension = path.substring(nExtPosition);
        return extension;
    }

    public static void applyNavigationStyle(Activity activity) {
        if (isLandscape((Context)activity) && !isAppReady()) {
            NetworkUtil.applyLandscapeStyle(activity);
        } else {
            NetworkUtil.applyDefaultStyle(activity);
        }
    }

    public static void setBackViewPadding(int padding) {
        if (backView == null)
            return;
        int sidePadding = dpToPx(AppManager.getInstance().getContext(), padding);
        backView.setPaddingRelative(sidePadding, 0, 0, 0);
    }

    public static String getRecentCountText(int fileCount) {
        StringBuilder builder = new StringBuilder(64);
        Context context = AppManager.getInstance().getContext();
        String count = NumberFormatUtil.format2(fileCount);
        return builder
                .append((context.getResources()).getQuantityString(R.plurals.recent_file_unit, fileCount, new Object[] { count }))
                .toString();
    }

    public static String getQuickAccessDetailPath(String path) {
        if (TextUtils.isEmpty(path)) {
            FilesLogger.w("HiDiskCommonUtil", "getQuickAccessDetailPath: path isEmpty");
            return "";
        }
        if (path.endsWith("/"))
            path = path.substring(0, path.length() - 1);
        for (String p : PathManager.getInstance().listRemovablePaths()) {
            if (path.equals(p))
                return path + "/";
        }
        return path + "/*/";
    }

    public static boolean isAutoUploadEnabled(Context context) {
        if (context == null)
            return false;
        return PreferenceUtils.getSharedPreferences(context, "sp_auto_upload", 0).getBoolean("key_auto_upload", false);
    }

    public static boolean isChineseText(String text) {
        if (chineseCharPattern.matcher(text).matches())
            return true;
        return false;
    }

    public static boolean isFromPickActivity(Context context) {
        if (context instanceof IManageable) {
            Bundle bundle = ((IManageable)context).getPickFileParams();
            if (bundle != null)
                return bundle.getBoolean("isFromPickActivity", false);
            return true;
        }
        return false;
    }

    public static int getMultiFilesShareIcon() {
        return isEInkSupported() ? R.drawable.hidisk_ic_multi_files_share_eink : R.drawable.hidisk_ic_multi_files_share;
    }

    public static String getDisplayValue(String value) {
        String returnValue;
        if (value == null)
            return "";
        String[] cityNameList = value.split(",");
        boolean isChina = isChineseLanguage();
        if (isChina) {
            returnValue = cityNameList[0];
        } else {
            returnValue = cityNameList[1];
            if (returnValue != null && returnValue.equals("null"))
                returnValue = cityNameList[0];
        }
        return returnValue;
    }

    public static RecentConfigBean getRecentConfig(Context context) {
        return readRecentConfig(context, "");
    }

    public static ImageView getActionMenuMoreView() {
        return actionMenuMoreView;
    }

    public static void setActionBarBackgroundColor(View actionBarLayout) {
        boolean isEdit = isEditMode;
        if (actionBarLayout != null)
            if (isEdit) {
                actionBarLayout.setBackgroundResource(R.color.hidisk_action_bar_bg_white);
            } else {
                actionBarLayout.setBackgroundResource(R.color.hidisk_action_bar_bg_gray_8_0);
            }
    }

    public static int getLoginStatus(Context context) {
        int loginStatus = -1;
        if (context != null) {
            if (NetworkUtil.isHonorDevice())
                return queryLoginState(context);
            try {
                AccountManager systemAccountManager = AccountManager.get(context);
                if (systemAccountManager == null) {
                    FilesLogger.e("HiDiskCommonUtil", "get accounts exception, systemAccountManager == null");
                    loginStatus = -1;
                } else {
                    Account[] accountsByType = systemAccountManager.getAccountsByType("com.huawei.hwid");
                    if (accountsByType == null || accountsByType.length == 0) {
                        loginStatus = 0;
                        FilesLogger.i("HiDiskCommonUtil", "hwid not login");
                    } else {
                        loginStatus = 1;
                        FilesLogger.i("HiDiskCommonUtil", "hwid login");
                    }
                }
            } catch (Exception e) {
                FilesLogger.e("HiDiskCommonUtil", "get accounts exception, e:" + e.toString());
                loginStatus = -1;
            }
        }
        return loginStatus;
    }

    public static ArrayList<String> splitToList(String sourceStr, String splitString) {
        ArrayList<String> resultList = new ArrayList<String>();
        if (TextUtils.isEmpty(sourceStr))
            return resultList;
        if (TextUtils.isEmpty(splitString))
            return resultList;
        String[] list = sourceStr.split(splitString);
        for (int i = 0; i < list.length; i++)
            resultList.add(list[i]);
        return resultList;
    }

    public static void setBlocked(boolean isBlocked) {
        blocked = isBlocked;
    }

    public static void setActionMenuVisible(boolean visible) {
        if (visible && (isEditMode || isLandscape((Context)ActivityTracker2.getTopActivity())))
            return;
        setViewVisible(actionMenuMoreView, visible);
    }

    public static void putBottomNavigationView(String tag, HwBottomNavigationView view) {
        if (!TextUtils.isEmpty(tag) && view != null)
            bottomNavigationViews.put(tag, view);
    }

    public static void setStatusBarCategoryColor(Activity activity, boolean isPhone) {
        if (SplitModeUtils.isSplitMode(activity) && isPhone)
            return;
        if (activity != null)
            activity.getWindow().setStatusBarColor((activity.getResources()).getColor(R.color.hidisk_category_tab_bg));
    }

    public static void setStatusBarWhite(Activity activity, boolean isPhone) {
        if (SplitModeUtils.isSplitMode(activity) && isPhone)
            return;
        if (activity != null)
            activity.getWindow().setStatusBarColor((activity.getResources()).getColor(R.color.hidisk_action_bar_bg_white));
    }

    public static boolean savePkgNameToDb(String packageName, String appName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        boolean result = false;
        Cursor cursor = null;
        try {
            Context distributedContext = AppManager.getInstance().getContext();
            ContentResolver resolver = distributedContext.getContentResolver();
            String where = "file_pkg=?";
            String[] selectionArgs = { packageName };
            cursor = resolver.query(AppConfig.contentUri, null, where, selectionArgs, null);
            ContentValues cv = new ContentValues();
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToNext();
                String pkgName = cursor.getString(cursor.getColumnIndex("file_nike_name"));
                if (TextUtils.isEmpty(pkgName)) {
                    cv.put("file_nike_name", appName);
                    int lineCount = resolver.update(AppConfig.contentUri, cv, where, selectionArgs);
                    if (lineCount != -1)
                        result = true;
                } else {
                    result = true;
                }
            } else {
                cv.put("file_nike_name", appName);
                cv.put("file_pkg", packageName);
                Uri uri = resolver.insert(AppConfig.contentUri, cv);
                FilesLogger.i("HiDiskCommonUtil", "uri --> " + uri);
                if (uri != null)
                    result = true;
            }
        } catch (Exception ex) {
            FilesLogger.e("HiDiskCommonUtil", "savePkgNameToDb: " + ex.toString());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    public static void reportFirstShare(int type) {
        if (type == 5) {
            LinkedHashMap<String, String> localHashMap = new LinkedHashMap<String, String>();
            localHashMap.put("isFrom", "firstShare");
            reportHiAnalyticsEvent(801, localHashMap);
            String eventId = String.valueOf(801);
            UBAAnalyze.a("PVF", eventId, "1", "8", localHashMap);
        }
    }

    public static int getMimeTypeIndex(String mimeType) {
        int index = 6;
        if (!TextUtils.isEmpty(mimeType)) {
            if (mimeType.startsWith("image")) {
                index = 0;
            } else if (mimeType.startsWith("audio")) {
                index = 1;
            } else if (mimeType.startsWith("video")) {
                index = 2;
            } else if (FolderCountCache.isDocumentType(mimeType)) {
                index = 3;
            }
        }
        return index;
    }

    public static boolean isHighDensity(Context context) {
        return (getFontScale(context) > 2.0F);
    }

    public static boolean isHwThemeEnabled(Context context) {
        if (NetworkUtil.isHonorDevice())
            return HwWidgetUtils.isHwTheme(context);
        return huawei.android.widget.HwWidgetUtils.isHwTheme(context);
    }

    public static boolean isInMimeTypeList(String mimetype) {
        if (StringUtils.isNullOrEmpty(mimetype))
            return false;
        CopyOnWriteArrayList<String> mimeTypeList = FolderCountCache.getMimeTypeList();
        if (mimeTypeList == null || mimeTypeList.isEmpty())
            return false;
        for (String type : mimeTypeList) {
            if (mimetype.equals(type))
                return true;
        }
        return false;
    }

    public static int getNotificationIcon() {
        return (AppUtils.isEInkSupported()) ?
                R.drawable.hidisk_ic_notification_icon_ink_src : R.drawable.hidisk_ic_notification_icon;
    }

    public static void setNavBarColor(Activity activity, int color) {
        setNavigationBarColorWithBlur(activity, true, color);
    }

    public static boolean shouldShowNoNetwork() {
        return (!canUseNetwork() && SpUtil.isRecentTabDisplayExtService(true));
    }

    public static Uri getMediaUriFromPath(String path) {
        Uri uri = null;
        if (TextUtils.isEmpty(path)) {
            return uri;
        }
        Uri contentUri = MediaStore.Files.getContentUri("external");
        Context distributedContext = AppManager.getInstance().getContext();
        String selection = "_data = ? ";
        Cursor cursor = null;
        try {
            cursor = (distributedContext.getApplicationContext()).getContentResolver().query(contentUri, null, selection, new String[] { path }, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int idIndex = cursor.getColumnIndex("_id");
                if (idIndex >= 0) {
                    long id = cursor.getLong(idIndex);
                    uri = ContentUris.withAppendedId(contentUri, id);
                }
            }
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "getMediaUriFromPath : " + e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return uri;
    }

    public static List<String> getDefaultFilterList() {
        List<String> list = new ArrayList<>();
        list.add("*");
        return list;
    }

    public static boolean isNavigationBarHidden(Context context) {
        if (context == null)
            context = AppManager.getInstance().getContext();
        NetworkUtil.isHonorDevice();
        return (Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0) == 0);
    }

    public static boolean isThumbnailNotExistInTime(String thumbnailTypeID) {
        if (!isValidThumbnailKey(thumbnailTypeID))
            return false;
        if ("4044".equals(thumbnailTypeID))
            return false;
        long recordTime;
        try {
            String[] keyList = thumbnailTypeID.split("_");
            if (keyList.length > 1) {
                String timeStr = keyList[1];
                recordTime = NumberParser.parseLong(timeStr);
            } else {
                return false;
            }
        } catch (Exception exception) {
            FilesLogger.e("HiDiskCommonUtil", "isThumbnailNotExistInTime Exception:" + exception.toString());
            return true;
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime < recordTime)
            return false;
        if (currentTime - recordTime > 3600000L)
            return false;
        return true;
    }

    public static void setDistributedDevice(BaseDistributedDeviceBean deviceBean) {
        distributedDevice = deviceBean;
    }

    public static float spToPx(Context context, float spValue) {
        if (context == null)
            return 0.0F;
        return TypedValue.applyDimension(2, spValue, (context
                .getResources()).getDisplayMetrics());
    }

    public static void reportEventWithParam(int eventId, String paramName, String param) {
        reportEventWithValue(eventId, paramName, buildParam(param));
    }

    public static String getCurrentTimestamp() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return simpleDateFormat.format(new Date());
    }

    public static void setCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
    }

    public static void setNavBarColorBlur(Activity activity, boolean isPhone) {
        if (isPhone && SplitModeUtils.isSplitMode(activity))
            return;
        if (activity != null &&
                blurEngine != null &&
                !blurEngine.isShowHwBlur(getBottomNavigationViewFor((Context)activity)))
            activity.getWindow().setNavigationBarColor((activity.getResources()).getColor(R.color.hidisk_navigation_bar_bg_gray));
    }
}
