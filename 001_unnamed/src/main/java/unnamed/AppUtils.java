package unnamed;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import com.huawei.android.os.BuildEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.linkshare.Share;
import com.huawei.hidisk.common.model.distributed.BaseDistributedDeviceBean;
import com.huawei.uikit.hweffect.engine.HwBlurEngine;
import com.huawei.uikit.phone.hwbottomnavigationview.widget.HwBottomNavigationView;
import java.io.File;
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

// Shared static state of the app, with simple accessors and mutators and a few helpers
// covering preferences, device mode checks and file lists.
public class AppUtils {

    public static volatile boolean scanning;
    public static boolean confirmed;
    public static boolean selectAll;
    public static LoadState loadState;
    public static HashMap<String, CloudFileInfo> cacheMap;
    public static Fragment mainFragment;
    public static Fragment detailFragment;
    public static CloudFileInfo currentCloudFile;
    public static Fragment previewFragment;
    public static volatile CloudFileInfo pendingCloudFile;
    public static volatile ArrayList<CommonFileBean> fileList;
    public static volatile ArrayList<FileItem2> resultList;
    public static CommonFileBean selectedFile;
    public static FileItem2 currentItem;
    public static volatile CommonFileBean currentFile;
    public static int sortType;
    public static BaseDistributedDeviceBean distributedDevice;
    public static int sortOrder;
    /**
     * volatile makes each write visible across threads, but a compound update such as taskCount++
     * is still not atomic.
     */
    public static volatile int taskCount;
    public static boolean updated;
    public static View bottomBar;
    public static Context appContext;
    public static DialogInterface.OnCancelListener cancelListener;
    public static boolean writable;
    public static ImageView imageView;
    public static boolean allowed;
    public static ImageView iconView;
    public static String currentTitle;
    public static boolean dialogShown;
    public static Fragment homeFragment;
    public static FileController dialogHelper;
    public static Date lastSyncTimestamp;
    public static int displayMode;
    public static volatile BackgroundTask cacheManager;
    public static boolean firstOpen;
    public static boolean recentVisible;
    public static volatile boolean busy;
    public static Share shareInfo;
    public static volatile boolean searchMode;
    public static List<CloudFileInfo> displayList;
    public static volatile boolean showHidden;
    public static FileController dialogHelper2;
    public static volatile boolean paused;
    public static int lastDrawerItemId;
    public static ArrayList<CloudFileInfo> selectedItems = new ArrayList<>();
    /**
     * -1 means the property has not been read yet; isEInkSupported replaces it on first use.
     */
    public static int einkSupportMode = -1;
    /**
     * Matches a run of one or more characters in U+4E00..U+9FA5, the common CJK unified
     * ideographs. Other scripts and punctuation do not match.
     */
    public static final Pattern chineseCharPattern = Pattern.compile("[\u4e00-\u9fa5]+");
    public static ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();
    public static final ReentrantLock lock = new ReentrantLock();
    public static final ReentrantLock cacheLock = new ReentrantLock();
    public static boolean initialized = false;
    public static HashMap<String, Boolean> flagCache = new HashMap<>();
    public static boolean autoRefresh = true;
    public static boolean defaultSort = true;
    public static Locale locale = Locale.getDefault();
    public static HashMap<CommonFileBean.From, Collator> collatorCache = new HashMap<>();
    public static HashMap<CommonFileBean.From, Collator> chineseCollators = new HashMap<>();
    public static Map<String, String> pathNames = new HashMap<>();
    public static Map<String, String> customNameMap = new HashMap<>();
    public static final HashMap<String, Long> lastClickTimeMap = new HashMap<>();
    public static boolean loadingMore;
    public static boolean refreshRequired;
    public static boolean syncing;
    public static boolean sorted;
    public static ArrayList<CloudFileInfo> pendingItems;
    public static ArrayList<CommonFileBean> selectedFiles;
    public static HashMap<String, HwBottomNavigationView> bottomNavigationViews;
    public static boolean firstLaunch;
    public static String sortKey;
    public static long lastSyncTime;
    public static final boolean decimalUnit;
    public static final boolean emuiSdk17OrLater;
    public static final boolean emuiSdk21OrLater;
    public static final boolean emuiSdk21OrEarlier;
    public static final long folderSizeLimit;
    public static boolean locked;
    public static Boolean debugMode;
    public static final ReentrantLock pathLock;
    public static int pendingCount;
    public static volatile ArrayList<String> pendingPaths;
    public static volatile boolean pathsLoaded;
    public static boolean hasError;
    public static boolean refreshing;
    public static volatile boolean fetching;
    public static boolean dataRefreshed;
    public static volatile int loadCount;
    public static boolean dataReady;
    public static ConcurrentHashMap<String, String> pathMap;
    public static boolean bottomNavigationState;
    public static final int[][] codePairs;
    public static HwBlurEngine blurEngine;
    public static long lastUpdateTime;
    public static HashMap<String, Long> timeCache;
    public static boolean dataChanged;
    public static volatile Map<String, List<CloudFileInfo>> groupedFiles;
    public static volatile Map<String, Boolean> boolCacheMap;

    /**
     * Set scan mode.
     * @param b Set scan mode.
     */
    public static void setScanning(boolean b) {
        scanning = b;
    }

    /**
     * True for zh, bo and ug, compared without case. The constant is on the left, so a null
     * language gives false rather than an exception.
     */
    public static boolean isSpecialLanguage() {
        String language = LocaleUtil.getLanguage();
        if (!"zh".equalsIgnoreCase(language) && !"bo".equalsIgnoreCase(language)
                && !"ug".equalsIgnoreCase(language)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the live list, not a copy; removePendingPath mutates it under pathLock.
     */
    public static ArrayList<String> getPendingPaths() {
        return pendingPaths;
    }

    /**
     * True only for a non-global build where isHonorMc is set.
     */
    public static boolean isSupportedEdition() {
        boolean isGlobal = AppConfig.isGlobal;
        boolean isHonorMC = AppConfig.isHonorMc;
        return !isGlobal && isHonorMC;
    }

    public static void setFirstLaunch(boolean b) {
        firstLaunch = b;
    }

    public static boolean isRestrictedMode() {
        return isSupportedEdition()
                && !AppContextHolder.getInstance().isSetupNeeded();
    }

    public static ArrayList<CommonFileBean> getFileList() {
        return fileList;
    }

    public static boolean isSecondaryRestricted() {
        return isSupportedEdition()
                && !AppContextHolder.getInstance().migrateCloudSettings();
    }

    /**
     * An invalid or null activity leaves the status bar unchanged.
     */
    public static void applyStatusBarColor(Activity activity) {
        if (ActivityChecker.isInvalid(activity)) {
            return;
        }
        if (activity != null) {
            activity.getWindow().setStatusBarColor(
                    activity.getResources().getColor(R.color.hidisk_category_tab_bg));
        }
    }

    /**
     * run makes the held method reflectively accessible and always returns null. A null method
     * throws NullPointerException when run.
     */
    public static class SetAccessibleMethodAction implements PrivilegedAction<Object> {
        public Method method;

        public SetAccessibleMethodAction(Method methodIn) {
            this.method = methodIn;
        }

        @Override
        public Object run() {
            this.method.setAccessible(true);
            return null;
        }
    }

    /**
     * run makes the held field reflectively accessible and always returns null. A null field
     * throws NullPointerException when run.
     */
    public static class SetAccessibleFieldAction implements PrivilegedAction<Object> {
        public Field field;

        public SetAccessibleFieldAction(Field fieldIn) {
            this.field = fieldIn;
        }

        @Override
        public Object run() {
            this.field.setAccessible(true);
            return null;
        }
    }

    public enum LoadState {
        LOADING, DONE;
    }

    public static boolean isPaused() {
        return paused;
    }

    public static View getRootView() {
        return bottomBar;
    }

    public static boolean isShowHidden() {
        return showHidden;
    }

    public static boolean isDefaultSort() {
        return defaultSort;
    }

    public static boolean isSelectAll() {
        return selectAll;
    }

    public static Boolean getDebugMode() {
        return debugMode;
    }

    /**
     * getNetdiskConfig is consulted only after hasGotNetdiskConfig reports true, because &&
     * short-circuits.
     */
    public static boolean isFeatureEnabled() {
        return DeviceStateHelper.hasGotNetdiskConfig()
                && DeviceStateHelper.getNetdiskConfig(false);
    }

    /**
     * Each missing link (context, resources, configuration) gives false. Orientation 1 is
     * Configuration.ORIENTATION_PORTRAIT, so landscape and undefined give false.
     */
    public static boolean isPortrait(Context context) {
        Configuration configuration = null;
        Resources resources;

        if (context == null) {
            return false;
        }
        resources = context.getResources();
        if (resources == null) {
            return false;
        }
        configuration = resources.getConfiguration();
        if (configuration == null) {
            return false;
        }
        if (configuration.orientation == 1) {
            return true;
        }
        return false;
    }

    public static boolean isConfirmed() {
        return confirmed;
    }

    public static ConcurrentHashMap<String, String> getPathMap() {
        return pathMap;
    }

    public static boolean isFetching() {
        return fetching;
    }

    /**
     * Returns 0 for empty text and 1 otherwise.
     */
    public static int getTextPresence(String text) {

        // TextUtils.isEmpty treats null as empty, so null also gives 0.
        return TextUtils.isEmpty(text) ? 0 : 1;
    }

    public static boolean isSearchMode() {
        return searchMode;
    }

    public static HashMap<String, CloudFileInfo> getCacheMap() {
        return cacheMap;
    }

    public static boolean isBusy() {
        return busy;
    }

    public static int getSortType() {
        return sortType;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Opens an explicit component in a fixed package. Any exception from building or starting the
     * intent, including one from a null context, is logged and not rethrown.
     */
    public static void openOpenSourceWebView(Context context) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.filemanager",
                    "com.huawei.hidisk.view.activity.webview.ExternalWebViewActivity"));
            intent.setAction("com.huawei.android.hicloud.action.SHOW_WEBVIEW");
            intent.putExtra("url", "");
            intent.putExtra("title", "");
            intent.putExtra("isEnableJs", true);
            intent.putExtra("isFromOpenSource", true);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FilesLogger.e("HiDiskCommonUtil", "ActivityNotFound");
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "openSourceHtml: " + e.toString());
        }
    }

    /**
     * Reads the system property once and caches it in einkSupportMode. An absent property reads as
     * 0, meaning unsupported. Later property changes are not seen for the rest of the process.
     */
    public static boolean isEInkSupported() {
        if (einkSupportMode == -1) {
            einkSupportMode = SystemPropertiesEx.getInt("hw_sc.eink.support.mode", 0);
        }

        return (einkSupportMode > 0);
    }

    public static int getSortOrder() {
        return sortOrder;
    }

    public static boolean isEnglish() {
        String lang = LocaleUtil.getLanguage();
        return lang.equalsIgnoreCase("en");
    }

    /**
     * Queries the account provider for the login state.
     * @param context context
     * @return login status, or -1 if the provider is not available
     */
    public static int queryLoginState(Context context) {
        // Returns -1 when the provider is unavailable. Returns 0 when the query throws, yields no
        // cursor or has no rows. Otherwise returns the hasLogin column of the first row. context
        // must be non-null because it is used before any check.
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = Uri.parse("content://com.huawei.hwid.api.provider/has_login");
        if (!DeviceCapability.isProviderAvailable(uri, context)) {
            return -1;
        }

        Cursor cursor = null;
        int hasLogin = 0;
        try {
            cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                hasLogin = cursor.getInt(cursor.getColumnIndex("hasLogin"));
            }
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "queryLoginStatus error: " + e.toString());
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }

        return hasLogin;
    }

    public static boolean isDataReady() {
        return dataReady;
    }

    public static Fragment getDetailFragment() {
        return detailFragment;
    }

    public static boolean isPathSupported() {
        return isFastClick((String) null);
    }

    public static int[][] getCodePairs() {
        // clone copies only the outer array. The inner two-element arrays are shared, so writing
        // into a returned pair changes codePairs itself.
        return codePairs.clone();
    }

    public static boolean isWritable() {
        return writable;
    }

    /**
     * Must run where a dialog can be shown. The dialog is not cancelable, so back presses and
     * outside touches are ignored; the neutral button, with a null listener, is the way to dismiss
     * it.
     */
    public static AlertDialog showPermissionDialog(Context paramContext) {
        LayoutInflater localLayoutInflater = LayoutInflater.from(paramContext);
        View localView = localLayoutInflater
                .inflate(R.layout.permission_instruction_dialog, null);
        ViewUtils.disableFocusHighlight(localView);
        TextView localTextView = (TextView) ViewUtils.findView(localView,
                R.id.permission_detail);
        Resources localResources = paramContext.getResources();
        // The quantity 2 picks the plural form for that count, and "2" is passed separately as the
        // format argument. The two must stay in step if the count changes.
        int i = getPermissionDetailPlural();
        Object[] arrayOfObject = new Object[1];
        arrayOfObject[0] = "2";
        localTextView.setText(
                localResources.getQuantityString(i, 2, arrayOfObject));

        AlertDialog.Builder localBuilder = new AlertDialog.Builder(paramContext)
                .setCustomTitle(null).setView(localView);
        int j = R.string.paste_ok;
        AlertDialog localAlertDialog = localBuilder
                .setNeutralButton(paramContext.getText(j), null).create();
        Window localWindow = localAlertDialog.getWindow();
        int k = 1024;
        // Passing the same value as flags and mask turns that one bit on and leaves all other
        // window flags as they were.
        if (localWindow != null)
            localWindow.setFlags(k, k);
        localAlertDialog.setCancelable(false);
        localAlertDialog.show();
        return localAlertDialog;
    }

    public static boolean isAllowed() {
        return allowed;
    }

    public static DialogInterface.OnCancelListener getCancelListener() {
        return cancelListener;
    }

    public static boolean isLocked() {
        return locked;
    }

    public static CommonFileBean getSelectedFile() {
        return selectedFile;
    }

    /**
     * Probes only when isHonorDevice() is true; otherwise it returns false with no reflection. The
     * class name is used as is, not passed through adaptClassName. Any failure leaves false,
     * including a null result that cannot be unboxed. The result is logged on every probe.
     */
    public static boolean isVirtualInputMode() {
        if (DeviceCapability.isHonorDevice()) {
            boolean inVirtualInputMode = false;
            try {
                Class<?> classHwPCManagerEx = Class.forName("com.hihonor.android.pc.HwPCManagerEx");
                inVirtualInputMode = (boolean) classHwPCManagerEx.getMethod("isInVirtualInputMode").invoke(null);
            } catch (InvocationTargetException e) {
                FilesLogger.e("HiDiskCommonUtil", "get HwPCUtilsEx.isInVirtualInputMode() Method InvocationTargetException: " + e.getMessage());
            } catch (NoSuchMethodException e) {
                FilesLogger.e("HiDiskCommonUtil", "get HwPCUtilsEx.isInVirtualInputMode() Method NoSuchMethodException: " + e.getMessage());
            } catch (IllegalAccessException e) {
                FilesLogger.e("HiDiskCommonUtil", "get HwPCUtilsEx.isInVirtualInputMode() Method IllegalAccessException: " + e.getMessage());
            } catch (ClassNotFoundException e) {
                FilesLogger.e("HiDiskCommonUtil", "get HwPCUtilsEx.isInVirtualInputMode() Method ClassNotFoundException: " + e.getMessage());
            } catch (Exception e) {
                FilesLogger.e("HiDiskCommonUtil", "get HwPCUtilsEx.isInVirtualInputMode() Method Exception: " + e.getMessage());
            }
            FilesLogger.i("HiDiskCommonUtil", "get isInVirtualInputMode = " + inVirtualInputMode);
            return inVirtualInputMode;
        }
        return false;
    }

    /**
     * A RuntimeException during the lookup, such as from a null holder or context, yields the
     * fixed fallback package name instead of propagating.
     */
    public static String getAppPackageName() {
        String helperPackage = null;
        try {
            helperPackage = AppContextHolder.getInstance().getContext().getPackageName();
        } catch (RuntimeException e) {
            FilesLogger.e("HiDiskCommonUtil", "getPackageName: " + e.toString());
            helperPackage = "com.huawei.filemanager";
        }
        return helperPackage;
    }

    public static boolean isDialogShown() {
        return dialogShown;
    }

    public static int getPermissionDetailPlural() {
        int temp1 = R.plurals.files_permission_instruction_detail1;
        int temp2 = R.plurals.files_permission_instruction_detail2;
        // detail2 is chosen only when the settings app version code is at least 11100300 and none
        // of the lite mode, isHonorBuild-with-legacy-settings or restricted mode applies. Any one
        // of them falls back to detail1.
        if (getAppVersionCode("com.android.settings") >= 11100300
                && !AppConfig.isLitePermissionMode()
                && !(AppConfig.isHonorBuild() && AppConfig.isLegacySettings())
                && !AppConfig.isRestrictedPermissionMode()) {
            return temp2;
        } else {
            return temp1;
        }
    }

    /**
     * Looks up the class and method on every call, with no caching. Any exception, including a
     * missing class or method, yields false. The same holds for isWindowsCastMode,
     * isDragModeSupported and isPcCastActive.
     */
    public static boolean isInSinkCastMode() {
        boolean ret = false;
        final String managerExClassName = "com.huawei.android.pc.HwPCManagerEx";
        try {
            Class hwPCManagerEx = Class.forName(
                    DeviceCapability.adaptClassName(managerExClassName));
            Method inSinkWindowsCastMode = hwPCManagerEx.getMethod(
                    "isInSinkWindowsCastMode");
            ret = (boolean) inSinkWindowsCastMode.invoke(null);
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil",
                    "get HwPCManagerEx.isInSinkWindowsCastMode() Method Exception e: "
                            + e.toString());
        }
        return ret;
    }

    public static boolean isSyncing() {
        return syncing;
    }

    public static boolean isWindowsCastMode() {
        boolean ret = false;
        try {
            Class managerExClass = Class.forName(
                    DeviceCapability.adaptClassName("com.huawei.android.pc.HwPCManagerEx"));
            Method method = managerExClass.getMethod("isInWindowsCastMode");
            ret = (boolean) method.invoke(null);

        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil",
                    "get HwPCManagerEx.isInWindowsCastMode() Method Exception e: "
                            + e.toString());
        }
        return ret;
    }

    /**
     * Reads the same preference file and key that setRecentConfig writes. setRecentConfigUpdate
     * uses the same file under a separate key.
     */
    public static String getRecentConfig() {
        return PreferenceHelper.getString(AppContextHolder.getInstance().getContext(),
                "recent_config_sp", "recent_config_etg", "");
    }

    public static boolean isFeatureActive() {
        return AppConfig.featureActive;
    }

    public static void removeTabView(String id) {
        bottomNavigationViews.remove(id);
    }

    public static boolean isSorted() {
        return sorted;
    }

    public static String getCurrentTitle() {
        return currentTitle;
    }

    /**
     * The contains-and-remove pair runs under pathLock, so it cannot interleave with other holders
     * of that lock. ArrayList.remove(Object) drops only the first equal entry, so duplicates stay;
     * null is accepted.
     */
    public static void removePendingPath(String paramString) {
        try {
            pathLock.lock();
            if (pendingPaths.contains(paramString)) {
                pendingPaths.remove(paramString);
            }
        } finally {
            pathLock.unlock();
        }
    }

    public static boolean isScanning() {
        return scanning;
    }

    public static String getDisplayTitle() {
        return getRecommendInfoUrl();
    }

    public static void clearPathMaps(String paramString) {
        pathNames.remove(paramString);
        customNameMap.remove(paramString);
    }

    public static boolean isDragModeSupported() {
        boolean ret = false;
        String className = "com.huawei.android.pc.HwPCManagerEx";
        String methodName = "isModeSupportDrag";
        Class helperCls = null;

        try {
            helperCls = Class.forName(DeviceCapability.adaptClassName(className));
            Method methodEx = helperCls.getMethod(methodName);
            ret = (boolean) methodEx.invoke(null);
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "get HwPCManagerEx.isModeSupportDrag() Method Exception e: " + e.toString());
        }
        return ret;
    }

    public static void setPaused(boolean paused) {
        AppUtils.paused = paused;
    }

    /**
     * Rewrites the first "/Netdisk" in the path to PathConstants.CLOUD_DISK_DIR, but only when the
     * segment at index 1 after the first STORAGE_ROOT is exactly "Netdisk". Null input and paths
     * without STORAGE_ROOT come back unchanged.
     */
    public static String normalizeNetdiskPath(String paramString) {
        if ((paramString != null)
                && (paramString.contains(PathConstants.STORAGE_ROOT))) {
            String tmp1 = paramString.substring(
                    paramString.indexOf(PathConstants.STORAGE_ROOT)
                            + PathConstants.STORAGE_ROOT.length(),
                    paramString.length());
            // String.split takes a regular expression, so a backslash separator must be escaped as
            // two backslashes; "/" needs no escape.
            String treeRoot = (File.separatorChar == '\\') ? "\\\\"
                    : File.separator;
            String parts[] = tmp1.split(treeRoot);
            // Example: a remainder of "/Netdisk/a.txt" splits to "", "Netdisk", "a.txt", and
            // "0/Netdisk/a.txt" splits to "0", "Netdisk", "a.txt"; both match. "/x/Netdisk" splits
            // to "", "x", "Netdisk" and does not match.
            if (parts.length >= 2 && "Netdisk".equals(parts[1])) {
                // replaceFirst treats its first argument as a regex and its replacement as a
                // pattern in which "$" and "\" are special. It searches the whole path, not just
                // the remainder, so the first "/Netdisk" anywhere is replaced.
                paramString = paramString.replaceFirst("/Netdisk",
                        PathConstants.CLOUD_DISK_DIR);
            }
        }
        return paramString;
    }

    public static boolean isUploadCacheExpired() {
        long gapSinceLastSync = System.currentTimeMillis()
                - getSambaUploadCreateTime();
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day, and stays within int range. A stored time
        // of 0 makes the gap huge, so it counts as expired. A stored time later than the clock
        // gives a negative gap, so it counts as not expired.
        if (gapSinceLastSync >= (24 * 60 * 60 * 1000)) {
            return true;
        }
        return false;
    }

    public static void setSelectAll(boolean selectAll) {
        AppUtils.selectAll = selectAll;
    }

    public static ArrayList<CloudFileInfo> getPendingItems() {
        return pendingItems;
    }

    /**
     * True only when canUseNetwork() is false and either no account is logged in or
     * isSecondaryRestricted() holds.
     */
    public static boolean isCastRestricted() {
        return !canUseNetwork() && (!AccountManager2.getInstance().isLoggedIn() || isSecondaryRestricted());
    }

    /**
     * Keeps the same list object, so holders of selectedItems see the new contents. A null
     * argument throws from addAll after the clear, leaving the list empty.
     */
    public static void setItems(List<CloudFileInfo> selectedFiles) {
        selectedItems.clear();
        selectedItems.addAll(selectedFiles);
    }

    /**
     * 0L is passed as the default for a missing entry, which isUploadCacheExpired then treats as
     * expired.
     */
    public static long getSambaUploadCreateTime() {
        return PreferenceHelper.getLong(AppContextHolder2.getContext(), "sambaUploadCachedirCreateTime",
                "samba_upload_cachedir_create_time", 0L);
    }

    /**
     * Decides whether extra work is needed before a drag. It returns true when no cast,
     * multi-window or drag-capable mode is active and more than one task is visible, or when one
     * of those modes is active and emuiSdk21OrLater holds; otherwise it returns false. Every
     * reflective probe that throws counts as "mode off".
     */
    public static boolean isDragWorkflowNeeded() {
        boolean isWindowsCastMode;
        try {
            Class managerExClass = Class.forName(
                    DeviceCapability.adaptClassName("com.huawei.android.pc.HwPCManagerEx"));
            Method method = managerExClass.getMethod(
                    "isInWindowsCastMode");
            isWindowsCastMode = (boolean) method.invoke(null);
        } catch (Exception e) {
            FilesLogger.i("HiDiskCommonUtil",
                    "get HwPCManagerEx.isInWindowsCastMode() Method Exception e: "
                            + e.toString());
            isWindowsCastMode = false;
        }

        boolean isInSinkWindowsCastMode;
        try {
            Class managerExClass = Class.forName(
                    DeviceCapability.adaptClassName("com.huawei.android.pc.HwPCManagerEx"));
            Method method = managerExClass.getMethod(
                    "isInSinkWindowsCastMode");
            isInSinkWindowsCastMode = (boolean) method.invoke(null);
        } catch (Exception e) {
            FilesLogger.i("HiDiskCommonUtil",
                    "get HwPCManagerEx.isInSinkWindowsCastMode() Method Exception e: "
                            + e.toString());
            isInSinkWindowsCastMode = false;
        }
        boolean isPcCastMode = isPcCastActive();
        boolean isInMultiWindow = isInMultiWindow(ActivityHolder.getTopActivity());
        // True only when no cast, multi-window or drag-capable mode is active
        boolean isPCMode = false;
        if (!isWindowsCastMode && !isInSinkWindowsCastMode
                && !isPcCastMode && (!isInMultiWindow) && (!isDragModeSupported())) {
            isPCMode = true;
        }
        try {
            Class activityManagerClass = Class.forName(
                    DeviceCapability.adaptClassName("com.huawei.android.app.ActivityManagerEx"));
            Method getVisibleTasks = activityManagerClass.getMethod(
                    "getVisibleTasks");
            List taskList = (List) getVisibleTasks.invoke(null);
            if (taskList != null) {
                boolean isOldFramework = false;
                // This is reached only with a non-null list. With one visible task or an empty
                // list this branch does not return, and the final expression decides, which is
                // false whenever isPCMode is true.
                if (isPCMode && taskList.size() > 1) {
                    isOldFramework = true;
                }
                FilesLogger.i("HiDiskCommonUtil",
                        "workBeforeToDrag taskList.size(): "
                                + taskList.size());
                if (isOldFramework) {
                    return true;
                }
            }
        } catch (Exception e) {
            FilesLogger.i("HiDiskCommonUtil",
                    "ActivityManagerEx.getVisibleTasks() e: " + e.toString());
        }
        // Also reached when getVisibleTasks throws or returns null. Example: a Windows cast active
        // at EMUI_SDK_INT 21 gives isPCMode false and returns true; at SDK 20 without
        // isHonorDevice it returns false.
        return emuiSdk21OrLater && !isPCMode;
    }

    public static void setSearchMode(boolean state) {
        searchMode = state;
    }

    public static CommonFileBean getCurrentFile() {
        return currentFile;
    }

    public static boolean isAppReady() {
        return DeviceCapability.isAppReady();
    }

    public static void setBusy(boolean busy) {
        AppUtils.busy = busy;
    }

    public static void setRecentConfig(String config) {
        PreferenceHelper.putString(AppContextHolder.getInstance().getContext(),
                "recent_config_sp", "recent_config_etg", config);
    }

    public static boolean isHasError() {
        return hasError;
    }

    public static void clearItems() {
        if (selectedItems != null) {
            selectedItems.clear();
        }
    }

    public static void setRecentConfigUpdate(String updateInfo) {
        PreferenceHelper.putString(AppContextHolder.getInstance().getContext(),
                "recent_config_sp", "receng_config_last_update", updateInfo);
    }

    public static boolean isPcCastActive() {
        boolean isPcCastMode = false;
        try {
            // Unlike the other probes, this class name is not passed through
            // DeviceCapability.adaptClassName.
            Class hwPCUtilsEx = Class
                    .forName("com.huawei.android.util.HwPCUtilsEx");
            Method isPcCastMode2 = hwPCUtilsEx.getMethod("isPcCastMode");
            isPcCastMode = (boolean) isPcCastMode2.invoke(null);
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil",
                    "get HwPCUtilsEx.isPcCastMode() Method Exception");
        }
        return isPcCastMode;
    }

    public static void clearSelectedFiles() {
        selectedFiles.clear();
    }

    public static Fragment getPreviewFragment() {
        return previewFragment;
    }

    public static boolean isRefreshRequired() {
        return refreshRequired;
    }

    public static void setDialogShown(boolean shown) {
        dialogShown = shown;
    }

    public static Fragment getMainFragment() {
        return mainFragment;
    }

    public static boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * pathMap is a ConcurrentHashMap, so a null key or value throws NullPointerException; the same
     * holds for putCache. This writes pathMap, not pathNames.
     */
    public static void putPathName(String key, String value) {
        pathMap.put(key, value);
    }

    public static ArrayList<FileItem2> getResultList() {
        return resultList;
    }

    public static boolean isUpdated() {
        return updated;
    }

    public static void putCache(String key, String value) {
        cache.put(key, value);
    }

    public static List<CloudFileInfo> getDisplayList() {
        return displayList;
    }
    static {

        // Each From source gets its own Collator. Collator instances are not safe for concurrent
        // use, so one per source keeps sources from sharing an instance. The default-locale
        // collators use the locale at class initialization and do not follow later locale changes.
        collatorCache.put(CommonFileBean.From.UI, Collator.getInstance());
        collatorCache.put(CommonFileBean.From.PRE_LOAD,
                Collator.getInstance());
        collatorCache.put(CommonFileBean.From.DEFAULT,
                Collator.getInstance());
        chineseCollators.put(CommonFileBean.From.UI,
                Collator.getInstance(Locale.CHINESE));
        chineseCollators.put(CommonFileBean.From.PRE_LOAD,
                Collator.getInstance(Locale.CHINESE));
        chineseCollators.put(CommonFileBean.From.DEFAULT,
                Collator.getInstance(Locale.CHINESE));
        lastClickTimeMap.put(ActionHost.SORT_INFO_EX_ONE.getKey(),
                SortInfoDefaults.DEFAULT_VALUE);
        loadingMore = false;
        refreshRequired = false;
        syncing = false;
        sorted = false;
        pendingItems = new ArrayList<>();
        selectedFiles = new ArrayList<>();
        bottomNavigationViews = new HashMap<>();
        firstLaunch = true;
        sortKey = "";
        lastSyncTime = 0L;
        // decimalUnit must be assigned before folderSizeLimit, which reads it below; the compiler
        // rejects reading a blank final earlier. Decimal gives 4,000,000,000 bytes, binary 4 ×
        // 2^30 = 4,294,967,296.
        decimalUnit = DeviceCapability.isHonorDevice() || BuildEx.VERSION.EMUI_SDK_INT >= 14;
        emuiSdk17OrLater = DeviceCapability.isHonorDevice() || BuildEx.VERSION.EMUI_SDK_INT >= 17;
        emuiSdk21OrLater = DeviceCapability.isHonorDevice() || BuildEx.VERSION.EMUI_SDK_INT >= 21;
        // This is not the negation of emuiSdk21OrLater. At EMUI_SDK_INT 21 without isHonorDevice
        // both are true, and with isHonorDevice this one is false whatever the SDK level.
        emuiSdk21OrEarlier = !DeviceCapability.isHonorDevice() && BuildEx.VERSION.EMUI_SDK_INT <= 21;
        // 4 GB counted in decimal or in binary units
        folderSizeLimit = decimalUnit ? 4000000000L : 4294967296L;
        locked = false;
        new ArrayList<>();
        debugMode = false;
        pathLock = new ReentrantLock();
        pendingCount = 0;
        pendingPaths = new ArrayList<>();
        pathsLoaded = false;
        hasError = false;
        refreshing = false;
        fetching = false;
        dataRefreshed = false;
        loadCount = 0;
        dataReady = false;
        pathMap = new ConcurrentHashMap<>();
        bottomNavigationState = false;
        codePairs = new int[][]{{101002, 0}, {101001, 0}, {101004, 0}, {101005, 0}, {101009, 0}, {101008, 0},
                {101011, 0}, {101012, 0}};
        blurEngine = HwBlurEngine.getInstance();
        lastUpdateTime = -1L;
        timeCache = new HashMap<>();
        dataChanged = false;
        groupedFiles = new ConcurrentHashMap<>();
        boolCacheMap = new ConcurrentHashMap<>();
    }
}
