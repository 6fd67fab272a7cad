package unnamed;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.PassWordShowStatus;
import com.huawei.hidisk.common.model.been.linkshare.Share;
import com.huawei.hidisk.common.model.distributed.BaseDistributedDeviceBean;
import com.huawei.hidisk.common.view.dialog.InputDialog;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.PrivilegedAction;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通用工具类
 */
public class HiDiskCommonUtil {
    public static volatile boolean sIsCloudRefreshing;
    public static volatile ServerConfig sServerConfig;
    public static volatile boolean sIsMultiWindow;
    public static boolean sIsSearchMode;
    public static boolean sIsSelectMode;
    public static Share sShare;
    public static boolean sIsDragging;
    public static List<FileItem> sItemList;
    public static PageCallback sPageCallback;
    public static int sSelectedIndex;
    public static LoadState sLoadState;
    public static HashMap<String, FileItem> sItemMap;
    public static Fragment sCategoryFragment;
    public static Fragment sShareFragment;
    public static Fragment sRecentFragment;
    public static FileItem sSelectedItem;
    public static volatile FileItem sCurrentItem;
    public static CommonFileBean sSelectedBean;
    public static ShareHandler sShareHandler;
    public static int sListPosition;
    public static volatile CommonFileBean sCurrentBean;
    public static int sListOffset;
    public static volatile int sTaskCount;
    public static boolean sKeepHomeState;
    public static BaseDistributedDeviceBean sDistributedDevice;
    public static Context sContext;
    public static boolean sIsFirstLaunch;
    public static View sRootView;
    public static String sCurrentPath;
    public static DialogInterface.OnCancelListener sCancelListener;
    public static boolean sIsPrivacyMode;
    public static ImageView sIconView;
    public static ImageView sBadgeView;
    public static Fragment sCurrentFragment;
    public static PageCallback sSecondaryPageCallback;
    public static int sSortType;
    public static boolean sIsWifiOnly;
    public static volatile boolean sIsUploading;
    public static volatile boolean sIsDownloading;
    public static volatile boolean sIsSyncing;
    public static ArrayList<FileItem> sFileItems = new ArrayList<>();
    public static ConcurrentHashMap<String, String> sStringCache = new ConcurrentHashMap<>();
    public static boolean sIsRestored = false;
    public static HashMap<String, Boolean> sFeatureSwitches = new HashMap<>();
    public static boolean sIsAutoRefresh = true;
    public static boolean sIsVisible = true;
    public static boolean sIsEditing = false;
    public static boolean sIsGridMode = false;
    public static HashMap<CommonFileBean.From, Collator> sCollatorMap = new HashMap<>();
    public static HashMap<CommonFileBean.From, Collator> sLocaleCollatorMap = new HashMap<>();
    public static boolean sIsShareMode;
    public static boolean sIsRecentMode;
    public static boolean sIsSafeBox;
    public static boolean sIsTabletLayout;
    public static ArrayList<FileItem> sPendingItems;
    public static ArrayList<CommonFileBean> sSelectedBeans;
    public static boolean sIsCopying;
    public static final boolean IS_OVERSEA_BUILD;
    public static final boolean IS_DEBUG_BUILD;
    public static boolean sIsInitialized;
    public static Boolean sCachedFlag;
    public static String sVersionName;
    public static volatile ArrayList<String> sPathList;
    public static volatile boolean sIsLoadingMore;
    public static boolean sIsSortChanged;
    public static boolean sIsHiddenShown;
    public static volatile boolean sIsScanning;
    public static boolean sIsLocked;
    public static volatile int sCategoryIndex;
    public static boolean sIsRenaming;
    public static ConcurrentHashMap<String, String> sExtraMap;
    public static boolean sIsDarkMode;
    public static final int[][] VALUE_MATRIX;
    public static long sLastTime;
    public static boolean sIsInBackground;
    public static volatile Map<String, List<FileItem>> sGroupedItems;
    public static volatile Map<String, Boolean> sStateMap;

    public static void setHiddenShown(boolean z) {
        sIsHiddenShown = z;
    }

    public static void setInBackground(boolean z) {
        sIsInBackground = z;
    }

    public static View getRootView() {
        return sRootView;
    }

    public static boolean isSafeBox() {
        return sIsSafeBox;
    }

    public static boolean isLocked() {
        return sIsLocked;
    }

    public static void setSyncing(boolean z) {
        sIsSyncing = z;
    }

    public static void setShareHandler(ShareHandler handler) {
        sShareHandler = handler;
    }

    public static void setEditing(boolean z) {
        sIsEditing = z;
    }

    public static boolean isStateTrue(String key) {
        return Boolean.TRUE.equals(sStateMap.get(key));
    }

    public static String getCachedString(String key) {
        return sStringCache.get(key);
    }

    public static boolean isPrivacyMode() {
        return sIsPrivacyMode;
    }

    public static boolean isValidLocalPath(String path) {
        return isValidPath(path) && isLocalPath(path);
    }

    public static View.AccessibilityDelegate buttonAccessibility() {
        return new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(view, info);
                info.setClassName(Button.class.getName());
                info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
            }
        };
    }

    public static void setScanning(boolean z) {
        sIsScanning = z;
    }

    public static void setCancelListener(DialogInterface.OnCancelListener listener) {
        sCancelListener = listener;
    }

    public static int mapSortMode(int mode) {
        if (mode == 0) {
            return 8;
        }
        if (mode == 2) {
            return 9;
        }
        return 14;
    }

    public static void setRenaming(boolean z) {
        sIsRenaming = z;
    }

    public static void setSelectedBean(CommonFileBean bean) {
        sSelectedBean = bean;
    }

    public static ArrayList<FileItem> getFileItems() {
        return sFileItems;
    }

    public static int mapCategoryIndex(int category) {
        if (category == 0) {
            return 0;
        }
        if (category == 2) {
            return 2;
        }
        if (category == 1) {
            return 1;
        }
        if (category == 3) {
            return 3;
        }
        if (category == 11) {
            return 4;
        }
        return -1;
    }

    public static boolean isInBackground() {
        return sIsInBackground;
    }

    public static void setVisible(boolean visible) {
        sIsVisible = visible;
    }

    public static void updateStatusBar(Activity activity, boolean z, int color) {
        updateStatusBar(activity, z, color, false);
    }

    public static void clearSelectedBeans() {
        sSelectedBeans.clear();
    }

    public static String getMediaTypeName(int type) {
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    if (type != 3) {
                        return "other";
                    }
                    return "document";
                }
                return "video";
            }
            return "audio";
        }
        return "picture";
    }

    public static boolean isCategorySupported(int category) {
        return (getCategoryFlags(category) & 8) == 8;
    }

    public static boolean isRenameMenu(int id) {
        return id == R.id.menu_rename || id == R.id.menu_rename_button;
    }

    public static void setFirstLaunch(boolean firstLaunch) {
        sIsFirstLaunch = firstLaunch;
    }

    public static void dispatchNegativeClick(DialogInterface.OnClickListener listener, DialogInterface dialog) {
        if (listener != null) {
            listener.onClick(dialog, -2);
        }
    }

    public static Collator getLocaleCollator(CommonFileBean.From from) {
        return sLocaleCollatorMap.get(from);
    }

    public static Bitmap getAppIconBitmap(PackageManager manager, String packageName, IconCache cache, Context context) {
        if (packageName == null) {
            return null;
        }
        return loadAppIconBitmap(manager, packageName, cache, context);
    }

    public static boolean isLiteVersion() {
        return BuildFlags.isLite;
    }

    public static void dispatchCancelClick(DialogInterface.OnClickListener listener, DialogInterface dialog) {
        if (listener != null) {
            listener.onClick(dialog, -2);
        }
    }

    public static void setCachedFlag(Boolean flag) {
        sCachedFlag = flag;
    }

    public static View.AccessibilityDelegate checkBoxAccessibility(PassWordShowStatus passWordShowStatus) {
        return new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(view, info);
                info.setClassName(CheckBox.class.getName());
                if (passWordShowStatus != null) {
                    FilesLogger.logInfo("HiDiskCommonUtil", "passWordShowStatus = " + passWordShowStatus.isShowPassWord());
                    info.setChecked(passWordShowStatus.isShowPassWord());
                }
                info.setCheckable(true);
            }
        };
    }

    public static int getSortType() {
        return sSortType;
    }

    public static boolean filterForLite(boolean z) {
        return BuildFlags.isLite ? false : z;
    }

    public static void setSortChanged(boolean z) {
        sIsSortChanged = z;
    }

    public static ServerConfig getServerConfig() {
        return sServerConfig;
    }

    public static boolean isTabletLayout() {
        return sIsTabletLayout;
    }

    public static void setGridMode(boolean z) {
        sIsGridMode = z;
    }

    public static void putCachedString(String key, String value) {
        sStringCache.put(key, value);
    }

    public static String getDistributedTypeName(int type) {
        return type != 0
                ? type != 1 ? type != 2 ? type != 3 ? "" : "distributed document" : "distributed video" : "distributed audio"
                : "distributed image";
    }

    public static void notifyDataChanged(Context context) {
        notifyDataChanged(context, false);
    }

    public static void setTabletLayout(boolean z) {
        sIsTabletLayout = z;
    }

    public static void setServerConfig(ServerConfig config) {
        sServerConfig = config;
    }

    public static Fragment getCurrentFragment() {
        return sCurrentFragment;
    }

    public static boolean isVisible() {
        return sIsVisible;
    }

    public static String getCategoryName(int category) {
        String name;
        switch (category) {
            case 0:
                name = "image";
                break;
            case 1:
                name = "audio";
                break;
            case 2:
                name = "video";
                break;
            case 3:
                name = "document";
                break;
            case 4:
                name = "compress";
                break;
            case 5:
                name = "application";
                break;
            case 6:
                name = "bookmark";
                break;
            default:
                name = "";
                break;
        }
        return name;
    }

    public static void setRecentMode(boolean z) {
        sIsRecentMode = z;
    }

    public static int getDefaultFlags() {
        return 65552;
    }

    public static Collator getCollator(CommonFileBean.From from) {
        return sCollatorMap.get(from);
    }

    public static Boolean getCachedFlag() {
        return sCachedFlag;
    }

    public static boolean isHiddenShown() {
        return sIsHiddenShown;
    }

    public static boolean isMultiWindow() {
        return sIsMultiWindow;
    }

    public static void setShareMode(boolean z) {
        sIsShareMode = z;
    }

    public static boolean isWifiOnly() {
        return sIsWifiOnly;
    }

    public static void setDistributedDevice(BaseDistributedDeviceBean device) {
        sDistributedDevice = device;
    }

    public static void setSelectedIndex(int index) {
        sSelectedIndex = index;
    }

    public static void setKeepHomeState(boolean keep) {
        sKeepHomeState = keep;
    }

    public static void setCurrentBean(CommonFileBean bean) {
        sCurrentBean = bean;
    }

    public static String getCurrentPath() {
        return sCurrentPath;
    }

    public static int dpToPx(int dp) {
        return dpToPx(AppContextManager.getInstance().getContext(), dp);
    }

    public static String getImageResolution(CommonFileBean bean) {
        if (bean != null) {
            return bean.getResolutionForImage();
        }
        return null;
    }

    public static void setLocked(boolean z) {
        sIsLocked = z;
    }

    public static void setContext(Context context) {
        sContext = context;
    }

    public static void report(int code, String key, String value) {
        reportInternal(code, key, value);
    }

    public static int dpToPx(Context context, int dp) {
        if (context != null) {
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
        }
        return 0;
    }

    public static ConcurrentHashMap<String, String> getExtraMap() {
        return sExtraMap;
    }

    public static String formatResolution(int width, int height) {
        return String.format(Locale.ENGLISH, "%d X %d", Integer.valueOf(width), Integer.valueOf(height));
    }

    public static boolean isCloudAvailable() {
        return !BuildFlags.isRestrictedRegion && BuildFlags.isCloudSupported;
    }

    public static final boolean isDarkMode() {
        return sIsDarkMode;
    }

    public static void setSelectedItem(FileItem item) {
        sSelectedItem = item;
    }

    public static String getUserId() {
        return readUserId();
    }

    public static int getCategoryIndex() {
        return sCategoryIndex;
    }

    public static LoadState getLoadState() {
        return sLoadState;
    }

    public static boolean canOpenCloudSpace() {
        return isCloudAvailable() && !AppContextManager.getInstance().isCloudSpaceOpened();
    }

    public static void setExtraMap(ConcurrentHashMap<String, String> map) {
        sExtraMap = map;
    }

    public static void setRecentFragment(Fragment fragment) {
        sRecentFragment = fragment;
    }

    public static void clearHandler(Handler handler) {
        clearHandlerMessages(handler);
    }

    public static FileItem getCurrentItem() {
        return sCurrentItem;
    }

    public static int getRemainingDays(long now, long start, boolean clampNegative) {
        int days = 30 - (int) ((now - start) / 86400000L);
        if (days > 30) {
            return 30;
        }
        return days < 0 && clampNegative ? 0 : days;
    }

    public static String formatResolution(String width, String height) {
        return String.format(Locale.ENGLISH, "%s X %s", width, height);
    }

    public static boolean canOpenCloudDisk() {
        return isCloudAvailable() && !AppContextManager.getInstance().isCloudDiskOpened();
    }

    public static void putExtra(String key, String value) {
        sExtraMap.put(key, value);
    }

    public static void setCategoryFragment(Fragment fragment) {
        sCategoryFragment = fragment;
    }

    public static boolean startActivitySafely(Activity activity, Class target, String key, String value) {
        return startActivitySafely(activity, target, key, value, false);
    }

    public static int getResourceId(String name) {
        return UiUtil.getResourceId(AppContextManager.getInstance().getContext(), name);
    }

    public static void setWifiOnly(boolean wifiOnly) {
        sIsWifiOnly = wifiOnly;
    }

    public static void setCurrentPath(String path) {
        sCurrentPath = path;
    }

    public static boolean isSearchMode() {
        return sIsSearchMode;
    }

    public static boolean isCloudRefreshing() {
        return sIsCloudRefreshing;
    }

    public static boolean isOverOneDay(long time) {
        return System.currentTimeMillis() - time >= 86400000L;
    }

    public static PageCallback getPageCallback() {
        return sPageCallback;
    }

    public static boolean isSyncing() {
        return sIsSyncing;
    }

    public static void setCloudRefreshing(boolean z) {
        sIsCloudRefreshing = z;
    }

    public static void setMultiWindow(boolean z) {
        sIsMultiWindow = z;
    }

    public static HashMap<String, FileItem> getItemMap() {
        return sItemMap;
    }

    public static ArrayList<FileItem> getPendingItems() {
        return sPendingItems;
    }

    public static ShareHandler getShareHandler() {
        return sShareHandler;
    }

    public static boolean isDragging() {
        return sIsDragging;
    }

    public static void setDragging(boolean z) {
        sIsDragging = z;
    }

    public static void setSearchMode(boolean z) {
        sIsSearchMode = z;
    }

    public static void setItemList(List<FileItem> list) {
        sItemList = list;
    }

    public static boolean canStartSync() {
        if (!isSyncBlocked()) {
            boolean result = true;
            if (CloudSyncState.isSyncOn(true)) {
                return result;
            }
        }
        return false;
    }

    public static int getListPosition() {
        return sListPosition;
    }

    public static Bitmap getRoundedBitmap(Bitmap bitmap) {
        return getRoundedBitmap(bitmap, DisplayUtil.getDensity() * 4.0F);
    }

    public static boolean isSyncReady() {
        return CloudSyncState.isLoggedIn() && CloudSyncState.isSyncAllowed(false);
    }

    public static void setSelectMode(boolean z) {
        sIsSelectMode = z;
    }

    public static void setItemMap(HashMap<String, FileItem> map) {
        sItemMap = map;
    }

    public static void setShare(Share share) {
        sShare = share;
    }

    public static Uri getFileUri(String path, Context context) {
        return getFileUri(path, context, false);
    }

    public static boolean isSelectMode() {
        return sIsSelectMode;
    }

    public static void setCurrentFragment(Fragment fragment) {
        sCurrentFragment = fragment;
    }

    public static void setListPosition(int position) {
        sListPosition = position;
    }

    public static boolean checkAccess(boolean z) {
        return checkAccess(1, true, z);
    }

    public static ImageView getIconView() {
        return sIconView;
    }

    public static boolean isScanning() {
        return sIsScanning;
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.size() == 0;
    }

    public static void setSecondaryPageCallback(PageCallback callback) {
        sSecondaryPageCallback = callback;
    }

    public static CommonFileBean getCurrentBean() {
        return sCurrentBean;
    }

    public static boolean contains(int[] values, int value) {
        if (values != null) {
            for (int item : values) {
                if (value == item) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isNightMode() {
        return UiUtil.isNightMode();
    }

    public static void setCategoryIndex(int index) {
        sCategoryIndex = index;
    }

    public static int getListOffset() {
        return sListOffset;
    }

    public static String getTaskFields(int taskType, boolean brief) {
        return taskType == 1
                ? brief
                ? "channel,id,createdTime,name,failureCause,failureCode,refreshInterval,status,taskType,downloadDetails"
                : "channel,id,createdTime,name,failureCause,failureCode,refreshInterval,status,taskType,downloadDetails(directoryId,directoryName,downloadStatus,length,linkUrl)"
                : brief
                ? "channel,id,createdTime,name,failureCause,failureCode,refreshInterval,status,taskType,sharecopyDetails"
                : "channel,id,createdTime,name,failureCause,failureCode,refreshInterval,status,taskType,sharecopyDetails(directoryId,directoryName,copyStatus,shareCode,shareId)";
    }

    public static boolean isDownloading() {
        return sIsDownloading;
    }

    public static boolean isSortChanged() {
        return sIsSortChanged;
    }

    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf(File.separator) + 1);
    }

    public static void reportAnonymized(int code, String key, String value) {
        reportResult(code, key, anonymize(value));
    }

    public static void setCurrentItem(FileItem item) {
        sCurrentItem = item;
    }

    public static int getMultiShareIcon() {
        return isInkScreen() ? R.drawable.hidisk_ic_multi_files_share_eink : R.drawable.hidisk_ic_multi_files_share;
    }

    public static boolean isUploading() {
        return sIsUploading;
    }

    public static void setListOffset(int offset) {
        sListOffset = offset;
    }

    public static boolean isLoadingMore() {
        return sIsLoadingMore;
    }

    public static boolean isRestored() {
        return sIsRestored;
    }

    public static void setPageCallback(PageCallback callback) {
        sPageCallback = callback;
    }

    public static ArrayList<String> getPathList() {
        return sPathList;
    }

    public static void applyActivityMode(Activity activity, int mode) {
        applyActivityMode(activity, mode, false);
    }

    public static void setDownloading(boolean downloading) {
        sIsDownloading = downloading;
    }

    public static void putGroupedItems(String key, List<FileItem> list) {
        if (key != null && list != null) {
            sGroupedItems.put(key, list);
        }
    }

    public static Fragment getShareFragment() {
        return sShareFragment;
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtil.isNetworkConnected(context);
    }

    public static void setUploading(boolean uploading) {
        sIsUploading = uploading;
    }

    public static void setCopying(boolean copying) {
        sIsCopying = copying;
    }

    public static int[][] getValueMatrix() {
        return (int[][]) VALUE_MATRIX.clone();
    }

    public static boolean isGridMode() {
        return sIsGridMode;
    }

    public static boolean isFileMissing(File file, long size) {
        return size <= 0L && (size < 0L || !file.exists());
    }

    public static void setHomeDisplay(ActionBar bar, boolean z) {
        if (bar == null) {
            return;
        }
        // Unless the home state is kept, the requested value is inverted
        if (!sKeepHomeState) {
            if (!z) {
                z = true;
            } else {
                z = false;
            }
        }
        bar.setDisplayShowHomeEnabled(z);
    }

    public static void setCategoryNavigationBarColor(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().setNavigationBarColor(activity.getResources().getColor(R.color.hidisk_category_tab_bg));
    }

    public static long toTime(long time) {
        return time;
    }

    public static int getNotificationIcon() {
        return isInkScreen() ? R.drawable.hidisk_ic_notification_icon_ink_src : R.drawable.hidisk_ic_notification_icon;
    }

    public static boolean isRenaming() {
        return sIsRenaming;
    }

    public static boolean isFileMissingOrEmpty(File file, long size) {
        return size <= 0L && (size <= 0L || !file.exists());
    }

    public static void setRestored(boolean restored) {
        sIsRestored = restored;
    }

    public static Drawable getAppIcon(PackageManager manager, String packageName) {
        if (packageName == null) {
            return null;
        }
        return loadAppIcon(manager, packageName);
    }

    public static DialogInterface.OnCancelListener getCancelListener() {
        return sCancelListener;
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean isDefaultEnabled() {
        return isEnabled(null);
    }

    public static boolean isRecentMode() {
        return sIsRecentMode;
    }

    public static void setLoadingMore(boolean loadingMore) {
        sIsLoadingMore = loadingMore;
    }

    public static boolean isLargeFont(Context context) {
        return getFontScale(context) >= 1.75F;
    }

    public static CommonFileBean getSelectedBean() {
        return sSelectedBean;
    }

    public static FileItem getSelectedItem() {
        return sSelectedItem;
    }

    public static boolean isShareMode() {
        return sIsShareMode;
    }

    public static boolean isLargeFont(Context context, boolean extraLarge) {
        float scale = getFontScale(context);
        if (extraLarge) {
            if (scale >= 2.0F) {
                return true;
            }
        } else if (scale >= 1.75F) {
            return true;
        }
        return false;
    }

    public static Fragment getRecentFragment() {
        return sRecentFragment;
    }

    public static void setNavigationBar(Activity activity, int color) {
        setNavigationBar(activity, true, color);
    }

    public static Fragment getCategoryFragment() {
        return sCategoryFragment;
    }

    public static void setStatusBarStyle(Activity activity) {
        setStatusBarStyle(activity, true);
    }

    public static class InputDialogClickListener implements DialogInterface.OnClickListener {
        public final String mScanPath;
        public final boolean mIsNoSupportSpecialCharsVersion;
        public final InputDialog mInputDialog;

        public InputDialogClickListener(String scanPath, boolean isNoSupportSpecialCharsVersion, InputDialog inputDialog) {
            mScanPath = scanPath;
            mIsNoSupportSpecialCharsVersion = isNoSupportSpecialCharsVersion;
            mInputDialog = inputDialog;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            InputDialog inputDialog = mInputDialog;
            if (inputDialog != null) {
                inputDialog.setInputText(mScanPath);
                mInputDialog.checkInput(mScanPath, mIsNoSupportSpecialCharsVersion);
            }
        }
    }

    public static class LoginReportTask extends Task {
        public String key;
        public String msg;

        public LoginReportTask(String key, String msg) {
            this.key = key;
            this.msg = msg;
        }

        @Override
        public void call() {
            try {
                ReportEvent reportEvent = new ReportEvent();
                reportEvent.setTypeUniqueKey("com.huawei.hidisk\u0001_cloud");
                reportEvent.setType(EventCodeMapper.getEventType("07042"));
                reportEvent.setEventCode("07042");
                reportEvent.setMsg(msg);
                reportEvent.setKey(key);
                reportEvent.setUserId(AccountManager.getInstance().getUserId());
                AnalyticsReporter.report(reportEvent);
                UBAAnalyze.reportEvent("CKF", key, "msg", msg);
            } catch (Exception e) {
                FilesLogger.logError("HiDiskCommonUtil", "reportLoginResult exception: " + e.toString());
            }
        }

        @Override
        public TaskConstants.TaskCategory getEnum() {
            return TaskConstants.TaskCategory.DATA_ANALYZE;
        }
    }

    public static class SetAccessibleAction implements PrivilegedAction {
        public Method method;

        public SetAccessibleAction(Method method) {
            this.method = method;
        }

        @Override
        public Object run() {
            method.setAccessible(true);
            return null;
        }
    }

    public static class AccessibleFieldAction implements PrivilegedAction {
        public Field field;

        public AccessibleFieldAction(Field field) {
            this.field = field;
        }

        @Override
        public Object run() {
            field.setAccessible(true);
            return null;
        }
    }

    public enum LoadState {
        LOADING,
        DONE
    }
}
