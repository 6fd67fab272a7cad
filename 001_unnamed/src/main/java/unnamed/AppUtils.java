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
import com.huawei.hidisk.common.model.been.CommonFileBean.DisplayMode;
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
import android.app.ActionBar;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.storage.StorageManager;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import com.google.gson.Gson;
import com.hihonor.android.util.SystemInfo;
import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hianalytics.v2.HiAnalytics;
import com.huawei.hidisk.common.presenter.interfaces.IManageable;
import com.huawei.hidisk.common.view.adapter.AppFileConfig;
import com.huawei.hidisk.common.view.dialog.InputDialog;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import android.app.ActivityManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.huawei.android.hicloud.ui.common.UnionSwitch;
import java.util.Iterator;
import java.util.LinkedHashMap;
import android.provider.Settings;
import com.google.gson.reflect.TypeToken;
import com.huawei.hidisk.common.model.been.FolderNickNameBean;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.huawei.openalliance.ad.download.app.AppStatus;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.listeners.AppDownloadListener;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;
import java.security.AccessController;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import com.hihonor.android.widget.HwWidgetUtils;
import com.huawei.cloud.base.util.StringUtils;
import com.huawei.hidisk.common.model.been.recent.RecentConfigBean;
import java.text.SimpleDateFormat;
import java.util.concurrent.CopyOnWriteArrayList;
import android.Manifest;
import android.content.pm.PackageInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import com.huawei.hidisk.common.view.activity.FileManagerPrivacyActivity;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.widget.LinearLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.common.view.activity.HiDiskBaseActivity;
import com.huawei.openalliance.ad.inter.data.IAd;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import java.util.Calendar;
import org.json.JSONArray;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.SearchView;
import com.huawei.hicloud.base.cp3.dialog.RawAndroidDlg;
import com.huawei.hicloud.base.ui.RawAndroidDialog;
import com.huawei.hidisk.common.model.been.recent.RecentSourceListBean;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import com.huawei.hidisk.common.view.fragment.FileManagerPrivacyFragment;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import java.util.HashSet;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Message;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import com.huawei.feedback.FeedbackSdkProcessor;
import com.huawei.hidisk.common.model.been.MimeType;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import com.huawei.hicloud.base.common.HiCloudSafeIntent;
import com.huawei.hidisk.common.model.been.recent.SubdirectoryFileTypeBean;
import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;
import java.io.Closeable;
import java.util.Collection;
import android.content.ClipData;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.secure.android.common.intent.SafeIntent;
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
    public static CustomPopupMenu dialogHelper;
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
    public static CustomPopupMenu dialogHelper2;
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

    public static void setFirstLaunch(boolean isFirstLaunch) {
        firstLaunch = isFirstLaunch;
    }

    public static boolean isRestrictedMode() {
        return isSupportedEdition()
                && !AppManager.getInstance().isOnboardingDone();
    }

    public static ArrayList<CommonFileBean> getFileList() {
        return fileList;
    }

    public static boolean isSecondaryRestricted() {
        return isSupportedEdition()
                && !AppManager.getInstance().migrateIfFirstBoot();
    }

    /**
     * An invalid or null activity leaves the status bar unchanged.
     */
    public static void applyStatusBarColor(Activity activity) {
        if (!DeviceUtils.isActivityAlive(activity)) {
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
        return SpUtil.hasGotNetdiskConfig()
                && SpUtil.getNetdiskConfig(false);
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
        if (!DeviceUtils.isProviderAvailable(uri, context)) {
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
    public static AlertDialog showPermissionDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater
                .inflate(R.layout.permission_instruction_dialog, null);
        ViewUtils3.disableFocusHighlight(view);
        TextView detailView = (TextView) ViewUtils3.findView(view,
                R.id.permission_detail);
        Resources resources = context.getResources();
        // The quantity 2 picks the plural form for that count, and "2" is passed separately as the
        // format argument. The two must stay in step if the count changes.
        int pluralId = getPermissionDetailPlural();
        Object[] formatArgs = new Object[1];
        formatArgs[0] = "2";
        detailView.setText(
                resources.getQuantityString(pluralId, 2, formatArgs));

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setCustomTitle(null).setView(view);
        AlertDialog dialog = builder
                .setNeutralButton(context.getText(R.string.paste_ok), null).create();
        Window window = dialog.getWindow();
        // Passing the same value as flags and mask turns that one bit on and leaves all other
        // window flags as they were.
        if (window != null)
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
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
        if (DeviceUtils.isHonorDevice()) {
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
        if (HiDiskCommonUtil.getAppVersionCode("com.android.settings") >= 11100300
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
                    DeviceUtils.resolveClassName(managerExClassName));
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
                    DeviceUtils.resolveClassName("com.huawei.android.pc.HwPCManagerEx"));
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
        return PrefsUtil.getString(AppContextHolder.getInstance().getContext(),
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
    public static void removePendingPath(String path) {
        try {
            pathLock.lock();
            if (pendingPaths.contains(path)) {
                pendingPaths.remove(path);
            }
        } finally {
            pathLock.unlock();
        }
    }

    public static boolean isScanning() {
        return scanning;
    }

    /** The title a file shows under: its custom display name when it has one, else its name. */
    public static String getDisplayTitle(String name) {
        String displayName = name == null ? null : getDisplayName(name);
        return displayName != null ? displayName : name;
    }

    public static String getDisplayTitle() {
        return getRecommendInfoUrl();
    }

    public static void clearPathMaps(String name) {
        pathNames.remove(name);
        customNameMap.remove(name);
    }

    public static boolean isDragModeSupported() {
        boolean ret = false;
        String className = "com.huawei.android.pc.HwPCManagerEx";
        String methodName = "isModeSupportDrag";
        Class helperCls = null;

        try {
            helperCls = Class.forName(DeviceUtils.resolveClassName(className));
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
    public static String normalizeNetdiskPath(String path) {
        if ((path != null)
                && (path.contains(PathConstants.STORAGE_ROOT))) {
            String remainder = path.substring(
                    path.indexOf(PathConstants.STORAGE_ROOT)
                            + PathConstants.STORAGE_ROOT.length(),
                    path.length());
            // String.split takes a regular expression, so a backslash separator must be escaped as
            // two backslashes; "/" needs no escape.
            String treeRoot = (File.separatorChar == '\\') ? "\\\\"
                    : File.separator;
            String parts[] = remainder.split(treeRoot);
            // Example: a remainder of "/Netdisk/a.txt" splits to "", "Netdisk", "a.txt", and
            // "0/Netdisk/a.txt" splits to "0", "Netdisk", "a.txt"; both match. "/x/Netdisk" splits
            // to "", "x", "Netdisk" and does not match.
            if (parts.length >= 2 && "Netdisk".equals(parts[1])) {
                // replaceFirst treats its first argument as a regex and its replacement as a
                // pattern in which "$" and "\" are special. It searches the whole path, not just
                // the remainder, so the first "/Netdisk" anywhere is replaced.
                path = path.replaceFirst("/Netdisk",
                        PathConstants.CLOUD_DISK_DIR);
            }
        }
        return path;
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
        return !canUseNetwork() && (!AccountManager2.getInstance().isLogin() || isSecondaryRestricted());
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
        return PrefsUtil.getLong(AppContext2.getContext(), "sambaUploadCachedirCreateTime",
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
                    DeviceUtils.resolveClassName("com.huawei.android.pc.HwPCManagerEx"));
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
                    DeviceUtils.resolveClassName("com.huawei.android.pc.HwPCManagerEx"));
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
        boolean isInMultiWindow = isInMultiWindow(ActivityCallbacks.getTopActivity());
        // True only when no cast, multi-window or drag-capable mode is active
        boolean isPCMode = false;
        if (!isWindowsCastMode && !isInSinkWindowsCastMode
                && !isPcCastMode && (!isInMultiWindow) && (!isDragModeSupported())) {
            isPCMode = true;
        }
        try {
            Class activityManagerClass = Class.forName(
                    DeviceUtils.resolveClassName("com.huawei.android.app.ActivityManagerEx"));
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
        return DeviceUtils.isAppReady();
    }

    public static void setBusy(boolean busy) {
        AppUtils.busy = busy;
    }

    public static void setRecentConfig(String config) {
        PrefsUtil.putString(AppContextHolder.getInstance().getContext(),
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
        PrefsUtil.putString(AppContextHolder.getInstance().getContext(),
                "recent_config_sp", "receng_config_last_update", updateInfo);
    }

    public static boolean isPcCastActive() {
        boolean isPcCastMode = false;
        try {
            // Unlike the other probes, this class name is not passed through
            // DeviceUtils.resolveClassName.
            Class hwPCUtilsEx = Class
                    .forName("com.huawei.android.util.HwPCUtilsEx");
            Method isPcCastModeMethod = hwPCUtilsEx.getMethod("isPcCastMode");
            isPcCastMode = (boolean) isPcCastModeMethod.invoke(null);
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
        lastClickTimeMap.put(SortCategory.SORT_INFO_EX_ONE.getKey(),
                SortDefaults.INITIAL_VALUE);
        loadingMore = false;
        refreshRequired = false;
        syncing = false;
        sorted = false;
        pendingItems = new ArrayList<>();
        selectedFiles = new ArrayList<>();
        bottomNavigationViews = new HashMap<>();
        firstLaunch = true;
        sortKey = "";
        // decimalUnit must be assigned before folderSizeLimit, which reads it below; the compiler
        // rejects reading a blank final earlier. Decimal gives 4,000,000,000 bytes, binary 4 ×
        // 2^30 = 4,294,967,296.
        decimalUnit = DeviceUtils.isHonorDevice() || BuildEx.VERSION.EMUI_SDK_INT >= 14;
        emuiSdk17OrLater = DeviceUtils.isHonorDevice() || BuildEx.VERSION.EMUI_SDK_INT >= 17;
        emuiSdk21OrLater = DeviceUtils.isHonorDevice() || BuildEx.VERSION.EMUI_SDK_INT >= 21;
        // This is not the negation of emuiSdk21OrLater. At EMUI_SDK_INT 21 without isHonorDevice
        // both are true, and with isHonorDevice this one is false whatever the SDK level.
        emuiSdk21OrEarlier = !DeviceUtils.isHonorDevice() && BuildEx.VERSION.EMUI_SDK_INT <= 21;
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
    public static volatile boolean isInitialized;

    public static boolean hasCache;

    public static int displayMode2;

    public static volatile int activeCount;

    public static boolean isEditMode;

    public static boolean isTabletLayout;

    public static Fragment currentFragment2;

    public static Date lastUpdate;

    public static boolean isScanning;

    public static boolean isDemoMode;

    public static volatile boolean blocked;

    public static volatile boolean dayFirstFormat;

    public static int mStyle;

    public static int cachedIndex = -1;

    public static final Pattern REGEX_CHS =
            Pattern.compile("[\u4E00-\u9FA5]+");

    public static boolean isCancelled = false;

    public static HashMap<String, Boolean> booleanCache =
            new HashMap<String, Boolean>();

    public static boolean isSearching;

    public static final boolean immersiveSupported;

    public static boolean shouldFetchCloudFiles;

    public static Boolean autoSync;

    public static int attemptCount;

    public static volatile ArrayList<String> pathList = new ArrayList<>();

    public static volatile boolean enabled;

    public static boolean isCustomSort;

    public static boolean isSupportedEdition;

    public static boolean isSelectAll;

    public static boolean hasPermission;

    public static boolean hasCachedData;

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
                Display display = activity.getWindowManager().getDefaultDisplay();

                Point realDisplaySize = new Point();
                Point displaySize = new Point();
                display.getSize(displaySize);
                display.getRealSize(realDisplaySize);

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
        defaultSort = isDefaultSort2;
    }

    public static boolean isSelectAll2() {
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

    public static String getCache(String key) {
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
        return HiDiskCommonUtil.getAllSortInfo();
    }

    public static boolean isScanning2()
    {
        return isScanning;
    }

    public static void setSyncing(boolean isAnalyzing2)
    {
        syncing = isAnalyzing2;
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
        if(SplitModeUtils.isNavigationSplit(activity)) {
            tempActionColor = splitActionBarColor | 0xff000000;
        }else{
            tempActionColor = splitActionBarColor;
        }
        actionBar.setSplitBackgroundDrawable(
                new ColorDrawable(tempActionColor));
    }

    public static boolean isAddNetTab()
    {
        boolean netDiskConfig = AppConfig.isInternal;
        FilesLogger.d("HiDiskCommonUtil", "isAddNetTab isInternal = " + netDiskConfig);
        Context context = AppManager.getInstance().getContext();
        if (context == null) {
            return netDiskConfig;
        }
        boolean isHwIdLogin = HiDiskCommonUtil.getHwAccountLoginState(context) == 1;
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
                    .putLong("allSortInfo", SortDefaults.DEFAULT_SORT_INFO)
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
        if(SplitModeUtils.isNavigationSplit(activity)) {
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
            AnalyticsReportUtil.reportUsingTime("filemanager_is_background", lastUpdate);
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
        PrefsUtil.putLong(AppContext2.getContext(), "sambaUploadCachedirCreateTime",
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
                        context, SortCategory.SORT_INFO_EX_ONE.getName(), Context.MODE_PRIVATE);
        if (!sharedPreferences.getBoolean("InitSort", false)) {
            sharedPreferences
                    .edit()
                    .putLong("allSortInfo", SortDefaults.DEFAULT_SORT_INFO_EX)
                    .putBoolean("InitSort", true)
                    .apply();
        }

        if (!sharedPreferences.getBoolean("InitCategoryFolder", false)) {
            reportItemSize(SortCategory.SORT_INFO_EX_ONE, 0);
            reportItemSize(SortCategory.SORT_INFO_EX_ONE, 2);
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

        if(SplitModeUtils.isNavigationSplit(activity)) {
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
                UIUtil.setActionBarBackground(actionBar, new ColorDrawable(resources.getColor(R.color.hidisk_action_bar_bg_gray)));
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

    public static void setNavigationBarColor(Activity activity)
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

    public static boolean isSupportedEdition2() {
        return isSupportedEdition;
    }

    public static String getCurrentActivityKey()
    {
        Activity activity = ActivityCallbacks.getTopActivity();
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
            if (DeviceUtils.isHonorDevice()) {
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
        if (!isTermsAgreed() || !isSupportedEdition()) {
            return;
        }
        FilesLogger.d("HiDiskCommonUtil", "HiAnalytics eventID onReport()：");
        HiAnalytics.onReport();
    }

    public static DirDisplayInfos readDirDisplayInfosFromAssets()
    {
        Context context = AppManager.getInstance().getContext();
        DirDisplayInfos dirDisplayConfig = null;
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
            dirDisplayConfig = new Gson().fromJson(buffer.toString(), DirDisplayInfos.class);
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "Exception --> " + e.toString());
        } finally {
            closeWithLog(ism, "HiDiskCommonUtil", "readDirDisplayInfosFromAssets ism");
            closeWithLog(bufferedReader, "HiDiskCommonUtil", "readDirDisplayInfosFromAssets bufferedReader");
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
            closeWithLog(ism, "HiDiskCommonUtil", "readAppInfosFromAssets ism");
            closeWithLog(bufferedReader, "HiDiskCommonUtil", "readAppInfosFromAssets bufferedReader");
        }
        if (config != null) {
            FilesLogger.i("HiDiskCommonUtil", "readAppInfos parsed");
        }
        return config;
    }


    public static class SetAccessibleFieldAction2 implements PrivilegedAction<Object>
    {

        public Field field;

        public SetAccessibleFieldAction2(Field accessibleField)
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

    public static class SetAccessibleMethodAction2 implements PrivilegedAction<Object>
    {

        public Method accessibleMethod;

        public SetAccessibleMethodAction2(Method method)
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
    public static Fragment currentFragment;
    public static CloudFileInfo currentBean;
    public static Fragment homeFragment2;
    public static volatile ArrayList<FileItem2> cachedFiles;
    public static CommonFileBean currentFileBean;
    public static boolean isFromWidget;
    public static ImageView actionMenuMoreView;
    public static ImageView backView;
    public static String currentPath;
    public static volatile boolean isBusy;
    public static volatile boolean isModified;
    public static ArrayList<CloudFileInfo> pendingFiles = new ArrayList<>();
    public static final Pattern chinesePattern = Pattern.compile("[\u4e00-\u9fa5]+");
    public static boolean isPendingRefresh;
    public static boolean isSorted;
    public static boolean isShown;
    public static ArrayList<CloudFileInfo> filteredFiles = new ArrayList<>();
    public static ArrayList<CommonFileBean> beanList = new ArrayList<>();
    public static boolean isDefault;
    public static String lastClickTag;
    public static long lastClickTime;
    public static final boolean isDecimalUnit;
    public static final boolean isFeatureOn;
    public static final boolean isOemDevice;
    public static boolean cloudEnabled;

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
            UIUtil.setActionBarBackground(actionBar, new ColorDrawable(resources.getColor(R.color.hidisk_action_bar_bg_white)));
            window.setStatusBarColor(resources.getColor(R.color.hidisk_action_bar_bg_white));
        } else {
            actionBar.setBackgroundDrawable(new ColorDrawable(activity.getResources()
                    .getColor(R.color.hidisk_action_bar_bg_gray_8_0)));
            window.setStatusBarColor(resources.getColor(R.color.hidisk_action_bar_bg_gray_8_0));
        }
    }

    public static boolean isSupportedDevice(Context context) {
        return DeviceUtils.isSupported(context) ? true : false;
    }
    public static boolean canShowPersonalizationDialog(Context context) {
        if (!DeviceUtils.isServiceAvailable(context)) {
            return false;
        }
        if (isAppReady()) {
            return false;
        }
        boolean isChina;
        boolean shouldShowDialog = AppConfig.isRestricted;
        boolean isDeviceHidden = HiDiskCommonUtil.isRegionCheckRequired();
        String countryCode = CommonConfigSp.getInstance().getCountryCode();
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
        if (!DeviceUtils.isServiceAvailable(context)) {
            return false;
        }
        if (isAppReady()) {
            return false;
        }

        boolean shouldHide = AppConfig.isRestricted;
        boolean isDeviceHidden = HiDiskCommonUtil.isRegionCheckRequired();
        String countryCode = CommonConfigSp.getInstance().getCountryCode();
        if (!TextUtils.isEmpty(countryCode)) {
            isChina = "CN".equalsIgnoreCase(countryCode);
        } else {
            isChina = false;
        }
        if (shouldHide) {
            return false;
        }
        if (DeviceUtils.isRestricted()) {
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

    public static boolean isBlank(String text) {
        if (text == null) {
            return true;
        }
        int len = text.length();
        if (len == 0) {
            return true;
        }
        for (int i = 0; i < len; ++i) {
            if (text.charAt(i) != ' ') return false;
        }
        return true;
    }

    public static boolean startsWithChinese(String text) {
        return text != null && isChineseText(text.substring(0, 1));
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
        if (HiDiskCommonUtil.isLargeFontScale(context)) {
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
        if (DeviceUtils.isRestricted()) {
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
        } else if (!DeviceUtils.isNetworkConnected(context)) {
            Toast.makeText(context, context.getString(R.string.alert_net_disconnect_new), 0).show();
        } else {
            TaskScheduler3.getInstance().submit(new FixedModeItem() {
                @Override
                public void call() {
                    String helpUrl = AppUtils.getCurrentTitle();
                    StringBuilder builder = new StringBuilder();
                    if (helpUrl == null) {
                        String baseUrl = "";
                        try {
                            baseUrl = CloudServerUrls.getInstance().getServerUrl();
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
    public static String getSafeBoxParentPath(String path) {
        if (path == null || !path.contains(File.separator)) {
            return null;
        }
        int indexOf = path.indexOf("/.File_SafeBox");
        if (indexOf < 0) {
            return null;
        }
        return path.substring(0, indexOf);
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
        params.put("fileType", HiDiskCommonUtil.getCategoryName(MimeTypeUtils.getMimeType(file.getName(), false)));
        params.put("fileSubType", getFileExtension(file.getName()));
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

    public static void setSearching2(boolean searching) {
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
    public static long parseStorageSize(String sizeText) {
        long result;
        int factor = isDecimalUnit ? 1000 : 1024;
        result = 0L;
        try {
            if (sizeText != null) {
                if (!sizeText.isEmpty()) {
                    long total = NumberParser.parseLong(sizeText);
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
        return DeviceUtils.getStorageStatus(context, path);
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
        if (FileDeleter.isNameTooLong(newName)) {
            StringBuilder truncatedBuilder = new StringBuilder();
            int maxLength = MAX_LENGTH - suffix.length();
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
        return HiDiskCommonUtil.loadAppIcon(pm, packageName, size);
    }
    public static boolean isTabletMode(Activity ctx) {
        boolean result = false;
        if (ctx == null) {
            return false;
        }
        boolean modeKey = DeviceUtils.isTabletDevice();
        int subType = ActivityUtils.getNavigationType(ctx, modeKey);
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
                } catch (RuntimeException e) {
                    FilesLogger.e("HiDiskCommonUtil", "getScreenRealHeight RuntimeException: " + e.toString());
                } catch (Exception e) {
                    FilesLogger.e("HiDiskCommonUtil", "getScreenRealHeight Exception: " + e.toString());
                }
            }
        }
        return sz;
    }

    public static class SetAccessibleFieldAction3 implements PrivilegedAction {
        public Field field;

        public SetAccessibleFieldAction3(Field field) {
            this.field = field;
        }

        @Override
        public Object run() {
            this.field.setAccessible(true);
            return null;
        }
    }

    public static class SetAccessibleMethodAction3 implements PrivilegedAction {
        public Method method;

        public SetAccessibleMethodAction3(Method method) {
            this.method = method;
        }

        @Override
        public Object run() {
            this.method.setAccessible(true);
            return null;
        }
    }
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
    public static int navBarColorMode;
    public static int currentSortType;
    public static boolean isSupport;
    public static final ReentrantLock queryLock = new ReentrantLock();
    public static boolean isLoaded;
    public static boolean hasChecked;
    public static volatile boolean agreeFlag;
    public static ConcurrentHashMap<String, String> cachedValues;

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
                Method method = Display.class.getMethod(SCREEN_HEIGHT_REFLECTION_METHOD_GET_REAL_SIZE, Point.class);
                method.invoke(defaultDisplay, point);
                screenHeight = point.y;
            } catch (RuntimeException e) {
                FilesLogger.e(TAG, "getScreenRealHeight RuntimeException: " + e.toString());
            } catch (Exception e) {
                FilesLogger.e(TAG, "getScreenRealHeight Exception: " + e.toString());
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
        float fontScale = configuration.fontScale;
        if (fontScale < 1.75f) {
            return Math.min(28, (int) ((fontScale * 16.0f) + 0.5d));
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
        HiDiskCommonUtil.setNavigationBarGray(activity, true);
    }

    public static void setNavBarColorMode(int mode) {
        navBarColorMode = mode;
    }

    public static void clearLightNavBar(Activity activity) {
        if (UIUtil.isHwTintSupported() && activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    activity.getWindow().getDecorView().getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));
        }
    }

    public static boolean isGlobalSettingSet(Context context) {
        if (context == null) {
            return false;
        }
        return !TextUtils.isEmpty(Settings.Global.getString(context.getContentResolver(), DeviceUtils.getGlobalSettingKey()));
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
        if (AppContext2.getContext() == null) {
            FilesLogger.i(TAG, "queryAndInitCloudDiskContext contextHolder context is null.");
            AppContext2.setContext(applicationContext);
        }
        if (AppContextHolder.getInstance().getContext() == null) {
            FilesLogger.i(TAG, "queryAndInitCloudDiskContext HmsApplication context is null.");
            AppContextHolder.getInstance().setContext(applicationContext);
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
        ArrayList<FolderNickNameBean> nickNames = null;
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
            nickNames = (ArrayList) new Gson().fromJson(jsonStr, new TypeToken<ArrayList<FolderNickNameBean>>() {
            }.getType());
        } catch (Exception exception) {
            FilesLogger.e(TAG, "HiDiskCommonUtil Exception --> " + exception.toString());
        } finally {
            closeWithLog(ism, TAG, "readNickNameConfig ism");
            closeWithLog(bufferedReader, TAG, "readNickNameConfig bufferedReader");
        }
        return nickNames;
    }

    public static void putNavBarFlag(Activity activity, boolean flag) {
        String result = getActivityKey2(activity);
        if (!TextUtils.isEmpty(result)) {
            booleanCache.put(result, flag);
        }
    }

    public static void putFolderName(String fileName, String title) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(title)) {
            return;
        }
        pathNames.put(fileName, title);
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
        if (!DeviceUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getString(R.string.alert_net_disconnect_new), 0).show();
            return;
        }
        TaskScheduler3.getInstance().submit(new FixedModeItem() {
            @Override
            public void call() {
                String serverUrl;
                try {
                    if (clickSource.equals(CLICK_SOURCE_CHANGE_DETAILS)) {
                        serverUrl = CloudServerUrls.getInstance().getChangeServerUrl();
                    } else {
                        serverUrl = CloudServerUrls.getInstance().getPrivacyServerUrl();
                    }
                } catch (CloudException e) {
                    FilesLogger.e(TAG, "toPrivacyView: " + e.toString());
                    serverUrl = "";
                }
                String country = DeviceUtils.getCountryCode(context);
                String language = LocaleUtil.getLanguage();
                String branchId = "0";
                if (EmuiUtils.getEmuiApiLevel() > 21) {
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
                } catch (ActivityNotFoundException e) {
                    FilesLogger.d(TAG, "privacy ActivityNotFound");
                } catch (Exception e) {
                    FilesLogger.e(TAG, "toPrivacyView: " + e.toString());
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
            Class<?> cls = context.getClassLoader().loadClass(DeviceUtils.resolveClassName(STR_COM_HUAWEI_ANDROID_UTIL_HW_NOTCH_SIZE_UTIL));
            return ((Boolean) cls.getMethod(HAS_NOTCH_IN_SCREEN_METHOD_NAME).invoke(cls)).booleanValue();
        } catch (ClassNotFoundException e) {
            FilesLogger.e("test", "hasNotchInScreen ClassNotFoundException");
            return false;
        } catch (NoSuchMethodException e) {
            FilesLogger.e("test", "hasNotchInScreen NoSuchMethodException");
            return false;
        } catch (Exception e) {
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
        } catch (Exception e) {
            FilesLogger.e(TAG, "getFolderCustomNameMap: " + e.toString());
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    FilesLogger.e(TAG, "getFolderCustomNameMap cursor Exception: " + closeError.toString());
                }
            }
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    FilesLogger.e(TAG, "getFolderCustomNameMap cursor Exception: " + closeError.toString());
                }
            }
            throw th;
        }
        return folderCustomNameMap;
    }

    public static void clearNavBarFlag(Context context) {
        setNavBarFlag(context, false);
    }

    public static class SetAccessibleMethodAction4 implements PrivilegedAction {

        public Method method;

        public SetAccessibleMethodAction4(final Method meth) {
            this.method = meth;
        }

        @Override
        public Object run() {
            this.method.setAccessible(true);
            return null;
        }
    }

    public static class SetAccessibleFieldAction4 implements PrivilegedAction {

        public Field field;

        public SetAccessibleFieldAction4(final Field fld) {
            this.field = fld;
        }

        @Override
        public Object run() {
            this.field.setAccessible(true);
            return null;
        }
    }
    public static CommonFileBean currentFile2;
    public static boolean checked = false;
    public static volatile boolean isDebugMode;

    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf(File.separator) + 1);
    }

    public static String getRecommendInfoUrl() {
        try {
            String baseUrl = CloudServerUrls.getInstance().getBaseUrl();
            String language = LocaleUtil.getLanguage();
            return baseUrl + "/cch5/PPS/ads/ad-personalized.htm?country=" + CommonConfigSp.getInstance().getCountryCode()
                    + "&language=" + language + "&version=latest";
        } catch (CloudException e) {
            FilesLogger.e("HiDiskCommonUtil", "getRecommendInfoUrl error:" + e.toString());
            return "";
        }
    }

    public static Collator getCollator(CommonFileBean.From from) {
        return collatorCache.get(from);
    }

    public static void setCurrentFragment2(Fragment fragment) {
        currentFragment = fragment;
    }

    public static void setItemList(ArrayList<CloudFileInfo> items) {
        filteredFiles.clear();
        filteredFiles.addAll(items);
    }

    public static void setDataList(ArrayList<FileItem2> items) {
        cachedFiles = new ArrayList<>();
        cachedFiles.addAll(items);
    }

    public static void setActionBarBackground(View view) {
        if (view != null) {
            view.setBackgroundResource(isEditMode ? R.color.hidisk_action_bar_bg_gray : R.color.hidisk_action_bar_bg_gray_8_0);
        }
    }

    public static void enableCutoutMode(Activity activity) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        try {
            Field declaredField = attributes.getClass().getDeclaredField("layoutInDisplayCutoutMode");
            AccessController.doPrivileged(new SetAccessibleFieldAction3(declaredField));
            declaredField.set(attributes, 1);
        } catch (Exception e) {
            FilesLogger.i("HiDiskCommonUtil", e.getMessage());
        }
    }

    public static boolean isTestDemo(Context context) {
        String demoVersion = context != null ? Settings.Secure.getString(context.getContentResolver(), "DemoVersion") : "";
        FilesLogger.i("HiDiskCommonUtil", "getTestDemo --> " + demoVersion);
        return "true".equals(demoVersion);
    }

    public static StringBuilder getSortNameBuilder(String name) {
        ArrayList<Segment.SegmentToken> tokens;
        StringBuilder sb = new StringBuilder();
        try {
            tokens = ChineseSegmenter.getInstance().segment(name);
        } catch (Throwable e) {
            FilesLogger.e("HiDiskCommonUtil", "OldTransliteratUtil getSortNameBuilder error: " + e.toString());
            sb.append(name);
            tokens = null;
        }
        if (tokens != null) {
            Iterator<Segment.SegmentToken> it = tokens.iterator();
            while (it.hasNext()) {
                sb.append(it.next().target);
                sb.append(" ");
            }
        }
        return sb;
    }

    public static boolean isSortNameEnabled(boolean thirdParties) {
        return HiDiskCommonUtil.isFeatureEnabled(1, true, thirdParties);
    }

    public static String getParentPath(String path) {
        if (path == null || !path.contains(File.separator)) {
            return null;
        }
        return path.substring(0, path.lastIndexOf(File.separator));
    }

    public static void setLoadStatus(LoadState loadState2) {
        loadState = loadState2;
    }

    public static String getDeleteTipText(Context context, int count) {
        if (context == null) {
            return "";
        }
        if (count == 1) {
            return context.getString(R.string.delete_one_file_or_folder);
        }
        return context.getResources().getQuantityString(R.plurals.delete_file_or_folder, count, Integer.valueOf(count));
    }

    public static void setSelectedFiles(ArrayList<CommonFileBean> files) {
        fileList = new ArrayList<>();
        fileList.addAll(files);
    }

    public static int getStatusBarHeight(Activity activity) {
        try {
            Class<?> cls = Class.forName("com.android.internal.R$dimen");
            Object instance = cls.newInstance();
            return activity.getResources().getDimensionPixelOffset(NumberParser.parseInt(cls.getField("status_bar_height").get(instance).toString()));
        } catch (ClassNotFoundException e) {
            FilesLogger.e("HiDiskCommonUtil", "ClassNotFoundException: " + e.toString());
            return 0;
        } catch (NoSuchFieldException e) {
            FilesLogger.e("HiDiskCommonUtil", "NoSuchFieldException: " + e.toString());
            return 0;
        } catch (NumberFormatException e) {
            FilesLogger.e("HiDiskCommonUtil", "NumberFormatException: " + e.toString());
            return 0;
        } catch (IllegalAccessException e) {
            FilesLogger.e("HiDiskCommonUtil", "IllegalAccessException: " + e.toString());
            return 0;
        } catch (IllegalArgumentException e) {
            FilesLogger.e("HiDiskCommonUtil", "IllegalArgumentException: " + e.toString());
            return 0;
        } catch (InstantiationException e) {
            FilesLogger.e("HiDiskCommonUtil", "InstantiationException: " + e.toString());
            return 0;
        }
    }

    public static void reportTaskOperation(String task, String operation) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("task", task);
        params.put("operation", operation);
        addReportBI2(params);
        reportHiAnalyticsEvent(767, params);
        UBAAnalyze.a("PVF", String.valueOf(767), "1", "8", params);
    }

    public static boolean isGestureNavigation(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean isTabletDevice = DeviceUtils.isTabletDevice();
        int switchValue = ActivityUtils.getNavigationType(activity, isTabletDevice);
        boolean isGesture = false;
        if (switchValue == -1) {
            return false;
        }
        if (isTabletDevice) {
            if (switchValue == 102) {
                isGesture = true;
            }
            return isGesture;
        }
        if (switchValue == 102) {
            isGesture = true;
        }
        return isGesture;
    }

    public static void disableCutoutMode(Activity activity) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        try {
            Field declaredField = attributes.getClass().getDeclaredField("layoutInDisplayCutoutMode");
            AccessController.doPrivileged(new SetAccessibleFieldAction3(declaredField));
            declaredField.set(attributes, 0);
        } catch (Exception e) {
            FilesLogger.i("HiDiskCommonUtil", e.getMessage());
        }
    }

    public static void initAppDownloadListener(Context context) {
        if (context == null) {
            FilesLogger.e("HiDiskCommonUtil", "initAppDownloadListener error, context is null");
        } else if (canShowPersonalizationSwitch(context)) {
            HiAd.getInstance(context.getApplicationContext()).setAppDownloadListener(new AppDownloadListener() {
                @Override
                public void onAppOpen(AppInfo appInfo) {
                    FilesLogger.i("HiDiskCommonUtil", "onAppOpen");
                    if (appInfo == null) {
                        FilesLogger.e("HiDiskCommonUtil", "onAppOpen, appInfo is null");
                        return;
                    }
                    String packageName = appInfo.getPackageName();
                    AppUtils.reportAnalytics(734, "appId", packageName);
                    UBAAnalyze.a("PVF", String.valueOf(734), "1", "8", "appId", packageName);
                }

                @Override
                public void onAppOpen(String packageName) {
                }

                @Override
                public void onStatusChanged(AppStatus appStatus, AppInfo appInfo) {
                    FilesLogger.i("HiDiskCommonUtil", "onStatusChanged");
                    if (appInfo == null) {
                        FilesLogger.e("HiDiskCommonUtil", "onStatusChanged, appInfo is null");
                        return;
                    }
                    String packageName = appInfo.getPackageName();
                    if (appStatus.equals(AppStatus.WAITING)) {
                        FilesLogger.d("HiDiskCommonUtil", "BI report app start download, package name: " + packageName);
                        AppUtils.reportAnalytics(733, "appId", packageName);
                        UBAAnalyze.a("PVF", String.valueOf(733), "1", "8", "appId", packageName);
                    }
                }

                @Override
                public void onDownloadProgress(AppInfo appInfo, int progress) {
                }

                @Override
                public void onUserCancel(AppInfo appInfo) {
                    FilesLogger.i("HiDiskCommonUtil", "onUserCancel, " + appInfo.getAppName());
                }
            });
        }
    }

    public static void initAnalytics(Context context) {
        boolean isTermsConfirmed = AppPreferences.getPrefs(context).getBoolean("is_hicloud_terms_confirm");
        int i = (!AccountManager2.getInstance().isLogin() || !isTermsConfirmed) ? 0 : 1;
        String connectDestChannel = DeviceUtils.getChannel(context);
        long currentTimeMillis = System.currentTimeMillis();
        if (!TextUtils.isEmpty(connectDestChannel)) {
            if (i == 0) {
                CloudServerUrls.getInstance().initServer(context, connectDestChannel, false);
                AnalyticsUtil.setEnabled(context, true);
                PrefsUtil.putLong(context, "hianlytics_url", "init_time", currentTimeMillis);
            }
        }
    }

    public static void setNavigationBarWhite(Activity activity) {
        applyNavigationBarColor(activity, true);
    }

    public static int getEmuiApiLevel() {
        int parseInt = EmuiUtils.getEmuiApiLevel();
        FilesLogger.i("HiDiskCommonUtil", "EMUI_SDK_INT :" + parseInt);
        return parseInt;
    }

    public static void setRedDotVisible(boolean visible) {
        ImageView imageView = backView;
        if (imageView != null) {
            if (visible) {
                imageView.setVisibility(0);
            } else {
                imageView.setVisibility(8);
            }
        }
    }

    public static boolean isClassSupported(String className) {
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        Class<?> cls = null;
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException unused) {
            FilesLogger.e("HiDiskCommonUtil", "isClassSupport ClassNotFoundException");
        }
        return cls != null;
    }

    public static boolean isValidFileType(String fileName) {
        return containsLetter(fileName) && FileHelper.isValidFileName(fileName);
    }

    public static void cacheSortName(String name, String sortName) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(sortName)) {
            customNameMap.put(name, sortName);
        }
    }

    public static void setCurrentFile(CommonFileBean commonFileBean) {
        currentFile2 = commonFileBean;
    }

    public static HwBottomNavigationView getBottomNavigationView(String activityKey) {
        if (TextUtils.isEmpty(activityKey)) {
            return null;
        }
        return bottomNavigationViews.get(activityKey);
    }

    public static String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = Application.getProcessName();
            FilesLogger.i("HiDiskCommonUtil", "Application.getProcessPkgName:" + processName);
            return processName;
        }
        return getProcessName(context, android.os.Process.myPid());
    }

    public static void initPpsSdk(Context context) {
        if (context == null) {
            FilesLogger.e("HiDiskCommonUtil", "initPPSSDK error, context is null");
            return;
        }
        Context applicationContext = context.getApplicationContext();
        if (canShowPersonalizationSwitch(applicationContext)) {
            try {
                HiAd.getInstance(applicationContext).initLog(true, 4);
                HiAd.getInstance(applicationContext).setCustomSSLSocketFactory(SslUtil.getSslSocketFactory(applicationContext), new SecureX509TrustManager(applicationContext));
                HiAd.getInstance(applicationContext).enableUserInfo(true);
                HiAd.getInstance(applicationContext).initGrs("hicloud");
                if (DeviceUtils.isDomesticBrand()) {
                    HiAd.getInstance(applicationContext).setBrand(2);
                } else {
                    HiAd.getInstance(applicationContext).setBrand(1);
                }
            } catch (Exception e) {
                FilesLogger.e("HiDiskCommonUtil", "init PPS SDK error, e = " + e.toString());
            }
        }
    }

    public static String getSortName(String name) {
        String displayName = getDisplayName(name);
        if (!TextUtils.isEmpty(displayName)) {
            return displayName;
        }
        if (Segment.getInstance() == null) {
            return "";
        }
        StringBuilder builder;
        if (autoRefresh) {
            builder = new StringBuilder();
            ArrayList<Segment.SegmentToken> tokens = null;
            try {
                tokens = Segment.getInstance().segment(name);
            } catch (Throwable e) {
                FilesLogger.e("HiDiskCommonUtil", "TransliteratUtil error: " + e.toString());
                autoRefresh = false;
                builder = getSortNameBuilder(name);
            }
            if (tokens != null) {
                Iterator<Segment.SegmentToken> it = tokens.iterator();
                while (it.hasNext()) {
                    builder.append(it.next().target);
                    builder.append(" ");
                }
            }
        } else {
            builder = getSortNameBuilder(name);
        }
        String sortName = builder.toString();
        cacheSortName(name, sortName);
        return sortName;
    }

    public static void setSplitActionBarWhite(Activity activity) {
        if (activity == null) {
            FilesLogger.i("HiDiskCommonUtil", "setSplitAppBarBackgroundWhite activity is null");
            return;
        }
        ActionBar actionBar = activity.getActionBar();
        Resources resources = activity.getResources();
        if (actionBar != null && resources != null && isUpdated()) {
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(resources.getColor(R.color.hidisk_action_bar_bg_white)));
        }
    }

    public static void applyActionBarBackground(Activity activity, ActionBar actionBar) {
        if (!SplitModeUtils.isNavigationSplit(activity) && actionBar != null && activity != null) {
            if (isEditMode) {
                UIUtil.setActionBarBackground(actionBar, new ColorDrawable(activity.getResources().getColor(R.color.hidisk_action_bar_bg_white)));
                HiDiskCommonUtil.setStatusBarWhite(activity);
                return;
            }
            actionBar.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.hidisk_action_bar_bg_white_8_0)));
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.hidisk_action_bar_bg_white_8_0));
        }
    }

    public static void setHeaderView(View view) {
        bottomBar = view;
    }

    public static String getActivityKey2(Context context) {
        if (!(context instanceof IManageable)) {
            return null;
        }
        return ((IManageable) context).getActivityKey();
    }

    public static String getFolderNameByPkg2(String packageName) {
        String folderName = "";
        ContentResolver contentResolver = AppManager.getInstance().getContext().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(AppConfig.APP_NAME_URI, null, "appid=?", new String[]{packageName}, null);
            if (cursor != null && cursor.moveToNext()) {
                folderName = HiDiskCommonUtil.getSplitValue(cursor.getString(cursor.getColumnIndex("name")));
            }
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "getFolderNameByPkg: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return folderName;
    }

    public static String getDisplayFolderName(String path) {
        boolean isUnderHome;
        String homeFilePath = SpUtil.getPathForClone();
        if (homeFilePath == null || !path.startsWith(homeFilePath)) {
            isUnderHome = false;
        } else {
            isUnderHome = true;
        }
        PathManager instance = PathManager.getInstance();
        String fileDisplayName = instance.getDisplayPathName(path);
        Context context = getAppContext();
        if (isUnderHome) {
            fileDisplayName = context.getString(R.string.tab_item_phone) + File.separator + fileDisplayName;
        }
        return wrapRtlText(context, fileDisplayName);
    }

    public static int getCurrentTabIndex() {
        Context context = AppManager.getInstance().getContext();
        boolean isEnterFileSpaceClean = RecentFileUtil.isEnterFileSpaceClean();
        boolean isShowFileSpaceCleanTip = RecentFileUtil.isShowFileSpaceCleanTip();
        int i = 0;
        if (context == null) {
            return 0;
        }
        if (!isShowFileSpaceCleanTip && !isEnterFileSpaceClean) {
            return 0;
        }
        String string = PrefsUtil.getString(context, "sp_tab_sign", "key_current_index", "");
        int c = -1;
        switch (string) {
            case "current_recent":
                c = 0;
                break;
            case "current_category":
                c = 1;
                break;
            case "key_current_setting":
                c = 3;
                break;
            case "current_mine":
                c = 2;
                break;
            default:
                break;
        }
        if (c == 0) {
            i = 0;
        } else if (c == 1) {
            i = 1;
        } else if (c == 2 || c == 3) {
            i = 2;
        }
        return i;
    }

    public static boolean isRestrictedMode2() {
        return blocked;
    }

    public static boolean isFromFilePicker(String str) {
        return "key_from_file_picker".equals(str);
    }

    public static Collator getAltCollator(CommonFileBean.From from) {
        return chineseCollators.get(from);
    }

    public static void applyNavigationBarColor(Activity activity, boolean skipWhenSplit) {
        if (skipWhenSplit && SplitModeUtils.isNavigationSplit(activity)) {
            return;
        }
        HwBlurEngine engine = blurEngine;
        if (engine != null) {
            boolean isBlurShown = engine.isShowHwBlur(getBottomNavigationViewFor(activity));
            if (activity != null && !isBlurShown) {
                activity.getWindow().setNavigationBarColor(activity.getResources().getColor(R.color.hidisk_navigation_bar_bg_white));
            }
        }
    }

    public static HwBottomNavigationView getBottomNavigationViewFor(Context context) {
        String activityKey2 = getActivityKey2(context);
        if (activityKey2 == null) {
            activityKey2 = getCurrentActivityKey();
        }
        if (TextUtils.isEmpty(activityKey2)) {
            return null;
        }
        return bottomNavigationViews.get(activityKey2);
    }

    public static Bitmap getIconFromBlob(String packageName) {
        ContentResolver contentResolver = AppManager.getInstance().getContext().getContentResolver();
        Cursor cursor = null;
        Bitmap bitmap = null;
        try {
            cursor = contentResolver.query(AppConfig.FILE_ICON_URI, null, "file_pkg =? ", new String[]{packageName}, null);
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    byte[] blob = cursor.moveToNext() ? cursor.getBlob(cursor.getColumnIndex("file_icon")) : null;
                    if (blob != null && blob.length != 0) {
                        bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                    }
                }
            }
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "getIconFromBlob: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bitmap;
    }

    public static volatile CloudFileInfo currentFile3;

    public static volatile boolean isRefreshing;

    public static class SetAccessibleMethodAction5 implements PrivilegedAction<Object> {
        public Method method;

        public SetAccessibleMethodAction5(Method method) {
            this.method = method;
        }

        @Override
        public Object run() {
            this.method.setAccessible(true);
            return null;
        }
    }

    static {
        // The first commit declares these flags without giving them a value. From Android Q on,
        // the total storage comes from the storage manager in bytes; from O on, sizes use
        // decimal units; storage sizes round to powers of two of one decimal gigabyte.
        immersiveSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        isDecimalUnit = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        isFeatureOn = false;
        isOemDevice = false;
        MAX_CAPACITY = 1000L * 1000L * 1000L;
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
        return currentFile3;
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
        if (PathManager.getInstance().isUserStoragePath(path)) {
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
        Activity activity = ActivityCallbacks.getTopActivity();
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

    public static boolean isAlphanumeric(String text) {
        if (TextUtils.isEmpty(text))
            return false;
        return text.matches("^[a-zA-Z0-9]+$");
    }

    public static void addToBeanList(CommonFileBean bean) {
        if (beanList.contains(bean))
            beanList.remove(bean);
        beanList.add(bean);
    }

    public static String getFileExtension2(String path) {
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
            DeviceUtils.applyLandscapeStyle(activity);
        } else {
            DeviceUtils.applyDefaultStyle(activity);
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
        String count = NumberFormatUtil.format(fileCount);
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
        for (String p : PathManager.getInstance().getRemovablePaths()) {
            if (path.equals(p))
                return path + "/";
        }
        return path + "/*/";
    }

    public static boolean isAutoUploadEnabled(Context context) {
        if (context == null)
            return false;
        return PrefsUtil.getSharedPreferences(context, "sp_auto_upload", 0).getBoolean("key_auto_upload", false);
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
            if (DeviceUtils.isHonorDevice())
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
        if (visible && (isEditMode || isLandscape((Context)ActivityCallbacks.getTopActivity())))
            return;
        setViewVisible(actionMenuMoreView, visible);
    }

    public static void putBottomNavigationView(String tag, HwBottomNavigationView view) {
        if (!TextUtils.isEmpty(tag) && view != null)
            bottomNavigationViews.put(tag, view);
    }

    public static void setStatusBarCategoryColor(Activity activity, boolean isPhone) {
        if (SplitModeUtils.isNavigationSplit(activity) && isPhone)
            return;
        if (activity != null)
            activity.getWindow().setStatusBarColor((activity.getResources()).getColor(R.color.hidisk_category_tab_bg));
    }

    public static void setStatusBarWhite(Activity activity, boolean isPhone) {
        if (SplitModeUtils.isNavigationSplit(activity) && isPhone)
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
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put("isFrom", "firstShare");
            reportHiAnalyticsEvent(801, params);
            String eventId = String.valueOf(801);
            UBAAnalyze.a("PVF", eventId, "1", "8", params);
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
            } else if (RecentSourceCache.isDocumentType(mimeType)) {
                index = 3;
            }
        }
        return index;
    }

    public static boolean isHighDensity(Context context) {
        return (getFontScale(context) > 2.0F);
    }

    public static boolean isHwThemeEnabled(Context context) {
        if (DeviceUtils.isHonorDevice())
            return HwWidgetUtils.isHwTheme(context);
        return huawei.android.widget.HwWidgetUtils.isHwTheme(context);
    }

    public static boolean isInMimeTypeList(String mimetype) {
        if (StringUtils.isNullOrEmpty(mimetype))
            return false;
        CopyOnWriteArrayList<String> mimeTypeList = RecentSourceCache.getMimeTypeList();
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
        DeviceUtils.isHonorDevice();
        return (Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0) != 0);
    }

    public static boolean isThumbnailNotExistInTime(String thumbnailTypeID) {
        if (!HiDiskCommonUtil.isTempThumbnailName(thumbnailTypeID))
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
        reportEventWithValue(eventId, paramName, StringMasker.maskSensitive(param));
    }

    public static String getCurrentTimestamp() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return simpleDateFormat.format(new Date());
    }

    public static void setCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
    }

    public static void setNavBarColorBlur(Activity activity, boolean isPhone) {
        if (isPhone && SplitModeUtils.isNavigationSplit(activity))
            return;
        if (activity != null &&
                blurEngine != null &&
                !blurEngine.isShowHwBlur(getBottomNavigationViewFor((Context)activity)))
            activity.getWindow().setNavigationBarColor((activity.getResources()).getColor(R.color.hidisk_navigation_bar_bg_gray));
    }
    public static DisplayMode currentMode;
    public static volatile int counter;
    public static boolean isReady;
    public static String savedValue;
    public static boolean isActive;
    public static volatile boolean isLoading;
    public static final Pattern CHINESE_PATTERN = Pattern.compile("[\u4e00-\u9fa5]+");
    public static ConcurrentHashMap<String, String> nameMap = new ConcurrentHashMap<>();
    public static final ReentrantLock dataLock = new ReentrantLock();
    public static final ReentrantLock listLock = new ReentrantLock();
    public static boolean isChecked = false;
    public static Map<String, String> extraMap = new HashMap<>();
    public static ArrayList<CloudFileInfo> recentList;
    public static Boolean featureSwitch;
    public static boolean supportFlag;
    public static boolean regionFlag;
    public static boolean isPendingScan;
    public static volatile Map<String, List<CloudFileInfo>> categoryFileCache = new ConcurrentHashMap<>();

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
                savePkgNameToDb(packageInfo, appLabel);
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
                ism = FileUtils.newFileInputStream(FileUtils.newFile(filePath));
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
            long value = (SortDefaults.DEFAULT_SORT_INFO >> (index * 4)) & 0xfL;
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
        return accountManager2.isLogin() && thumbnailEnabled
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

        PackageInfo pkgInfo = HiDiskCommonUtil.getPackageInfoSafe(pm, packageName);
        if (pkgInfo != null && pkgInfo.applicationInfo != null) {
            return pkgInfo.packageName;
        }

        String newPkgName = fileTypeToPkg.get(packageName);
        pkgInfo = HiDiskCommonUtil.getPackageInfoSafe(pm, newPkgName);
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
                setMyCollectionLabel(resources, isPrivateSafeVisible, tabTitleArray);
                break;
            case 0:
                tabTitleArray = new String[]{
                        resources.getString(R.string.recent),
                        resources.getString(R.string.hidisk_tab_browser),
                        resources.getString(R.string.four_tab_name),
                };
                setMyCollectionLabel(resources, isPrivateSafeVisible, tabTitleArray);
                break;
            case 3:
                tabTitleArray = new String[]{
                        resources.getString(R.string.recent),
                        resources.getString(R.string.hidisk_tab_browser),
                        resources.getString(R.string.four_tab_name),
                };
                setMyCollectionLabel(resources, isPrivateSafeVisible, tabTitleArray);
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
            if (AppConfig.isDebug) {
                LinkedHashMap<String, String> debugMap = new LinkedHashMap<>();
                debugMap.putAll(linkedHashMap);
                AnalyticsUtil.printFields(debugMap);
                FilesLogger.d("HiDiskCommonUtil", "reportJsonForUpload HiAnalytics eventID："
                        + eventId + "key-values:" + debugMap.toString());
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
        LoginReportTask6 loginReportTask = new LoginReportTask6(result, interfaceName);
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
        if (!DeviceUtils.isSupported()) {
            int pageWidth = AppUtils.getDisplayWidth(context);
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
        HiDiskCommonUtil.asLong(fileSizeByte);
        return res.getString(
                R.string.iw_ltr_arab_escape,
                CommonUtil.formatSize(context, fileSizeByte));
    }


    public static class LoginReportTask6 extends FixedModeItem {
        public String mResult;
        public String mInterfaceName;

        public LoginReportTask6(String result, String interfaceName) {
            mResult = result;
            mInterfaceName = interfaceName;
        }

        @Override
        public void call() {
            try {
                ReportEvent builder = new ReportEvent();
                builder.setService("com.huawei.hidisk\u0001_cloud");
                builder.setErrorMessage(EventCodeMapper.getEventCode("07042"));
                builder.setErrorCode("07042");
                builder.setInterfaceName(mInterfaceName);
                builder.setResult(mResult);
                String userId = AccountManager2.getInstance().getUserId();
                builder.setUserId(userId);
                AnalyticsReporter.report(builder);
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

    public static class SetAccessibleFieldAction5 implements PrivilegedAction {

        public Field field;

        public SetAccessibleFieldAction5(Field field) {
            this.field = field;
        }

        @Override
        public Object run() {
            field.setAccessible(true);
            return null;
        }
    }

    private static final String UBA_TAG_KEY_CKF = "CKF";

    public static final String FILE_MANAGER_PKG = "com.huawei.filemanager";

    private static final String JSON_MESSAGE = "msg";

    protected static final String UI_REGULAR_FORMAT = "yyyy/MM/dd";

    protected static final String UI_ENGLISH_FORMAT = "dd/MM/yyyy";

    private static final int HALF = 2;

    private static final long TIME_MILLIS = 24L * 60 * 60 * 1000;

    private static final double THOUSAND = 1000.0;

    private static final int BINARY = 1024;

    private static final int NUMBER_0 = 0;

    private static final int NUMBER_1 = 1;

    private static final int NUMBER_3 = 3;

    private static final int NUMBER_4 = 4;

    private static final int NUMBER_7 = 7;

    private static final int TIME_DEVIATION = 1000;

    private static final int NUMBER_10 = 10;

    private static final int DEFAULT_VALUE = 0;

    public static volatile boolean isTaskStop;

    public static volatile boolean isCancelled2;

    public static void setActivityStatusBarColor(final Activity activity) {
        if (activity == null) {
            return;
        }

        try {
            applyNavigationStyle(activity);
            if (immersiveSupported) {
                if (hasNotchInScreen(activity)) {
                    Window window = activity.getWindow();
                    if (window == null) {
                        return;
                    }

                    View decorView = window.getDecorView();
                    if (decorView != null) {
                        decorView.setBackground(activity.getDrawable(R.color.hicloud_hmos_bg));
                    }
                }
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "setActivityStatusBarColor exception: " + e.toString());
        }
    }

    public static void highlightText(Activity activity, TextView txtName, String keyword, String content, int color) {
        if (txtName == null || null == activity || activity.isFinishing()) {
            return;
        }
        String name = content;
        if (name.contains(keyword)) {
            TextHighlighter textHighlighter;
            Resources res = activity.getResources();
            int colorAccent = res.getColor(color, null);
            textHighlighter = new TextHighlighter(colorAccent);
            char [] keywordArray = keyword.toUpperCase(Locale.getDefault()).toCharArray();
            textHighlighter.highlight(txtName, name, keywordArray);
        }
    }

    public static boolean isParentPackage(String pkg1, String pkg2) {
        if (pkg1.contains(".") && !pkg2.contains(".") && !pkg1.endsWith(".")) {
            return true;
        } else {
            return false;
        }
    }

    public static void cleanRecentData() {
        try {
            RecentItemTableManager.getInstance().resetStatus();
            RecentItemTableManager.getInstance().setLoadFinished(true);
            RecentItemTableManager.getInstance().setSendPending(true);
            RecentHandlerRegistry.getInstance().reset();
            Context context = AppManager.getInstance().getContext();
            SharedPreferences sp = PrefsUtil.getSharedPreferences(context, "FileManager_SP");
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                editor.remove("recent_scan_time");
                editor.remove("recent_scan_count");
                editor.remove("first_enter_vision_1");
                editor.commit();
            } else {
                FilesLogger.e(TAG, "cleanRecentData sp null");
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "cleanRecentData ERROR --> " + e.toString());
        }
    }

    public static boolean isAppExist(Context context, String packageName) {
        ApplicationInfo info = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            info = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            FilesLogger.e(TAG, "isAppExist exception : " + e.toString());
        }

        return (info != null) ? true : false;
    }

    public static void initOnActivityStart(Activity activity) {
        AppManager.getInstance().setAgreementDialogShown(false);
        if (activity != null) {
            if (isSupportedEdition() && 0 ==
                    AppManager.getInstance().getAgreementCheckTime() && isTermsAgreed()) {
                AppManager.getInstance().saveAgreementCheckTime();
                AppManager.getInstance().saveAgreementInitVersion(20211230L);
            }
        }
    }

    public static boolean isFastClick(String tag, int timeInterval) {
        long nowTime = System.currentTimeMillis();
        boolean result = false;
        if (null == tag || lastClickTag == null || tag.equals(lastClickTag)) {
            long time = nowTime - lastClickTime;
            FilesLogger.i(TAG, "isFastClick :time = " + time);
            if (0 < time && time < timeInterval) {
                result = true;
                FilesLogger.i(TAG, "is fast isFastClick");
            }
        }
        if (!result) {
            lastClickTag = tag;
            lastClickTime = nowTime;
        }

        return result;
    }

    public static boolean cloudDiskContextHasNull() {
        boolean isContextHasNull = false;
        Context appContext = AppContext2.getContext();

        if (appContext == null || AppContextHolder.getInstance().getContext() == null
                || null == AccountManager4.getInstance().getAccount() || null == AppManager.getInstance().getContext()) {
            isContextHasNull = true;
        }
        FilesLogger.i(TAG, "cloudDiskContextHasNull: " + isContextHasNull);
        return isContextHasNull;
    }

    public static void setActionBarHomeEnabled(ActionBar actionBar, boolean homeAsUpEnabled) {
        if (null == actionBar) {
            return;
        }
        if (isEditMode) {
            actionBar.setDisplayShowHomeEnabled(homeAsUpEnabled);
            return;
        }

        if (homeAsUpEnabled) {
            actionBar.setDisplayShowHomeEnabled(false);
        } else {
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    public static String getOpenThirdAppPackage(Activity activity) {
        String openThirdAppPackage = null;
        try {
            openThirdAppPackage = activity.getCallingPackage();
            if (TextUtils.isEmpty(openThirdAppPackage)) {
                Field mReferrerField = Class.forName("android.app.Activity").getDeclaredField("mReferrer");
                mReferrerField.setAccessible(true);
                openThirdAppPackage = (String) mReferrerField.get(activity);
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "getOpenThirdApp error:" + e.toString());
        }
        return openThirdAppPackage;
    }

    public static void setNavigationBarColorWithBlur(Activity activity, boolean needRestore, int color) {
        if (needRestore && SplitModeUtils.isNavigationSplit(activity)) {
            return;
        }
        if (null != blurEngine) {
            boolean isBlurMode = blurEngine.isShowHwBlur(getBottomNavigationViewFor(activity));
            if (null != activity && !isBlurMode) {
                Window window = activity.getWindow();
                window.setNavigationBarColor(color);
            }
        }
    }

    public static String getMenuItemType(int menuId) {
        if (menuId == R.id.menu_share_button || menuId == R.id.share_top
                || menuId == R.id.share_bottom) {
            return "share";
        } else if (menuId == R.id.menu_bookmark || menuId == R.id.favorite_top
                || menuId == R.id.favorite_bottom) {
            return "bookmark";
        } else if (menuId == R.id.menu_delete_button || menuId == R.id.delete_bottom
                || menuId == R.id.delete_top) {
            return "delete";
        } else if (menuId == R.id.menu_cut_button || menuId == R.id.pop_menu_cut) {
            return "move";
        }
        return "";
    }

    public static String getFileExtension(final File file) {
        if (file == null) {
            throw new IllegalArgumentException("The file is illegal argument:");
        }
        return HiDiskCommonUtil.getExtensionFromName(file.getName());
    }

    public static void setTopBarStyle(final AppBarLayout barLayout, Activity activity) {
        if (SplitModeUtils.isNavigationSplit(activity)) {
            return;
        }
        if (null == activity || null == barLayout) {
            return;
        }
        Window window = activity.getWindow();
        Resources res = activity.getResources();
        if (window == null || res == null) {
            return;
        }
        if (AppUtils.isEInkSupported()) {
            barLayout.setBackgroundResource(R.color.white);
            window.setStatusBarColor(res.getColor(R.color.white));
        } else {
            barLayout.setBackgroundResource(R.color.hidisk_category_tab_bg);
            window.setStatusBarColor(res.getColor(R.color.hidisk_category_tab_bg));
        }
    }

    public static float dpToPx(Context context, float dp) {
        if (context == null) {
            return DEFAULT_VALUE;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return DEFAULT_VALUE;
        }
        DisplayMetrics metrics = resources.getDisplayMetrics();

        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static int getComponentEnabledState(Context context, PackageManager pm, Class<?> cls) {
        ComponentName cn = new ComponentName(context, cls);
        int ienable = pm.getComponentEnabledSetting(cn);
        FilesLogger.i(TAG, "ienable=" + ienable);
        return ienable;

    }

    public static boolean isFastThousandClick(int type, int position) {
        String tag = String.format(Locale.ENGLISH, "%d-%d", type, position);
        FilesLogger.i(TAG, "isFastThousandClick :tag = " + tag
                + " ; lastClickTag= " + lastClickTag);
        return isFastClick(tag, 1000);
    }

    public static int parseSuffixNumber(String name, String suffix) {
        int suffixNum;
        int number = NumberParser.parseInt(suffix.substring(name.length()));
        if (number == Integer.MAX_VALUE) {
            number = 0;
            return number;
        } else {
            suffixNum = number;
        }
        return suffixNum;
    }

    public static boolean containsLetter(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.isLetter(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static String toJsonArrayString(List<String> list) {
        JSONArray jsonArray = new JSONArray();
        for (String item : list) {
            jsonArray.put(item);
        }
        return jsonArray.toString();
    }

    public static PackageInfo getPackageInfoWithAlias(
        PackageManager pm, String packageName) {
        String replaceName = null;
        if ("com.android.email".equals(packageName)) {
            replaceName = "com.huawei.email";
        } else if ("com.android.soundrecorder".equals(packageName)) {
            replaceName = "com.huawei.soundrecorder";
        }

        HashMap<String, String> packageNameMap = AppMapHolder.getInstance().getMap();
        if (packageNameMap.containsKey(packageName)) {
            replaceName = packageNameMap.get(packageName);
        }
        if (TextUtils.isEmpty(replaceName)) {
            return null;
        }
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = pm.getPackageInfo(replaceName, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            FilesLogger.w(TAG, "pkgInfo error: " + replaceName + ", "
                + e.toString());
        }
        return pkgInfo;
    }

    public static boolean isSpecialCategory(String category, int expand) {
        if ("cloud_disk".equals(category)) {
            return true;
        }

        if ("strong_box".equals(category)) {
            return true;
        }

        if (expand > 0) {
            return false;
        } else {
            return true;
        }
    }

    public static String formatDateTime(long millis, Calendar calendar) {
        Context contextApp = AppManager.getInstance().getContext();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.setTimeInMillis(millis);
        String date = formatDate(calendar.getTime());
        SimpleDateFormat timeFormat = new SimpleDateFormat(
            contextApp.getResources().getString(R.string.time_format));
        return date + " " + timeFormat.format(calendar.getTime());
    }

    public static void reportEvent(int eventId, String key, String position) {
        LinkedHashMap<String, String> value = new LinkedHashMap<>();
        value.put(key, position);
        addReportBI2(value);
        reportHiAnalyticsEvent(eventId, value);
    }

    public static boolean hasFlag1(SortCategory holder, int index) {
        if (holder != null) {
            return (HiDiskCommonUtil.getSortField(holder, index) & NUMBER_1) == NUMBER_1;
        } else {
            return isFlagOne(index);
        }
    }

    public static void setLinearButtonWidth(HwButton button, Context context) {
        if (button == null) {
            FilesLogger.e(TAG, "setLinearButtonWidth BUTTON NULL");
            return;
        }
        if (!DeviceUtils.isTablet()) {
            int windowWidth = AppUtils.getDisplayWidth(context);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                ViewUtils3.getLayoutParams(button);
            // A single button takes half of the display width
            params.width = windowWidth / HALF;
            button.setLayoutParams(params);
        }
    }

    public static void setActionBarStyle(Activity activity, ActionBar actionbar) {
        if (SplitModeUtils.isNavigationSplit(activity)) {
            return;
        }
        if (actionbar == null || activity == null) {
            return;
        }
        actionbar.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.hidisk_action_bar_bg_gray_8_0)));
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.hidisk_action_bar_bg_gray_8_0));
    }

    public static boolean hasFlag4(SortCategory holder, int index) {
        return (HiDiskCommonUtil.getSortField(holder, index) & NUMBER_4) == NUMBER_4;
    }

    public static int getImageFilterSize(Context context) {
        int size = PrefsUtil.getInt(context, "image_filter_size", "image_custom_size", 0);
        if (true == DeviceUtils.useDecimalSizeUnit()) {
            size = size * (int) THOUSAND;
        } else {
            size = BINARY * size;
        }
        return size;
    }

    public static String formatSize(String left, String right) {
        return String.format(Locale.ENGLISH, "%s X %s", left, right);
    }

    public static Drawable getAppIcon(PackageManager pm, String pkgName) {
        PackageInfo packageInfo = HiDiskCommonUtil.getPackageInfoSafe(pm, pkgName);

        return getAppIconFromInfo(packageInfo, pm);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            FilesLogger.e(TAG, "getInnerReqThread NameNotFoundException");
        }

        if (AppConfig.innerReqDisabled) {
            return false;
        } else {
            return packageInfo != null ? true: false;
        }
    }

    public static boolean hasCameraPermission(Activity act) {
        return act != null && PackageManager.PERMISSION_GRANTED
                == act.checkSelfPermission(Manifest.permission.CAMERA);
    }

    public static String formatDate(Date date) {
        if (isChineseLanguage()) {
            return formatDate(date, UI_REGULAR_FORMAT);
        } else {
            if (isEnglish()) {
                return formatDate(date, UI_ENGLISH_FORMAT);
            } else {
                java.text.DateFormat format = DateFormat.getDateFormat(AppManager.getInstance().getContext());
                return format.format(date);
            }
        }
    }

    public static boolean isOneDayPassed(long lastTimeStamp) {
        return System.currentTimeMillis() - lastTimeStamp >= TIME_MILLIS;
    }

    public static Bitmap getAppBitmap(PackageManager pm, String pkgName,
                                      BitmapCache2 bitmapCache, Context context) {
        if (null == pkgName) {
            return null;
        }
        return getAppBitmapByPackage(pm, pkgName, bitmapCache, context);
    }

    public static int getBarsHeight(Activity activity) {
        int height = 0;

        if (activity != null) {
            height = getActionBarHeight(activity) + getStatusBarHeight(activity);
        }
        return height;
    }

    public static void clearCaches() {
        categoryFileCache.clear();
        boolCacheMap.clear();
    }

    public static void showBottomTab(Activity activity, boolean isVisible, int navItemIndex, boolean isUseCustomAnimation) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (SplitModeUtils.isNavigationSplit(activity)) {
            if (stackTrace != null && stackTrace.length >= NUMBER_4) {
                StackTraceElement stackTraceElement = stackTrace[NUMBER_3];
                FilesLogger.i(TAG, "showBottomTab: className:" + stackTraceElement.getClassName()
                        + " methodName:" + stackTraceElement.getMethodName() + " isShow:" + isVisible
                        + " itemCheckedIndex:" + navItemIndex);
            }
        }

        putNavBarFlag(activity, isVisible);
        if (!isVisible) {
            HwBottomNavigationView bottomNavigationView =
                    getBottomNavigationViewFor(activity);
            if (bottomNavigationView != null) {
                FilesLogger.i(TAG, "showBottomTab : removeMenuItems");
                bottomNavigationView.removeMenuItems();
            }
            int category = NUMBER_0;
            if (activity instanceof HiDiskBaseActivity) {
                category = ((HiDiskBaseActivity) activity).getPageState().getPageType();
            }
            boolean needWhiteNavBar = false;
            if (category == NUMBER_0 || category == NUMBER_7) {
                needWhiteNavBar = true;
            }
            if (needWhiteNavBar) {
                setNavigationBarWhite(activity);
            } else if (isEditMode) {
                setNavBarColorDefault(activity);
            } else {
                setNavigationBarWhite(activity);
            }
            if (!firstLaunch) {
                if (isEditMode) {
                    setNavBarColorDefault(activity);
                }
                firstLaunch = true;
            }
        } else {
            initBottomTab(activity, navItemIndex, isUseCustomAnimation);
        }
    }

    public static void reportCategoryView(CategoryEnum category) {
        int code = getCategoryCode(category);
        if (code < 0) {
            return;
        }
        reportStatus(code);
        UBAAnalyze.b("PVF","" + code, "1", "8");
    }

    public static boolean isFastClickForImage(int from, int position) {
        String key = String.format(Locale.ENGLISH, "%d-%d", from, position);
        FilesLogger.i(TAG, "isFastClickForImage :tag = " + key + " ; lastClickTag= " + lastClickTag);
        return isFastClick(key);
    }

    public static Intent buildViewIntent(String action) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(action));
        intent.setPackage(FILE_MANAGER_PKG);
        return intent;
    }

    public static boolean isConflictingName(String name1, String name2) {
        if (name1 == null || name2 == null) {
            return false;
        }
        boolean bothHasExt = name1.contains(".") && name2.contains(".");
        boolean isName1Parent = isParentPackage(name1, name2);
        boolean isName2Parent = isParentPackage(name2, name1);
        if (bothHasExt) {
            return !HiDiskCommonUtil.getExtensionFromName(name1).equals(HiDiskCommonUtil.getExtensionFromName(name2));
        }
        return isName1Parent || isName2Parent;
    }

    public static String wrapRtlText(Context context, String originPath) {
        if (context == null) {
            return originPath;
        }
        if (CommonUtil.isRtlLanguage(context)) {
            return ("\u200F" + originPath).replaceAll("/", "\u200F/");
        }
        return originPath;
    }

    public static String formatElapsed(long elapseMillis) {
        StringBuilder stringBuilder = new StringBuilder(NUMBER_10);
        long sec = elapseMillis / TIME_DEVIATION;
        return DateUtils.formatElapsedTime(stringBuilder, sec);
    }

    public static void reportHiAnalyticsEvent(int eventId, LinkedHashMap<String, String> params) {
        if (!isSupportedEdition() || !isTermsAgreed()) {
            return;
        }
        try {
            String eventName = String.valueOf(eventId);
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            addReportBI2(params);
            linkedHashMap.putAll(params);
            AnalyticsUtil.addCommonParams(linkedHashMap, true, true);
            HiAnalytics.onEvent(NUMBER_0, eventName, linkedHashMap);
            if (AppConfig.isDebug) {
                LinkedHashMap<String, String> linkedHashParams = new LinkedHashMap<>();
                linkedHashParams.putAll(linkedHashMap);
                AnalyticsUtil.logParams(linkedHashParams);
                String result = "HiAnalytics eventID：" +
                        eventId +
                        "key-values:" +
                        linkedHashParams.toString();
                FilesLogger.d(TAG, result);
            }
        } catch (Exception ex) {
            FilesLogger.e(TAG, "report exception: " + ex.toString());
        }
    }

    public static void reportRecommendedAd(List<INativeAd> adList) {
        LinkedHashMap<String, String> keyValueList = new LinkedHashMap<>();
        keyValueList.put("recommended_ad_return_num", String.valueOf(adList.size()));
        StringBuilder adPkgList = new StringBuilder();
        for (int i = 0; i < adList.size(); i++) {
            IAd ad = adList.get(i);
            if (ad != null) {
                AppInfo appInfo = ad.getAppInfo();
                if (appInfo != null) {
                    String pkgName = appInfo.getPackageName();
                    if (pkgName != null) {
                        if (i > 0) {
                            adPkgList.append(", ");
                        }
                        adPkgList.append(pkgName);
                    }
                }
            }
        }
        keyValueList.put("recommended_ad_return_apps", adPkgList.toString());
        reportEventWithMap("recommended_ad_return", keyValueList);
        UBAAnalyze.a(
                UBA_TAG_KEY_CKF, "recommended_ad_return", keyValueList);
    }

    public static void setFullScreenUi(Activity activity, View rootView) {
        if (activity == null || !RotationUtil.isImmersive(activity) || !immersiveSupported) {
            return;
        }

        Window window = activity.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                ImmersiveListener immersiveListener = new ImmersiveListener(activity, true);
                RotationUtil.setImmersive(rootView, activity, immersiveListener);
            }
        }
    }

    public static String formatDateTimeString(long mTotalSize) {
        Context context = AppManager.getInstance().getContext();
        if (context == null) {
            return "";
        }
        HiDiskCommonUtil.asLong(mTotalSize);
        return context.getResources().getString(R.string.iw_ltr_arab_escape,
                CommonUtil.formatFileSize(context, mTotalSize));
    }

    public static class SetAccessibleMethodAction6 implements PrivilegedAction {
        public Method method;

        public SetAccessibleMethodAction6(Method method1) {
            method = method1;
        }

        @Override
        public Object run() {
            method.setAccessible(true);
            return null;
        }
    }
    public static volatile boolean isProcessing;
    public static ConcurrentHashMap<String, String> keyValueMap = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, String> extraKeyValueMap;
    public static HashMap<String, Long> timeMap;

    public static void reportMenuItemClick(int resId, String isFrom, CommonFileBean fileItem) {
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

    public static boolean hasEightFlag(SortCategory instance, int columnIndex) {
        if (instance != null) {
            return (HiDiskCommonUtil.getSortField(instance, columnIndex) & 8) == 8;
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
        HwBottomNavigationView mBottomNavigationView =
                getBottomNavigationViewFor(activity);
        if (mBottomNavigationView == null) {
            FilesLogger.w("HiDiskCommonUtil", "initBottomTab : key is null");
            return;
        }
        // at most three tabs are shown
        int textSize = sortType > 3 ? 3 : sortType;
        mBottomNavigationView.removeMenuItems();
        if (activity == null) {
            FilesLogger.w("HiDiskCommonUtil", "initBottomTab : activity is null");
            return;
        }
        Resources resources = activity.getResources();
        if (resources == null) {
            FilesLogger.w("HiDiskCommonUtil", "initBottomTab : resources is null");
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
        if (activity instanceof HwBottomNavigationView.BottomNavListener) {
            mBottomNavigationView.setBottomNavListener(
                    (HwBottomNavigationView.BottomNavListener) activity);
        }
        FilesLogger.i("HiDiskCommonUtil", "initBottomTab : defaultIndex = "
                + selectIndex + ";textSize = " + titles.length
                + "; drawableSize = " + drawables.length);

        addNavigationTabs(activity, textSize, selectIndex, drawables, titles);
        if (SplitModeUtils.isNavigationSplit(activity)) {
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
        Context context = AppContext2.getContext();
        if (context == null) {
            return false;
        } else {
            boolean isOpen = false;
            if (HiDiskCommonUtil.getHwAccountLoginState(context) == 1) {
                isOpen = true;
            }
            boolean isCloudLogin = DeviceUtils.isCloudDiskLogin(context);
            boolean isHiCloudLogin = isFeatureEnabled();
            FilesLogger.i("HiDiskCommonUtil", "isCloudDiskLogin = " + isCloudLogin + ",isHiCloudLogin = "
                    + isHiCloudLogin + ",tempboolean = " + isOpen);
            return isCloudLogin && isHiCloudLogin && isOpen;
        }

    }

    public static PackageInfo getPackageInfoCompat(PackageManager packageManager, String packageName) {
        PackageInfo result = null;
        String queryPackageName = packageName;
        if ("com.huawei.hidisk".equals(packageName)) {
            queryPackageName = AppMapHolder.getInstance().getPackageMap().get(packageName);
        }
        try {
            result = packageManager.getPackageInfo(queryPackageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException ex) {
            result = getPackageInfoWithAlias(packageManager, queryPackageName);
        } catch (Exception ex) {
            FilesLogger.e("HiDiskCommonUtil", "get PackageInfo exception: " + ex.toString());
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

    public static ProgressDialog2 createWaitingDialog(Context context, int stringId) {
        if (null == context) {
            FilesLogger.i("HiDiskCommonUtil", "getWaitingProgressDialog context is null");
            return null;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            FilesLogger.i("HiDiskCommonUtil", "getWaitingProgressDialog resources is null");
            return null;
        }
        ProgressDialog2 popupDialog = WidgetFactory.createSecondaryWidget(context);
        popupDialog.setProgressStyle(0);
        popupDialog.setMessage(resources.getString(stringId));
        popupDialog.setIndeterminate(true);
        popupDialog.setCancelable(true);
        popupDialog.setCanceledOnTouchOutside(false);
        popupDialog.setOnKeyListener(new CopyAlmostFullDialog.DismissOnBackListener());

        return popupDialog;
    }

    public static boolean isCloudReady() {
        int ret = (HiDiskCommonUtil.getHwAccountLoginState(AppManager.getInstance().getContext()) == 1) ? 1 : 0;
        return AccountManager2.getInstance().isLogin() && isFeatureEnabled() && (ret != 0);
    }

    public static void enableActivity(Context context, PackageManager packageManager, Class<?> className) {
        FilesLogger.i("HiDiskCommonUtil", "enable ShareActivity");
        packageManager.setComponentEnabledSetting(new ComponentName(context, className),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public static void enableShareActivity(Context context, PackageManager packageManager) {
        FilesLogger.i("HiDiskCommonUtil", "enable ShareActivity with class");
        Class<?> shareActivityClass = null;

        try {
            shareActivityClass = context.getClassLoader().loadClass("com.huawei.hidisk.cloud.view.activity.ShareActivity");
        } catch (ClassNotFoundException e) {
            FilesLogger.e("HiDiskCommonUtil", "enableShare loadClass ClassNotFoundException");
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
        String absolutePath = PathUtils.getCanonicalPath(FileUtils.getFile(checkPath));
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
                HiDiskCommonUtil.applyFavoriteDrawable(resources, isShowMeasurement, tabIcons);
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
                HiDiskCommonUtil.applyFavoriteDrawable(resources, isShowMeasurement, tabIcons);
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

        if (EmuiUtils.getEmuiApiLevel() >= 17) {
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
        String urlKey = "&url=";

        try {
            String encodedUrl = URLEncoder.encode(encodeUrl, "UTF-8");
            if (TextUtils.isEmpty(encodedUrl)) {
                return null;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(wbKey + srcChannel + urlKey + encodedUrl));
            intent.setPackage("com.huawei.hidisk");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            return intent;
        } catch (UnsupportedEncodingException e) {
            FilesLogger.e("HiDiskCommonUtil", "getDlAppWebViewIntent encodeError:" + e.toString());
        }

        return null;
    }

    public static void setSearchViewListeners(Activity activity, SearchView searchView) {
        FilesLogger.i("HiDiskCommonUtil", "setSearchViewGlobalListener");
        if (activity instanceof SearchView.OnQueryTextListener) {
            FilesLogger.i("HiDiskCommonUtil", "OnQueryTextListener");
            searchView.setOnQueryTextListener((SearchView.OnQueryTextListener) activity);
        }

        if (activity instanceof View.OnFocusChangeListener) {
            FilesLogger.i("HiDiskCommonUtil", "OnFocusChangeListener");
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

            if (FileDeleter.isNameTooLong(newFileName)) {
                int maxFileLength = MAX_LENGTH - suffix.length();
                prefix = FileDeleter.truncateName(newFileName, maxFileLength);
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
            FilesLogger.e("HiDiskCommonUtil", "getRealFolderFromUri:" + ex);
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
            FilesLogger.e("HiDiskCommonUtil", "setButtonWidthWithConfigChange BUTTON NULL");
            return;
        }
        Resources res = ctx.getResources();
        if (res == null) {
            FilesLogger.e("HiDiskCommonUtil", "setButtonWidthWithConfigChange Resources NULL");
            return;
        }

        if (DeviceUtils.isLargeScreen()) {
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
                FilesLogger.i("HiDiskCommonUtil", "getDialogListView fail error msg is" + e.getMessage());
            } catch (IllegalAccessException e) {
                FilesLogger.i("HiDiskCommonUtil", "getDialogListView fail error msg is" + e.getMessage());
            }
        }
        return null;
    }

    public static String getLowerSuffix(String fileName) {
        return HiDiskCommonUtil.getFileExtension(fileName);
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
        return toRoundedBitmap(bitmap, DisplayUtil.getDensity() * 4f);
    }

    public static final String EVENT_ISFROM = "isFrom";

    public static final String EVENT_CATEGORY_PVF = "PVF";

    public static final String EVENT_EDIT_MODE_ALL = "EditModeAllOperationReport";

    private static final String SEN_LINE_SEPARATOR = "\n";

    private static final String SEN_SYMBOL_SPACE = " ";

    private static final int MAX_LENGTH = 250;

    private static final int VERSION_CODE_237 = 20211230;

    private static final int STYLE_V2 = 2;

    public static Fragment previousFragment;

    public static CloudFileInfo sCurrentBean;

    public static volatile int sLockViewAddMode;

    public static boolean sLockViewAdded;

    public static Context sContext;

    public static boolean isNetworkSwitchEnable;

    public static volatile boolean sNetworkSwitchStatus;

    public static int sStoredValue;

    /**
     * Matches runs of CJK unified ideographs in the range U+4E00 to U+9FA5.
     */
    public static final Pattern SPLIT_FILE_PATTERN = Pattern.compile("[\u4e00-\u9fa5]+");

    public static final HashMap<String, Long> LAST_CLICK_TIME_MAP = new HashMap<String, Long>();

    public static final long MAX_CAPACITY;

    public static boolean isPersonalizationRequestStarted;

    public static HashMap<String, Long> sCategoryDateMap;

    public static boolean isPreandroidGlobalRegion;

    // Gets the runtime name of the process.
    public static String getProcessName(Context context, int pid) {
        // Returns null when there is no context, no ActivityManager, no process list, or no
        // process with this pid.
        if (context == null) {
            return null;
        }
        Object activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE);
        if (!(activityManager instanceof ActivityManager)) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                ((ActivityManager) activityManager).getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : runningAppProcesses) {
            if (appProcessInfo == null) {
                continue;
            }
            if (appProcessInfo.pid == pid) {
                return appProcessInfo.processName;
            }
        }
        return null;
    }

    public static void setBackgroundColorById(Activity activity, int id) {
        if (activity == null) {
            return;
        }

        Resources resources = activity.getResources();
        View view = ViewUtils3.findView(activity, id);
        if (resources == null || view == null) {
            return;
        }
        view.setBackgroundColor(resources.getColor(R.color.hidisk_color_about_backgroud));
    }

    public static void setFavoriteIcon(Resources resources, boolean isFavoriteCategory, Drawable[] drawables) {
        // Only the last slot of drawables is replaced, so the array must be non-empty when
        // isFavoriteCategory is true.
        if (isFavoriteCategory) {
            if (isEInkSupported()) {
                drawables[drawables.length - 1] = resources
                        .getDrawable(R.drawable.bottonbar_favorite_ink_src_selector);
            } else {
                drawables[drawables.length - 1] = resources
                        .getDrawable(R.drawable.bottonbar_favorite_selector);
            }
        }
    }

    public static void setViewBackgroundColor(Activity activity, View view) {
        if (activity == null || activity.getResources() == null || view == null) {
            return;
        }
        view.setBackgroundColor(activity.getResources().getColor(R.color.hidisk_color_about_backgroud));
    }

    /**
     * Adds text and drawable tabs to the bottom navigation view.
     *
     * @param selectedIndex the selected index when enter local files.
     * @param textString    text for files category.
     * @param drawables     set the icon.
     */
    public static void addNavigationTabs(Activity activity, int length, int selectedIndex, Drawable[] drawables,
            String[] textString) {
        HwBottomNavigationView navigationView = getBottomNavigationViewFor(activity);
        if (navigationView == null) {
            FilesLogger.w(TAG, "setNavigaNavigationViewInfo : navigationView is null");
            return;
        }
        // length must not exceed the size of either textString or drawables. A failed addMenu is
        // logged, and the remaining tabs are still added.
        for (int i = 0; i < length; i++) {
            String text = textString[i];
            Drawable drawable = drawables[i];
            boolean mAddMenuStatus = navigationView.addMenu(text, drawable, false);
            if (!mAddMenuStatus) {
                FilesLogger.e(TAG, "add bottomTab error");
            } else {
                FilesLogger.i(TAG, "setNavigaNavigationViewInfo : text = " + text + " ; drawable = " + drawable);
            }
        }
        // The selection and the nav-bar flag are applied only when selectedIndex is at most
        // length.
        if (selectedIndex <= length) {
            putNavBarFlag(activity, true);
            navigationView.setItemChecked(selectedIndex);
        }
    }

    public static boolean isFastClick(int type, int tabId) {
        // Locale.ENGLISH keeps ASCII digits in the tag under any device locale. Example: type 3
        // and tabId 7 give "3-7".
        String tag = String.format(Locale.ENGLISH, "%d-%d", type, tabId);
        FilesLogger.i(TAG, "isFastClick :tag = " + tag + " ; lastClickTag= " + lastClickTag);
        return isFastClick(tag);
    }

    public static void onMediaMounted(Context context) {
        FilesLogger.i(TAG, "ACTION_MEDIA_MOUNTED:PathConstants.isMainStorageMounted():" + CloudDrivePaths.isReady());
        // Although this runs on a mount event, the provider is told about an unmount only when the
        // storage paths are not ready.
        if (!CloudDrivePaths.isReady()) {
            StorageVolumes provider = PathManager.getInstance().getStorageHelper();
            if (provider != null) {
                provider.refreshMainPath(context);
            }
        }
    }

    public static void setCurrentBean(CloudFileInfo currentBean) {
        sCurrentBean = currentBean;
    }

    /**
     * 设置沉浸式状态栏
     *
     * @param activity Activity
     * @param rootView View
     * @param isColor  boolean
     */
    public static void setImmersiveMode(Activity activity, View rootView, boolean isColor) {
        if (activity == null) {
            return;
        }

        if (!RotationUtil.isImmersiveEnabled(activity)) {
            return;
        }

        if (!immersiveSupported) {
            return;
        }
        Window window = activity.getWindow();
        if (null == window) {
            return;
        }
        View decorView = window.getDecorView();
        if (null == decorView) {
            return;
        }
        int systemUiVisibility = decorView.getSystemUiVisibility();
        // ORing the flag keeps the system UI flags already set and only adds layout-fullscreen.
        decorView.setSystemUiVisibility(systemUiVisibility | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        RotationUtil.setImmersive(rootView, activity, new ImmersiveListener(activity, isColor));
    }

    /**
     * Get file information.
     * @param file
     * @param uriList
     * @param mineSet
     */
    public static void collectFileUris(File file, List<Uri> uriList, HashSet<String> mineSet) {
        if (file == null) {
            return;
        }
        String fileType = MimeTypeUtils.getFileTypeInfo(file).getMimeType();
        if (fileType == null) {
            fileType = "*/*";
        }

        MediaUriHelper.MediaInfo result = MediaUriHelper.getInfoWithShareUri(file, true);
        Uri uri = result.getUri();
        String dbFileType = result.getMimeType();
        // prefer the cached type when it differs from the file's own type
        if (dbFileType != null && !dbFileType.equalsIgnoreCase(getFileExtension(file))) {
            fileType = dbFileType;
        }

        // The null check above lets an empty cached type through, and this check catches it.
        // mineSet removes duplicate types, while uriList keeps one entry per call.
        if (TextUtils.isEmpty(fileType)) {
            FilesLogger.e(TAG, "current type error.");
            fileType = "*/*";
        }
        uriList.add(uri);
        mineSet.add(fileType);
    }

    public static int dpToPx(Context context, int size) {
        int size2 = 0;
        if (context != null) {
            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();

            // Adding 0.5 before the int cast rounds to the nearest pixel. Example: 16 dp at
            // density 2.75 gives 44.0 + 0.5, which is 44, while density 2.8 gives 44.8 + 0.5,
            // which is 45. A null context yields 0.
            size2 = (int) ((size * dm.density) + 0.5f);
        }
        return size2;
    }

    public static int dpToPxDefault(int dp) {
        return dpToPx(AppContextHolder.getInstance().getContext(), dp);
    }

    public static void handleMenuClick(int id, String clickType, CommonFileBean currentBean) {
        // Copy and always-copy share event 110. Each recognised menu id is reported to both
        // channels, and all other ids go to reportMenuClick.
        if (id == R.id.menu_copy_button
                || id == R.id.menu_always_copy_button) {
            // 拷贝
            reportEventWithValue(110, "isFrom", clickType);
            UBAAnalyze.a(EVENT_CATEGORY_PVF, String.valueOf(110), "1", "8", "isFrom", clickType);
        } else if (id == R.id.menu_cut_button) {
            // 移动
            reportEventWithValue(111, "isFrom", clickType);
            UBAAnalyze.a(EVENT_CATEGORY_PVF, String.valueOf(111), "1", "8", "isFrom", clickType);
        } else if (id == R.id.menu_delete_button) {
            // 删除
            reportEventWithValue(112, "isFrom", clickType);
            UBAAnalyze.a(EVENT_CATEGORY_PVF, String.valueOf(112), "1", "8", "isFrom", clickType);
        } else if (id == R.id.menu_category_details) {
            // 属性
            reportEventWithValue(120, "isFrom", clickType);
            UBAAnalyze.a(EVENT_CATEGORY_PVF, String.valueOf(120), "1", "8", "isFrom", clickType);
        } else {
            reportMenuClick(id, clickType, currentBean);
        }
    }

    /**
     * Returns MAX_CAPACITY doubled until currentSize is at most one and a half times the block, so
     * the result is always MAX_CAPACITY times a power of two. Sizes up to 1.5 × MAX_CAPACITY, zero
     * and negatives return MAX_CAPACITY unchanged. Example: starting from 100, a size of 200
     * exceeds 150, so the block doubles to 200; 200 is within 300, so 200 is returned.
     */
    public static long nextBlockSize(long currentSize) {
        long blockSize = MAX_CAPACITY;
        while (true) {
            if (currentSize <= (blockSize * 3L) / 2L) {
                break;
            }
            blockSize *= 2L;
        }
        return blockSize;
    }

    /**
     * Layout the operation button.
     *
     * @param context
     * @param bottomBanner bottom
     * @param lRetainBtn ok
     * @param rRetainBtn calcel
     * @param measuredWidth button width, 0 for the default width.
     */
    public static void layoutButtonPair(Context context, LinearLayout bottomBanner, Button lRetainBtn, Button rRetainBtn, int measuredWidth) {
        boolean shouldCollapse = (context == null)
                || (bottomBanner == null) || (lRetainBtn == null) || (rRetainBtn == null);
        if (shouldCollapse) {
            return;
        }

        // Nothing is laid out unless the cloud sync flag is set. A null argument also leaves every
        // view untouched.
        if (AppContextHolder.getInstance().isBlurSupported()) {
            int retainLeft = dpToPx(context, 16);
            LinearLayout.LayoutParams baseLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            baseLayoutParams.gravity = Gravity.CENTER;
            baseLayoutParams.bottomMargin = retainLeft;
            bottomBanner.setLayoutParams(baseLayoutParams);

            // A measuredWidth of 0 gives both buttons a width of 164 dp. The right button alone
            // gets a 12 dp left margin, which separates the pair.
            LinearLayout.LayoutParams okButtonParams = new LinearLayout.LayoutParams(
                (measuredWidth == 0) ? dpToPx(context, 164) : measuredWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lRetainBtn.setLayoutParams(okButtonParams);

            LinearLayout.LayoutParams cancelButtonParams = new LinearLayout.LayoutParams(
                (measuredWidth == 0) ? dpToPx(context, 164) : measuredWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            cancelButtonParams.leftMargin = dpToPx(context, 12);
            rRetainBtn.setLayoutParams(cancelButtonParams);
        }
    }

    /**
     * 拼接搜索结果字符串
     *
     * @param retData  text shown in the result.
     * @param resultCount number of results.
     * @return 搜索结果字符串
     */
    public static String getSearchResultText(String retData, int resultCount) {
        Context context = AppContextHolder.getInstance().getContext();
        if (TextUtils.isEmpty(retData)) {
            return "";
        }
        if (LocaleUtils.isRtlLayout(context)) {
            // U+200F is the Unicode right-to-left mark. Wrapping retData in it keeps the inserted
            // text ordered correctly inside RTL sentences.
            retData = "\u200f" + retData + "\u200f";
        }
        // resultCount selects the plural form. retData and resultCount are then passed as the
        // format arguments, in that order.
        return context.getResources().getQuantityString(R.plurals.search_other_device_result_count, resultCount, retData, resultCount);
    }

    public static void reportItemSize(SortCategory actionHost, int columnIndex) {
        if (!hasFlag4(actionHost, columnIndex)) {
            int currentValue = HiDiskCommonUtil.getSortField(actionHost, columnIndex);
            // Adds STYLE_V2 * 2, that is 4, to the stored value only when hasFlag4 is false.
            // Example: a stored 1 becomes 5.
            HiDiskCommonUtil.saveSortTypeFor(actionHost, columnIndex, currentValue + STYLE_V2 * 2);
        }
    }

    /**
     * 获得控件高度
     *
     * @param view View
     * @return int
     */
    public static int measureViewHeight(View view) {
        if (view == null) {
            return 0;
        }
        // Measuring with UNSPECIFIED in both dimensions gives the view's natural height without a
        // layout pass. This call overwrites the view's previous measured size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * Query Image info.
     *
     * @param commonfile file.
     * @param keyFilePath file path.
     */
    @SuppressLint("Recycle")
    public static String queryImageSize(Context context, CommonFileBean commonfile, String keyFilePath) {
        String stringUrl = null;
        String width;
        String height;
        Cursor cursor = null;
        try {
            String[] colName = new String[]{MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT};

            // Matches the MediaStore row by its full file path.
            String condition = MediaStore.Images.ImageColumns.DATA + " = ?";
            String[] conditionData = new String[]{keyFilePath};
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, colName, condition,
                conditionData, null);
            // Returns null when no row matches, when either dimension is null, or when the query
            // throws. The cursor is closed in every case.
            if (null != cursor && cursor.moveToFirst()) {
                height = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT));
                width = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH));
                if ((null != width) && (null != height)) {
                    HiDiskCommonUtil.setImageDimensions(commonfile, width, height);
                    stringUrl = formatSize(width, height);
                }
            }
        } catch (Exception exception) {
            FilesLogger.e(TAG, "queryWHFromDB RuntimeException: " + exception.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return stringUrl;
    }

    public static void reportEditModeOption(int typeStringId, String reportType) {
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put(EVENT_ISFROM, reportType);
            jsonParams.put("operation", getMenuLabel(typeStringId));

            // The same JSON string is sent to both reporting channels.
            reportEventWithValue(714, EVENT_EDIT_MODE_ALL, jsonParams.toString());
            UBAAnalyze.a(EVENT_CATEGORY_PVF, String.valueOf(714), "1", "8", EVENT_EDIT_MODE_ALL, jsonParams.toString());

        } catch (JSONException jsonException) {
            FilesLogger.e(TAG, "reportEditModeOptionBI JSONException: " + jsonException.toString() );
        }
    }

    public static void setDoneImeAction(HwErrorTipTextLayout edLayout) {
        if (edLayout == null) {
            return;
        }
        EditText editText = edLayout.getEditText();
        if (editText == null) {
            return;
        }
        // Whatever this branch does, the next line replaces all IME options, so they always end as
        // exactly IME_ACTION_DONE.
        boolean canFirstTimeChange = (editText.getImeOptions() & EditorInfo.IME_FLAG_NO_FULLSCREEN) != 0;
        if (canFirstTimeChange) {
            FilesLogger.i(TAG, "change first ImeOptions");
            editText.setImeOptions(0);
        }
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * 根据时间类型格式化字符串
     *
     * @param dateInMillis  时间戳
     * @param calendar Calendar
     * @param needClock 是否需要时钟格式 true：是
     * @return 格式化的时间字符串类型
     */
    public static String formatTimeDisplay(long dateInMillis, Calendar calendar, boolean needClock) {
        Context context = AppContextHolder.getInstance().getContext();
        boolean is24HourFormat = DateFormat.is24HourFormat(context);
        // The caller's calendar is reused three times: first set to now, then moved back one day
        // to read yesterday, then set to dateInMillis. The branches below format
        // calendar.getTime(), so this order must hold. The caller's calendar is left holding
        // dateInMillis.
        calendar.setTimeInMillis(System.currentTimeMillis());

        final long year = calendar.get(Calendar.YEAR);
        final long month = calendar.get(Calendar.MONTH) + 1;
        final long day = calendar.get(Calendar.DAY_OF_MONTH);
        final long hour = calendar.get(Calendar.HOUR_OF_DAY);
        final long minute = calendar.get(Calendar.MINUTE);
        final long second = calendar.get(Calendar.SECOND);

        calendar.add(Calendar.DATE, -1);
        final long yesterdayDay = calendar.get(Calendar.DAY_OF_MONTH);
        final long yesterdayMonth = calendar.get(Calendar.MONTH) + 1;
        final long yesterdayYear = calendar.get(Calendar.YEAR);

        calendar.setTimeInMillis(dateInMillis);
        final long startYear = calendar.get(Calendar.YEAR);
        final long startMonth = calendar.get(Calendar.MONTH) + 1;
        final long startDay = calendar.get(Calendar.DAY_OF_MONTH);
        final long startHour = calendar.get(Calendar.HOUR_OF_DAY);
        final long startMinute = calendar.get(Calendar.MINUTE);
        final long startSecond = calendar.get(Calendar.SECOND);

        boolean isYesterday = yesterdayYear == startYear && yesterdayMonth == startMonth && yesterdayDay == startDay;

        // These intervals compare only the time of day, not the date. Example: now 14:30 and a
        // file at 13:20 gives 70 minutes, so the clock time is shown. A file at 14:05 gives 1500
        // seconds, shown as 25 minutes ago. A later time today gives negative intervals and ends
        // in "just now".
        long minuteInterval = (hour * 60 + minute) - (startHour * 60 + startMinute);
        long secondInterval = (hour * 3600 + minute * 60 + second) - (startHour * 3600 + startMinute * 60 + startSecond);

        Activity activity = ActivityCallbacks.getCurrentActivity();
        Resources resources = null;
        if (activity != null) {
            resources = activity.getResources();
        }

        // The current activity's resources are preferred. The application context is used when no
        // activity is available.
        if (resources == null) {
            resources = context.getResources();
        }
        String format = null;
        if (startYear == year || isYesterday) {
            // Yesterday is checked first, so a timestamp from the previous day shows "yesterday"
            // even across a month or year boundary.
            if (startMonth == month && (startDay == day || startDay == day - 1) || isYesterday) {
                if (isYesterday) {
                    format = resources.getString(R.string.yesterday);
                } else if (minuteInterval >= 60) {
                    format = is24HourFormat
                            ? new SimpleDateFormat(resources.getString(R.string.time_format)).format(calendar.getTime())
                            : TimeFormatUtil.formatTime(context, calendar.getTime());
                } else if (secondInterval >= 60) {
                    format = resources.getQuantityString(R.plurals.mins_ago, (int) (secondInterval / 60),
                            (int) (secondInterval / 60));
                } else {
                    format = resources.getString(R.string.just_now);
                }
            } else {
                if (needClock) {
                    format = AppUtils.formatDateTime(calendar.getTime());
                } else {
                    format = AppUtils.formatDate(calendar.getTime());
                }
            }
        } else {
            format = AppUtils.formatDate(calendar.getTime());
        }

        return format;
    }

    public static String truncateText(String text, int padding) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        // Keeps at most MAX_LENGTH - padding characters. Example: padding 10 keeps the first 240.
        // The padding must stay at or below 250.
        return text.length() > (MAX_LENGTH - padding)
                ? text.substring(0, (MAX_LENGTH - padding))
                : text;
    }

    public static void setVisibilityByMode(View view, int originMode, int otherMode) {
        if (view != null) {
            if (canUseNetwork()) {
                view.setVisibility(originMode);
            } else {
                view.setVisibility(otherMode);
            }
        }
    }

    public static String formatDateTime2(Date date) {
        // Chinese is tested before English. Any other language uses DateFormatHelper's default
        // format.
        if (isChineseLanguage()) {
            return formatDate(date, "yyyy/MM/dd HH:mm:ss");
        }
        if (isEnglish()) {
            return formatDate(date, "dd/MM/yyyy HH:mm:ss");
        }
        String dateString = DateFormatter.formatDateTime(date.getTime());
        return dateString;
    }

    public static void showDialogIfNeeded(ProgressDialog2 progressDialog) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public static void reportEvent(int itemId, String tabId) {
        FilesLogger.i(TAG, "eventId = " + itemId + " ; action = " + tabId);
        reportEventWithValue(itemId, "isFrom", tabId);
        UBAAnalyze.a(EVENT_CATEGORY_PVF, String.valueOf(itemId), "1", "8", EVENT_ISFROM, tabId);
    }

    public static Uri getFileUri(String filePath, Context context) {
        return getFileUri(filePath, context, false);
    }

    public static String getAppLabel(Context context, String pkgName) {
        ApplicationInfo appInfo = getApplicationInfo2(context, pkgName);
        // Returns null when the package's ApplicationInfo or the PackageManager is unavailable.
        if (appInfo == null) {
            return null;
        }
        PackageManager pkgManager = context.getPackageManager();
        if (pkgManager == null) {
            return null;
        }
        return pkgManager.getApplicationLabel(appInfo).toString();
    }

    public static String stripNewlines(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // replaceAll takes a regex, so every "\n" becomes a single space. A "\r" is left in place.
        return value.replaceAll(SEN_LINE_SEPARATOR, SEN_SYMBOL_SPACE);
    }

    public static void setPaddingByLayout(Context context, boolean hasValue, View view, int valueSmall, int valueLarge) {
        if (hasValue) {
            // In expanded mode with the expanded layout, the first margin argument is 0; otherwise
            // it is valueSmall. hasValue decides whether the second argument is valueSmall or 0,
            // and valueLarge is always passed last.
            if ((AppConfig.getCurrentMode() == AppConfig.getExpandedMode()) && AppConfig.isExpandedLayout()) {
                setViewMargins(view, 0, valueSmall, 0, valueLarge);
            } else {
                setViewMargins(view, valueSmall, valueSmall, 0, valueLarge);
            }
        } else {
            if ((AppConfig.getCurrentMode() == AppConfig.getExpandedMode()) && AppConfig.isExpandedLayout()) {
                setViewMargins(view, 0, 0, 0, valueLarge);
            } else {
                setViewMargins(view, valueSmall, 0, 0, valueLarge);
            }
        }
    }

    public static boolean containsIgnoreCase(String name, ArrayList<String> list) {
        // Iterates over a snapshot copy of the list. Empty entries are skipped, so an empty name
        // never matches, and a null name matches nothing.
        CopyOnWriteArrayList<String> tempResult = new CopyOnWriteArrayList<>(list);
        if (!tempResult.isEmpty()) {
            for (String entry : tempResult) {
                if (TextUtils.isEmpty(entry)) {
                    continue;
                }
                if (entry.equalsIgnoreCase(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true when the given time is not positive.
     *
     * @param file file
     * @param currentTime time value
     * @return true when currentTime is not positive
     */
    public static boolean isFileMissing(File file, long currentTime) {
        // The second clause can only be true when the first already is, so file is never inspected
        // and may be null. The result depends on currentTime alone.
        boolean allowMoved = ((currentTime > 0L)
                || ((currentTime > 0L) && file.exists()));
        return !allowMoved;
    }

    /**
    *  load native ads.
    * @param holderPlaceHolder  slotId
    * @param activity context
    * @param callback NativeAdsListener
    */
    public static void loadNativeAds2(String[] holderPlaceHolder, Context activity, NativeAdListener callback) {
        if (!canShowPersonalizationSwitch(activity)) {
            return;
        }

        if (TaskScheduler2.getInstance().isEnabled()) {
            // The SDK is initialised before every load, and only when the scheduler is enabled.
            initPpsSdk(activity);
            loadNativeAds(holderPlaceHolder, activity, callback);
        }
    }

    public static void collectFilesRecursively(File file, List<Uri> uriList, HashSet<String> mimeTypeSet) {
        if (file == null) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = FileUtils.listFiles(file);
            for (File item : files) {
                if (item.isDirectory()) {
                    collectFilesRecursively(item, uriList, mimeTypeSet);
                } else {
                    collectFileUris(item, uriList, mimeTypeSet);
                }
            }
        } else {
            // Unlike collectFileUris, this path takes the URI directly from FileCache and does not
            // consult a cached MIME type.
            String fileType = MimeTypeUtils.getFileTypeInfo(file).getMimeType();
            Uri uri = MediaUriHelper.getInfoWithShareUri(file, true).getUri();
            if (TextUtils.isEmpty(fileType)) {
                FilesLogger.e(TAG, "current type error.");
                fileType = "*/*";
            }
            mimeTypeSet.add(fileType);
            uriList.add(uri);
        }
    }

    public static String formatDateLabel(long millis, Calendar calendar) {
        Context context = AppContextHolder.getInstance().getContext();
        calendar.setTimeInMillis(System.currentTimeMillis());

        final long year = calendar.get(Calendar.YEAR);
        final long month = calendar.get(Calendar.MONTH) + 1;
        final long day = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.add(Calendar.DATE, -1);
        final long yesterdayDay = calendar.get(Calendar.DAY_OF_MONTH);
        final long yesterdayMonth = calendar.get(Calendar.MONTH) + 1;
        final long yesterdayYear = calendar.get(Calendar.YEAR);

        calendar.setTimeInMillis(millis);
        final long startYear = calendar.get(Calendar.YEAR);
        final long startMonth = calendar.get(Calendar.MONTH) + 1;
        final long startDay = calendar.get(Calendar.DAY_OF_MONTH);

        boolean isYesterday = yesterdayYear == startYear && yesterdayMonth == startMonth && yesterdayDay == startDay;

        Activity activity = ActivityCallbacks.getCurrentActivity();
        Resources resources = null;
        if (activity != null) {
            resources = activity.getResources();
        }

        if (resources == null) {
            resources = context.getResources();
        }
        String temp;
        // Today is tested before yesterday. Dates other than these two always fall back to
        // formatDate.
        if (startDay == day && startYear == year && startMonth == month) {
            temp = resources.getString(R.string.category_today);
        } else if (isYesterday) {
            temp = resources.getString(R.string.yesterday);
        } else {
            temp = AppUtils.formatDate(calendar.getTime());
        }
        return temp;
    }

    /**
     * 过滤有效的原生广告，广告list不为null且广告未过期
     *
     * @param nativeAdList 原生广告list
     * @return 有效的原生广告list
     */
    public static List<INativeAd> filterValidAds(List<INativeAd> nativeAdList) {
        // Never returns null. Input order is kept, and null or expired ads are dropped.
        List<INativeAd> validAdList = new ArrayList<>();
        if (nativeAdList == null || nativeAdList.isEmpty()) {
            return validAdList;
        }
        for (int i = 0; i < nativeAdList.size(); i++) {
            INativeAd nativeAd = nativeAdList.get(i);
            if (nativeAd == null || nativeAd.isExpired()) {
                continue;
            }
            validAdList.add(nativeAd);
        }

        FilesLogger.i(TAG, "onAdsLoaded, ad list size = " + nativeAdList.size() + ", valid ad list size = " + validAdList.size());
        return validAdList;
    }

    /**
     * Shows the privacy agreement fragment.
     *
     * @param activity activity holding the fragment.
     * @param layoutId container layout id.
     * @param tag      fragment tag.
     * @param oldView  view hidden while the fragment is shown.
     * @param oldBar   action bar hidden while the fragment is shown.
     */
    public static FileManagerPrivacyFragment showPrivacyFragment2(Activity activity, int layoutId, String tag,
            View oldView, ActionBar oldBar) {
        // The shown-flag is reset before the null check, so even a null activity clears it.
        AppManager.getInstance().setAgreementDialogShown(false);
        if (activity == null) {
            return null;
        }
        // The check time and the initial agreement version are recorded only while no check time
        // has been saved yet.
        if (AppManager.getInstance().getAgreementCheckTime() == 0 && isSupportedEdition()) {
            AppManager.getInstance().saveAgreementCheckTime();
            AppManager.getInstance().saveAgreementInitVersion(VERSION_CODE_237);
        }
        FragmentManager manager = activity.getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment oldFragment = manager.findFragmentByTag(tag);
        FileManagerPrivacyFragment privacyFragment;
        // An existing fragment under the same tag is reused rather than added a second time. A
        // commit only schedules the add and does not run it at once.
        if (oldFragment instanceof FileManagerPrivacyFragment) {
            privacyFragment = (FileManagerPrivacyFragment) oldFragment;
            privacyFragment.setFragmentTag(tag);
        } else {
            privacyFragment = new FileManagerPrivacyFragment();
            privacyFragment.setFragmentTag(tag);
            transaction.add(layoutId, privacyFragment, tag);
            transaction.commit();
        }
        privacyFragment.setShowState(false);
        // Returns null when the container view is missing, even though the fragment may already
        // have been added above.
        FrameLayout dialogLayout = (FrameLayout) ViewUtils3.findView(activity, layoutId);
        if (dialogLayout != null) {
            if (oldView != null) {
                oldView.setVisibility(View.INVISIBLE);
            }
            dialogLayout.setVisibility(View.VISIBLE);
            if (oldBar != null) {
                oldBar.hide();
            }
            return privacyFragment;
        }
        return null;
    }

    /**
     * Converts the text with the given flags and returns the resulting option value.
     *
     * @param text text
     * @return option value
     */
    public static int resolveOptions(String text, boolean checkChinese, boolean checkSpecial) {
        return getTextPresence(RecentSourceCache.resolvePath(text, checkChinese, checkSpecial));
    }

	public static boolean editionSupported;

	public static String getAppDisplayName(String filePath, String recentPkg, ProgressCallback ctx, Map<String, String> recentDir) {
		boolean isPathEmpty = TextUtils.isEmpty(filePath);
		boolean isPkgEmpty = TextUtils.isEmpty(recentPkg);
		if ((isPathEmpty) && (isPkgEmpty))
			return "";
		Context context = AppManager.getInstance().getContext();
		Resources resources = AppManager.getInstance().getContext().getResources();
		PackageInfo packageInfo = null;
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		String appName = "";
		if (recentPkg != null) {
			packageManager = context.getPackageManager();
			packageInfo = getPackageInfoWithAlias(packageManager, recentPkg);
			if ((packageInfo != null) && ((applicationInfo = packageInfo.applicationInfo) != null)) {
				appName = packageManager.getApplicationLabel(applicationInfo).toString();
				savePkgNameToDb(recentPkg, appName);
			} else if ("com.huawei.android.instantshare".equals(recentPkg)) {
				appName = "Huawei Share";
			} else {
				appName = AppUtils.getFolderNameByPkg(recentPkg);
				if (((appName == null) || (appName.equals("")) || (appName.equals("null")))
						&& ((appName == null) || (appName.equals("")) || (appName.equals("null")))) {
					appName = AppUtils.getFolderNameByPkg2(recentPkg);
				}
			}
		}
		String displayName = getRecentAppName(recentPkg, appName, resources);
		if (!TextUtils.isEmpty(displayName)) {
			return displayName;
		}
		displayName = getMapValue(filePath, recentDir);
		if (!TextUtils.isEmpty(displayName)) {
			return displayName;
		}
		return PathManager.getInstance().getDisplayPath(filePath, false, true, ctx);
	}

	public static String getResolution(CommonFileBean file) {
		if (file != null) {
			return file.getResolutionForImage();
		}
		return null;
	}


	public static String getMimeCategory(MimeType type) {
		if (type.isImage()) {
			return "image";
		}
		if (type.isAudio()) {
			return "audio";
		}
		if (type.isVideo()) {
			return "video";
		}
		if (type.isDoc()) {
			return "document";
		}
		if (type.isZip()) {
			return "compress";
		}
		if (type.isApk()) {
			return "apk";
		}
		return "other";
	}

	public static long getCachedSortTime2(SortCategory info) {
		long cachedSortTime = -1L;
		if (info != null) {
			Long time = timeCache.get(info.getPrefName());
			if (time == null) {
				SharedPreferences sp = SpUtil.getProtectedSharedPreferences(AppManager.getInstance().getContext(), info.getPrefName(), 0);
				if (sp != null) {
					cachedSortTime = sp.getLong("allSortInfo", HiDiskCommonUtil.getDefaultSortValue(info));
				} else {
					cachedSortTime = HiDiskCommonUtil.getDefaultSortValue(info);
				}
				timeCache.put(info.getPrefName(), cachedSortTime);
			} else {
				cachedSortTime = time.longValue();
			}
		}
		return cachedSortTime;
	}

	public static Bitmap getAppBitmap(PackageManager context, String packageName, BitmapCache2 bitmapCache, Context cont, HashMap<String, String> map) {
		Bitmap bitmap = getAppBitmapByPackage(context, packageName, bitmapCache, cont);
		if (bitmap != null) {
			return bitmap;
		}
		if (map.containsKey(packageName)) {
			return getAppBitmapByPackage(context, map.get(packageName), bitmapCache, cont);
		}
		return bitmap;
	}

	public static Bitmap loadAppBitmap(PackageInfo pkgInfo, String strPkgname, Context context, PackageManager pm, BitmapCache2 bitmapCache) {
		Bitmap bitmap = null;
		if ((pkgInfo != null) && (pkgInfo.applicationInfo != null)) {
			bitmap = drawableToBitmap(pm.getApplicationIcon(pkgInfo.applicationInfo));
			bitmapCache.putBitmap(new RecyclingBitmapDrawable(bitmap), strPkgname);
			saveIconToDb(bitmap, strPkgname);
		} else {
			FilesLogger.i("HiDiskCommonUtil", "return default icon");
			AppMapHolder.getInstance().getAppMap().containsKey(strPkgname);
		}
		return bitmap;
	}

	public static int getSortFlag(SortCategory info, int flags) {
		if (info != null) {
			return HiDiskCommonUtil.getSortField(info, flags) & 3;
		}
		return getLowBits(flags);
	}

	public static Bitmap getAppBitmapByPackage(PackageManager pm, String strPkgname, BitmapCache2 bitmapCache, Context context) {
		return loadAppBitmap(getPackageInfoWithAlias(pm, strPkgname), strPkgname, context, pm, bitmapCache);
	}

	public static String getResolutionFromSelf(Context context, CommonFileBean file, String filePath) {
		BitmapFactory.Options options;
		try {
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);

			HiDiskCommonUtil.setBeanSize(file, options.outWidth, options.outHeight);

			return HiDiskCommonUtil.formatResolution(options.outWidth, options.outHeight);
		} catch (Exception e) {
			FilesLogger.e("HiDiskCommonUtil", "getResolutionFromSelf Exception: " + e.toString());
			return context.getString(R.string.unknown);
		} catch (Error e) {
			FilesLogger.e("HiDiskCommonUtil", "getResolutionFromSelf error: " + e.toString());
			return context.getString(R.string.unknown);
		}
	}

	public static String getMapValue(String key, Map<String, String> map) {
		if (map == null) {
			return "";
		}
		return map.get(key);
	}

	public static Drawable getAppIcon(PackageManager pm, String strPkgName, HashMap<String, String> mAppNameByPkgName) {
		Drawable ownerDraw = HiDiskCommonUtil.getPackageIconDrawable(pm, strPkgName);
		if (ownerDraw != null) {
			return ownerDraw;
		}
		if (mAppNameByPkgName.containsKey(strPkgName)) {
			return getAppIconByPackage(pm, mAppNameByPkgName.get(strPkgName));
		}
		return ownerDraw;
	}

	public static Drawable getAppIconFromInfo(PackageInfo pkgInfo, PackageManager pm) {
		if ((pkgInfo != null) && (pkgInfo.applicationInfo != null)) {
			return pm.getApplicationIcon(pkgInfo.applicationInfo);
		}
		return null;
	}

	public static Drawable getAppIconByPackage(PackageManager pm, String strPkgName) {
		return strPkgName != null ? HiDiskCommonUtil.getPackageIconDrawable(pm, strPkgName) : null;
	}

	/**
	 * Drawable转换成Bitmap
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// 取 drawable 的长宽
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// 取 drawable 的颜色格式
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;
		// 建立对应 bitmap
		Bitmap bitmap = Bitmap.createBitmap(w, h, config);
		// 建立对应 bitmap 的画布
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		// 把 drawable 内容画到画布中
		drawable.draw(canvas);
		return bitmap;
	}

	public static void setIconSizeDp(View view, Context context) {
		setViewSizeByDimens(view, context, R.dimen.dp_18, R.dimen.dp_20, R.dimen.dp_32);
	}

	public static boolean saveIconToDb(Bitmap bitmap, String pkgName) {
		Context context = AppManager.getInstance().getContext();
		boolean isOK = false;
		final String tag = "HiDiskCommonUtil";
		Cursor cursor = null;
		ContentValues icon = new ContentValues();
		try {
			cursor = context.getContentResolver().query(AppConfig.ICON_URI, null,
					"file_pkg=?", new String[] { pkgName }, null);
			if ((cursor != null) && (cursor.getCount() != 0)) {
				cursor.moveToFirst();

				byte[] iconDb = cursor.getBlob(cursor.getColumnIndex("file_icon"));
				if (iconDb != null) {
					FilesLogger.i(tag, pkgName + " Already exists");
					isOK = true;
				} else {
					icon.put("file_icon", bitmapToBytes(bitmap));
					int updateOK = context.getContentResolver().update(
							AppConfig.ICON_URI, icon,
							"file_pkg=?", new String[] { pkgName });
					if (updateOK != -1) {
						isOK = true;
					}
				}
			} else {
				icon.put("file_pkg", pkgName);
				icon.put("file_icon", bitmapToBytes(bitmap));
				final Uri uri = context.getContentResolver().insert(
						AppConfig.ICON_URI, icon);
				if (uri != null) {
					isOK = true;
				}
			}
		} catch (Exception e) {
			FilesLogger.e(tag, "saveIconToDb: " + e.toString());
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				FilesLogger.e(tag, "saveIconToDb cursor: " + e.toString());
			}

		}
		return isOK;
	}

	/**
	 * 发送无障碍事件
	 *
	 * @param eventText 播报的文本
	 * @param appendFlag true 发送通知播报事件，false 发送窗口状态变化事件
	 */
	public static void sendAccessibilityEvent(String eventText, boolean appendFlag) {
		if ((ActivityCallbacks.getTopActivity() == null) || (TextUtils.isEmpty(eventText))) {
			return;
		}
		AccessibilityManager accessibilityManager = (AccessibilityManager) ActivityCallbacks.getTopActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
		if (!accessibilityManager.isEnabled()) {
			return;
		}

		AccessibilityEvent accessibilityEvent = AccessibilityEvent.obtain(appendFlag ? AccessibilityEvent.TYPE_ANNOUNCEMENT : AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
		accessibilityEvent.setClassName(ActivityCallbacks.getTopActivity().getClass().getName());
		accessibilityEvent.setPackageName(ActivityCallbacks.getTopActivity().getPackageName());
		accessibilityEvent.getText().add(eventText);
		accessibilityEvent.setAddedCount(eventText.length());
		accessibilityManager.sendAccessibilityEvent(accessibilityEvent);
	}

	/**
	 * 设置背景选择哪个主题颜色
	 */
	public static void setBackgroundByTheme(View view, int noTheme, int ThemeL) {
		if (view != null) {
			if (isEInkSupported()) {
				view.setBackgroundResource(ThemeL);
			} else {
				view.setBackgroundResource(noTheme);
			}
		}
	}
	public static void setSummaryText(View rootview) {

		TextView summaryTxtOne = (TextView) ViewUtils3.findView(rootview,
				R.id.txt_summary_one);
		if (summaryTxtOne != null) {
			summaryTxtOne.setText(getAppContext().getString(R.string.mine_file_service_des_one, Integer.valueOf(1)));
		}

		TextView summaryTxtTwo = (TextView) ViewUtils3.findView(rootview,
				R.id.txt_summary_two);
		if (summaryTxtTwo != null) {
			summaryTxtTwo.setText(getAppContext().getString(R.string.mine_file_service_des_two, Integer.valueOf(2)));
		}
	}

	public static AlertDialogWrapper createHelpServiceDlg(final Activity activity)
	{
		if (activity == null)
		{
			FilesLogger.i("HiDiskCommonUtil",
					"createHelpServiceDlg activity is null.");
			return null;
		}

		final Resources resource = activity.getResources();
		if (resource == null)
		{
			FilesLogger.i("HiDiskCommonUtil",
					"createHelpServiceDlg resource is null");
			return null;
		}

		AlertDialogWrapper dlg = WidgetFactory.createPrimaryWidget(activity);

		dlg.setMessage(R.string.link_save_error_to_help);

		dlg.setPositiveButton(R.string.mine_help, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// 快速点击处理
				if (DeviceUtils.isFastClick())
				{
					FilesLogger.i("HiDiskCommonUtil",
							"share link jumpToHelp click fast");
					return;
				}

				reportStatus(542);
				UBAAnalyze.b("PVF",
						String.valueOf(542), "1", "8");
				PermissionProvider permissionProvider = new PermissionProvider();
				FeedbackSdkProcessor feedbackSdkProcessor = FeedbackSdkProcessor
						.getInstance(activity, permissionProvider);
				feedbackSdkProcessor.jumpToSdkView(activity, 1);
			}
		}).setNegativeButton(R.string.cancel, null);

		return dlg;
	}

	/**
	 * Bitmap转byte[]
	 */
	public static byte[] bitmapToBytes(Bitmap bmp) {
		if (bmp == null || bmp.isRecycled()) {
			FilesLogger.e("HiDiskCommonUtil", "bitmapToBytes FAIL cause bitmap is NULL");
			return new byte[] {};
		}
		int len = bmp.getWidth() * bmp.getHeight() * 4;
		ByteArrayOutputStream baos = new ByteArrayOutputStream(len);
		try {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
			return baos.toByteArray();
		} catch (Exception e) {
			FilesLogger.e("HiDiskCommonUtil", "bitmapToBytes:" + e.toString());
		} finally {
			try {
				baos.close();
			} catch (IOException e) {
				FilesLogger.e("HiDiskCommonUtil", "bitmapToBytes:" + e.toString());
			}
		}
		return new byte[] {};
	}

	public static boolean isInStoragePath(String path, List<String> rootDirs)
	{
		boolean isgood = false;
		for (int i = 0; i < rootDirs.size(); i++)
		{
			String root = rootDirs.get(i);
			root = root.toLowerCase(Locale.ENGLISH);
			String androidDir = "/storage/emulated/0/android".replace(
					"/storage/emulated/0", root);
			String dataDir = "/storage/emulated/0/android/data".replace(
					"/storage/emulated/0", root);
			String obbDir = "/storage/emulated/0/android/obb".replace(
					"/storage/emulated/0", root);

			if (TextUtils.equals(path, androidDir) || path.startsWith(dataDir)
					|| path.startsWith(obbDir))
			{
				isgood = true;
			}
			else
			{
				isgood = false;
			}

			if (isgood)
			{
				break;
			}
		}
		return isgood;
	}

	/**
	 * 关闭正在显示的对话框
	 */
	public static void dismissDialog2(AlertDialogWrapper alertDialogWrapper) {
		if ((alertDialogWrapper != null) && (alertDialogWrapper.isShowing())) {
			alertDialogWrapper.dismiss();
		}
	}

	/**
	 * 发送链接检查失败的消息
	 */
	public static void sendCheckTextLinkFailMsg(Handler handle) {
		if (handle == null) {
			FilesLogger.i("HiDiskCommonUtil",
					"sendCheckTextLinkFailMsg handler is null");
			return;
		}
		Message msg = handle.obtainMessage();
		msg.what = 7018;
		handle.sendMessage(msg);
	}

	/**
	 * 上报分析事件
	 */
	public static void reportEvent(int eventID, LinkedHashMap<String, String> map) {
		if (!AppUtils.isTermsAgreed() || !isSupportedEdition()) {
			return;
		}
		try {
			String reportID = String.valueOf(eventID);
			LinkedHashMap<String, String> linkedMap = new LinkedHashMap<String, String>();
			if (null != map && map.size() > 0) {
				linkedMap.putAll(map);
			}
			addReportBI2(linkedMap);
			AnalyticsUtil.addCommonParams(linkedMap, true, true);
			HiAnalytics.onEvent(0, reportID, linkedMap);

			if (AppConfig.isDebug) {
				LinkedHashMap<String, String> hiAnalyticsMap = new LinkedHashMap<String, String>();
				hiAnalyticsMap.putAll(linkedMap);
				AnalyticsUtil.prepareForLog(hiAnalyticsMap);
				FilesLogger.d("HiDiskCommonUtil", "HiAnalytics eventID：" + eventID + "key-values:" + hiAnalyticsMap.toString());

			}
		} catch (Exception e) {
			FilesLogger.e("HiDiskCommonUtil", "report exception: " + e.toString());
		}
	}

	/**
	 * 放大文字大小
	 */
	public static void setTextSizeScaled(Context context, TextView textView, int baseTextSizeDp) {
		if (HiDiskCommonUtil.isLargeFontScale(context)) {
			if (textView != null) {
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, baseTextSizeDp * 1.75f);
			}

		}
	}

	public static void loginCloud(Context context, boolean needEnterInactivePage) {
		if (context == null) {
			FilesLogger.i("HiDiskCommonUtil", "loginCloud failed context is null");
			return;
		}
		Bundle args = new Bundle();
		args.putString("module", "dbank");
		args.putBoolean("needEnterInactivePage", needEnterInactivePage);
		Intent intent = new Intent();
		intent.setAction("com.huawei.hicloud.action.EXTERNAL_LOGIN_FOR_FILEMANAGER");
		intent.setPackage("com.huawei.hidisk");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(args);
		ComponentName cn = intent.resolveActivity(context.getPackageManager());
		if (cn == null) {
			FilesLogger.i("HiDiskCommonUtil", "goto old hisyncexternal");
			intent.setAction("com.huawei.hicloud.action.EXTERNAL_LOGIN");
		} else {
			FilesLogger.i("HiDiskCommonUtil", "goto hisyncexternalforfilemanager");
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			FilesLogger.e("HiDiskCommonUtil", "startActivity failed" + e.toString());
		}
	}

	public static void addReportBI2(LinkedHashMap<String, String> maps) {
		Activity topActivity = ActivityCallbacks.getTopActivity();
		if (topActivity instanceof IManageable) {
			((IManageable) topActivity).addReportBI(maps);
		}
	}

	public static int getCategoryCode(CategoryEnum category) {
		if (category == CategoryEnum.IMAGE) {
			return 51;
		} else if (category == CategoryEnum.VIDEO) {
			return 52;
		} else if (category == CategoryEnum.AUDIO) {
			return 53;
		} else if (category == CategoryEnum.DOCUMENT) {
			return 54;
		} else if (category == CategoryEnum.COMPRESS) {
			return 55;
		} else {
			return -1;
		}
	}

	public static void setLayoutInDisplayCutout(ProgressDialog2 dialogLoading) {
		if (dialogLoading == null) {
			FilesLogger.w("HiDiskCommonUtil", "dialogLoading null");
			return;
		}
		Window window = dialogLoading.getWindow();
		if (window == null) {
			return;
		}
		WindowManager.LayoutParams lp = window.getAttributes();
		try {
			Field layoutInDisplayCutoutMode = lp.getClass().getDeclaredField("layoutInDisplayCutoutMode");
			AccessController.doPrivileged(new SetAccessibleFieldAction5(layoutInDisplayCutoutMode));
			layoutInDisplayCutoutMode.set(lp, 1);
		} catch (Exception e) {
			FilesLogger.e("HiDiskCommonUtil", e.toString());
		}
	}

	public static void reportEventWithMap(String eventID, LinkedHashMap<String, String> keyValues) {
		if (!AppUtils.isTermsAgreed() || !isSupportedEdition()) {
			return;
		}
		try {
			LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
			addReportBI2(keyValues);
			eventMap.putAll(keyValues);
			TaskScheduler3.getInstance().submit(new ReportEventTask(eventID, eventMap));
		} catch (Exception e) {
			FilesLogger.e("HiDiskCommonUtil", "report exception: " + e.toString());
		}
	}

	public static void reportAppNum(int enent_id, String pkg_name, int num) {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("appId", pkg_name);
		map.put("num", String.valueOf(num));
		addReportBI2(map);
		reportHiAnalyticsEvent(enent_id, map);
		UBAAnalyze.a("PVF", String.valueOf(enent_id), "1", "8", map);
	}

	public static void reportAppPage(int event_id, String pkg_name, String page, int ok) {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("appId", pkg_name);
		map.put("page", page);
		map.put("ok", String.valueOf(ok));
		addReportBI2(map);
		reportHiAnalyticsEvent(event_id, map);
		UBAAnalyze.a("PVF", String.valueOf(event_id), "1", "8", map);
	}

	public static void reportSubTab(int event_id, String sub_tab) {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("sub_tab", sub_tab);
		reportHiAnalyticsEvent(event_id, map);
		UBAAnalyze.a("PVF", String.valueOf(event_id), "1", "8", map);
	}

	public static void reportFileOperation(String operation, String fileType, String fileSubType, long fileSize, String operation_result, String speed, String errCode) {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("operation", operation);
		map.put("fileType", fileType);
		map.put("fileSubType", fileSubType);
		map.put("fileSize", String.valueOf(fileSize));
		map.put("operation_result", operation_result);
		map.put("speed", speed);
		map.put("errCode", errCode);
		addReportBI2(map);
		reportHiAnalyticsEvent(108, map);
		UBAAnalyze.a("PVF", String.valueOf(108), "1", "8", map);
	}

	public static void reportViewClick(String type, String eventtime, String event, String view_type, String on_click, String from_page) {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("type", type);
		map.put("eventtime", eventtime);
		map.put("event", event);
		map.put("view_type", view_type);
		map.put("on_click", on_click);
		map.put("from_page", from_page);
		addReportBI2(map);
		reportHiAnalyticsEvent(780, map);
		UBAAnalyze.a("PVF", String.valueOf(780), "1", "8", map);
	}

	public static void reportPasswordFile(String containPassword, String fileSubType, long fileSize) {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		map.put("containPassword", containPassword);
		map.put("fileSubType", fileSubType);
		map.put("fileSize", String.valueOf(fileSize));
		map.put("isFrom", AppConfig.getIsFrom());
		addReportBI2(map);
		reportHiAnalyticsEvent(794, map);
		UBAAnalyze.a("PVF", String.valueOf(794), "1", "8", map);
	}

	public static void reportWithDate(Context context, int event_id, LinkedHashMap<String, String> map) {
		SharedPreferences prefs = SpUtil.getProtectedSharedPreferences(context, "reportDate", 0);
		long nowTime = System.currentTimeMillis();
		addReportBI2(map);
		reportHiAnalyticsEvent(event_id, map);
		UBAAnalyze.a("CKF", String.valueOf(event_id), map);
		prefs.edit().putLong("reportCountTime", nowTime).commit();
	}

	public static void disableActivity(Context context, PackageManager pm, Class<?> cls) {
		FilesLogger.i("HiDiskCommonUtil", "disable ShareActivity");
		pm.setComponentEnabledSetting(new ComponentName(context, cls),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}

    public static final String IS_FROM = "isFrom";

    /**
     * Only this field is volatile. The other static flags have no cross-thread visibility
     * guarantee.
     */
    public static volatile int state;

    public static boolean isEnabled;

    public static HashMap<String, Boolean> stateMap = new HashMap<>();

    public static boolean isFirstTime = true;

    public static HashMap<CommonFileBean.From, Collator> collatorMap = new HashMap<>();

    /**
     * In-memory copy of the packed sort value that saveSortInfo last stored.
     */
    public static long allSortInfo;

    /**
     * Disables the ShareActivity component.
     *
     * @param context context
     * @param pm package manager
     */
    public static void disableShareActivity(Context context, PackageManager pm) {
        FilesLogger.i("HiDiskCommonUtil", "disable ShareActivity with class");
        Class<?> clazz = null;
        try {
            // Loaded by name, so this class holds no compile-time reference to it. If it is
            // absent, nothing is disabled.
            clazz = context.getClassLoader().loadClass("com.huawei.hidisk.cloud.view.activity.ShareActivity");
        } catch (ClassNotFoundException e) {
            FilesLogger.e("HiDiskCommonUtil", "disableShare loadClass ClassNotFoundException");
        }
        if (clazz != null) {
            ComponentName componentName = new ComponentName(context, clazz);
            // DONT_KILL_APP keeps the app process running while the component state changes.
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * 功能:删除指定目录的文件夹以及文件
     *
     * @param pathFile file
     * @return boolean
     */
    public static boolean deleteDir(File pathFile) {
        boolean success;
        if (pathFile == null || !pathFile.exists() || pathFile.isFile()) {
            return false;
        } else {
            // listFiles returns null on an I/O error. Then only the directory itself is tried.
            File[] files = pathFile.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        success = file.delete();
                        if (!success) {
                            FilesLogger.d("HiDiskCommonUtil", " delDir ,Delete fail!");
                        }
                    } else if (file.isDirectory()) {
                        // Children are removed first, because File.delete fails on a non-empty
                        // directory. The result of this nested call is ignored.
                        deleteDir(file);
                    }
                }
            }
            success = pathFile.delete();
            if (!success) {
                FilesLogger.d("HiDiskCommonUtil", " delDir ,Delete fail!");
            }
            // Returns true for any existing directory, even when some deletions failed. It returns
            // false only for null, a missing path or a regular file.
            return true;
        }
    }

    /**
     * set search view bar background
     *
     * @param actionBar actionbar
     * @param activity activity
     * @param customSearchbarView custom search bar, inflated from the default layout when null
     * @param category category mark
     * @param categoryEnum category
     */
    public static void setupSearchActionBar(ActionBar actionBar, Activity activity,
            View customSearchbarView, int category, CategoryEnum categoryEnum) {
        if (activity == null || actionBar == null) {
            FilesLogger.i("HiDiskCommonUtil", "activity == null");
            return;
        }
        Resources resources = activity.getResources();
        if (resources == null) {
            FilesLogger.i("HiDiskCommonUtil", "resources == null");
            return;
        }
        applyActionBarBackground(activity, actionBar);
        actionBar.setDisplayShowCustomEnabled(true);
        View customSearchbar = customSearchbarView;
        SearchView searchViewGlobal = null;
        if (customSearchbar == null) {
            customSearchbar = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.custom_searchview, null);
        }
        searchViewGlobal = (SearchView) ViewUtils3.findView(customSearchbar, R.id.searchview);
        // These static fields are overwritten on every call and hold views of the latest custom
        // search bar only.
        actionMenuMoreView = (ImageView) ViewUtils3.findView(customSearchbar, R.id.action_menu_more);
        backView = (ImageView) ViewUtils3.findView(customSearchbar, R.id.back);
        // The layout must contain R.id.back. backView is used without a null check.
        backView.setContentDescription(activity.getString(R.string.back_for_search));
        ActionBar.LayoutParams layoutParam = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        setActionBarImageSelector(backView, activity);
        setMoreIcon(actionMenuMoreView, activity);
        // Shown only outside edit mode and in portrait. It is never hidden here.
        if (!isEditMode && !isLandscape(activity)) {
            actionMenuMoreView.setVisibility(View.VISIBLE);
        }
        if (activity instanceof View.OnClickListener) {
            actionMenuMoreView.setOnClickListener((View.OnClickListener) activity);
        }
        actionBar.setCustomView(customSearchbar, layoutParam);
        if (searchViewGlobal != null) {
            // Padding and hint are applied only when the layout contains the SearchView.
            setSearchViewPadding(activity, searchViewGlobal);
            if (!isEditMode) {
                backView.setVisibility(View.GONE);
            }else{
                backView.setVisibility(View.VISIBLE);
            }
            // Reflection failures in the hint setup are logged, and the rest of the setup stays in
            // place.
            try {
                SpannableString spannableString = createSearchHint(activity, resources, searchViewGlobal,getSearchHintResId(category,categoryEnum));
                searchViewGlobal.setQueryHint(spannableString);
            } catch (Exception e) {
                FilesLogger.e("HiDiskCommonUtil", "setcursor_color e:" + e.toString());
            }
            if (customSearchbarView == null) {
                setViewBackgroundColor(activity, searchViewGlobal);
            }
        } else {
            FilesLogger.e("HiDiskCommonUtil", "searchViewGlobal == null");
        }
    }

    /**
     * setSearchViewPadding
     *
     * @param activity activity
     * @param searchViewGlobal SearchView
     */
    public static void setSearchViewPadding(Activity activity, SearchView searchViewGlobal) {
        if (activity == null || activity.isFinishing()) {
            FilesLogger.i("HiDiskCommonUtil", "activity invalid");
            return;
        }
        final Resources resources = activity.getResources();
        if (resources == null) {
            FilesLogger.i("HiDiskCommonUtil", "resources == null");
            return;
        }
        int searchPaddingNegative4 = resources.getDimensionPixelSize(
                R.dimen.search_padding_value_negative_4_dp);
        int searchPadding4 = resources.getDimensionPixelSize(R.dimen.search_padding_value_4_dp);
        int searchPaddingNegative8 = resources.getDimensionPixelSize(
                R.dimen.search_padding_value_negative_8_dp);
        int searchPadding8 = resources.getDimensionPixelSize(R.dimen.search_padding_value_8_dp);
        int searchPadding16 = resources.getDimensionPixelSize(R.dimen.search_padding_value_16_dp);
        // Relative padding keeps start and end correct in right-to-left layouts.
        if (searchViewGlobal != null) {
            if (isUpdated()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    searchViewGlobal.setPaddingRelative(searchPaddingNegative4, 0,
                            searchPadding4, 0);
                } else {
                    searchViewGlobal.setPaddingRelative(searchPaddingNegative8, 0,
                            searchPadding8, 0);
                }
            } else {
                searchViewGlobal.setPaddingRelative(0, 0,
                        searchPadding16, 0);
            }
        }
    }

    /**
     * setActionBarImageSelector
     *
     * @param imageView ImageView
     * @param activity activity
     */
    public static void setActionBarImageSelector(ImageView imageView, Activity activity) {
        // imageView is used without a null check, so it must not be null.
        if (activity == null) {
            return;
        }
        Resources resources = activity.getResources();
        if (resources == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setImageDrawable(resources.getDrawable(R.drawable.actionbar_imageview_selector
            ));
        } else {
            imageView.setImageDrawable(resources.getDrawable(R.drawable.actionbar_imageview_selector_old
            ));
        }
    }

    /**
     * setScaledTextsize
     *
     * @param context context
     * @param textView text
     * @param defaultSizeDp text size
     */
    public static void setScaledTextSize(Context context, TextView textView, int defaultSizeDp) {
        if (context == null || textView == null) {
            return;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return;
        }
        float curFontScale = configuration.fontScale;
        float k = 0.75f;
        // The size is capped at 1.75 times the default. Example: default 16dp gives a cap of
        // (int)(28 + 0.5) = 28.
        int curSize = (int) (defaultSizeDp * (1 + k) + 0.5);
        int textSize;
        // Below the cap the size follows the system font scale. Example: scale 1.3 on 16dp gives
        // (int)(20.8 + 0.5) = 21, and scale 0.85 gives 14. Any scale of 1.75 or more gives 28.
        if (curFontScale < 1 + k) {
           textSize = Math.min(curSize, (int) (curFontScale * defaultSizeDp + 0.5));
        } else{
            textSize= curSize;
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    /**
     * createSearchHint
     *
     * @param activity activity
     * @param resources Resources
     * @param searchViewGlobal SearchView
     * @param searchHintId int
     */
    public static SpannableString createSearchHint(Activity activity, Resources resources,
                                                   SearchView searchViewGlobal, int searchHintId) throws NoSuchFieldException, IllegalAccessException {
        Context appContext = searchViewGlobal.getContext();
        if (appContext == null) {
            FilesLogger.i("HiDiskCommonUtil", "setSpanTextStyle context is null");
            return new SpannableString("");
        }
        Resources appResources = appContext.getResources();
        if (appResources == null) {
            FilesLogger.i("HiDiskCommonUtil", "setSpanTextStyle searchResources is null");
            return new SpannableString("");
        }

        // Resolves the platform's internal id for the SearchView text field by name, so no
        // compile-time constant is needed.
        int searchSrcTextId = appResources.getIdentifier("android:id/search_src_text", null, null);
        final TextView mSearchTextView = (TextView) ViewUtils3.findView(searchViewGlobal, searchSrcTextId);

        mSearchTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getFontSizeDp(appContext));

        // Throws NoSuchFieldException where TextView has no such field. setupSearchActionBar
        // catches that and logs it, so the hint is not set.
        Field cursorSrc = TextView.class.getDeclaredField("mCursorDrawableRes");
        // Must run before cursorSrc.set below, or set throws IllegalAccessException on this
        // private field.
        AccessController.doPrivileged(new SetAccessibleFieldAction6(cursorSrc));
        SpannableString spannableString = new SpannableString(activity.getString(searchHintId));
        // The hint size is in dip, the same size set on the text view, so hint and typed text
        // match.
        spannableString.setSpan(new AbsoluteSizeSpan(getFontSizeDp(appContext), true), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The edit-mode flag picks one of two matching sets of text color, cursor drawable and
        // hint color.
        if (isEditMode) {
            mSearchTextView.setTextColor(resources.getColor(
                    R.color.hidisk_search_input_color));
            cursorSrc.set(mSearchTextView, R.drawable.searchview_cursor);  //设置光标
            spannableString.setSpan(new ForegroundColorSpan(resources.getColor(
                    R.color.hidisk_search_hint_color)), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);   //设置hint颜色
        } else {
            mSearchTextView.setTextColor(resources.getColor(
                    R.color.hidisk_search_input_color_8));
            cursorSrc.set(mSearchTextView, R.drawable.searchview_cursor_8);  //设置光标
            spannableString.setSpan(new ForegroundColorSpan(resources.getColor(
                    R.color.hidisk_search_hint_color_8)), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);   //设置hint颜色
        }
        return spannableString;
    }

    /**
     * getSearchHintResId
     *
     * @param categoryMark int
     * @param categoryEnum CategoryEnum
     */
    public static int getSearchHintResId(int categoryMark, CategoryEnum categoryEnum) {
        // Marks 0 to 5 select a category hint. Any other mark keeps the generic file hint.
        int searchResId = R.string.search_file;
        switch (categoryMark) {
            case 0:
                searchResId= R.string.search_image;
                break;
            case 1:
                searchResId= R.string.search_audio;
                break;
            case 2:
                searchResId= R.string.search_video;
                break;
            case 3:
                searchResId= R.string.search_doc;
                break;
            case 4:
                searchResId= R.string.search_compress;
                break;
            case 5:
                // Mark 5 uses the APK hint only for APP_UNINSTALL_APK, and the app hint otherwise.
                if(categoryEnum == CategoryEnum.APP_UNINSTALL_APK){
                    searchResId= R.string.search_apk;
                }else{
                    searchResId = R.string.search_app;
                }
                break;
            default:
                // Do nothing
               break;
        }
        return searchResId;
    }

    /**
     * Decides whether a view is to be GONE or VISIBLE
     *
     * @param view view
     * @param showView whether to show the view
     */
    public static void setViewVisible(View view, boolean showView) {
        if (view == null) {
            return;
        }
        if (showView) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * closeWithLog
     *
     * @param closeable Closeable
     * @param className String
     * @param method String
     */
    public static void closeWithLog(Closeable closeable, String className, String method) {
        if (closeable == null) {
            return;
        }
        try {
            // Close failures are logged and not rethrown. The log joins className and method with
            // no separator.
            closeable.close();
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "close closeable exception -> from " + className + method);
        }
    }

    /**
     * closequietly
     *
     * @param closeable Closeable
     */
    public static void closeQuietly(Closeable closeable) {
        // Passes no origin, so a failure logs without class or method.
        closeWithLog(closeable, "", "");
    }

    /**
     * To json string
     *
     * @param recentSourceListBean recentSourceListBean
     * @return String
     */
    public static String toJsonString(RecentSourceListBean recentSourceListBean) {
        String jsonString = "";
        if (recentSourceListBean == null) {
            return "";
        }
        // Only the subdirectory list is serialized, not the whole bean. A null bean or a null or
        // empty list gives "".
        List<SubdirectoryFileTypeBean> recentBeans = recentSourceListBean.getSubdirectoryFileTypeBeanList();
        if (recentBeans == null || recentBeans.isEmpty()) {
            return jsonString;
        }
        Gson gson = new Gson();
        jsonString = gson.toJson(recentBeans);
        return jsonString;
    }

    /**
     * set button width
     *
     * @param hwButton button
     * @param context context
     */
    public static void setButtonWidth(HwButton hwButton, Context context) {
        if (context != null) {
            int isLandscape = 0;
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isLandscape = 1;
            }
            int screenWdith = getScreenWidth(context);
            ViewGroup.LayoutParams buttonParams = ViewUtils3.getLayoutParams(hwButton);
            // A quarter of the screen width in landscape on a non-tablet, or on a tablet in
            // multi-window. Otherwise half. Example: a 1080 px display gives 270 or 540.
            if ((isLandscape != 0 && !DensityUtils.isTablet(context))
                    || (DensityUtils.isTablet(context) && AppUtils.isInMultiWindow(
                    ActivityCallbacks.getCurrentActivity()))) {
                buttonParams.width = screenWdith / 4;
            } else {
                buttonParams.width = screenWdith / 2;
            }
            hwButton.setLayoutParams(buttonParams);
        } else {
            FilesLogger.e("HiDiskCommonUtil", "setButtonWidthForAll context is null");
        }
    }

    /**
     * set bottom button
     *
     * @param context context
     * @param bottomLayout layout
     * @param bottomButton button
     * @param buttonWidth weight
     */
    public static void setupBottomButton(Context context, RelativeLayout bottomLayout, HwButton bottomButton, int buttonWidth) {
        // Does nothing unless the cloud sync flag is set.
        if (context == null || bottomLayout == null || bottomButton == null || !AppContextHolder.getInstance().isBlurSupported()) {
            return;
        }
        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        //底部可操作按钮的底部边距
        bottomLayoutParams.bottomMargin = dpToPx(context, 16);
        bottomLayout.setLayoutParams(bottomLayoutParams);

        // A width of 0 means the 164dp default. Any other value is taken as pixels.
        if (buttonWidth == 0) {
            //底部按钮的宽度
            buttonWidth = dpToPx(context, 164);
        }
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bottomButton.setLayoutParams(buttonLayoutParams);
    }

    /**
     * setMenuItemVisbility
     *
     * @param menu Menu
     * @param groupId group id
     * @param visible false
     */
    public static void setMenuItemHidden(Menu menu, int groupId, boolean visible) {
        // Hides the group only outside edit mode and in portrait. Otherwise the menu is left
        // unchanged.
        if (!isEditMode && (!isLandscape(AppContextHolder.getInstance().getContext()))) {
            MenuUtils.setMenuGroupVisible(menu, groupId,false);
        }
    }

    /**
     * isCollectionEmpty
     *
     * @param collection Collection
     * @return the result of isCollectionEmpty
     */
    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.size() == 0;
    }

    /**
     * toRoundedBitmap
     *
     * @param sourceBitmaps bitmap
     * @param round float
     * @return the result of toRoundedBitmap
     */
    public static Bitmap toRoundedBitmap(Bitmap sourceBitmaps, float round) {
        if (sourceBitmaps == null) {
            return null;
        }
        Bitmap sourceBitmap = sourceBitmaps;
        // A zero width or height makes createBitmap throw IllegalArgumentException.
        Bitmap shaderBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas shaderCanvas = new Canvas(shaderBitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        paint.setFilterBitmap(false);

        // Draws an opaque rounded-rect mask. round is the corner radius in pixels for both x and
        // y.
        shaderCanvas.drawRoundRect(rectF, round, round, paint);

        // SRC_IN keeps source pixels only where the mask is opaque, so the corners become
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        shaderCanvas.drawBitmap(sourceBitmap, rect, rect, paint);

        // Always a new ARGB_8888 bitmap of the same size. The source is left as is.
        return shaderBitmap;
    }

    /**
     * setNoSplitLine
     *
     * @param actionBar ActionBar
     */
    public static void setNoSplitLine(ActionBar actionBar) {
        if (!isEditMode && actionBar != null) {
            int noSplitLineOptValue = 0;
            try {
                // Read by reflection because the field is not in the platform ActionBar. When it
                // is absent, the value stays 0 and the action bar is left unchanged.
                Field noSplitLineOpt = ActionBar.class.getField("DISPLAY_HW_NO_SPLIT_LINE");
                noSplitLineOptValue = noSplitLineOpt.getInt(null);
            } catch (NoSuchFieldException e) {
                FilesLogger.e("HiDiskCommonUtil", "NoSuchFieldException:" + "DISPLAY_HW_NO_SPLIT_LINE");
            } catch (Exception e) {
                FilesLogger.e("HiDiskCommonUtil", "reflect get split_line error");
            }
            if (noSplitLineOptValue  != 0){
                // setDisplayOptions(int) replaces all display options with this single value. It
                // runs only when the reflected field was found and is non-zero.
                actionBar.setDisplayOptions(noSplitLineOptValue);
            }
        }
    }

    /**
     * setViewWhiteBackground
     *
     * @param activity Activity
     * @param view View
     */
    public static void setViewWhiteBackground(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        Resources resources = activity.getResources();
        if (resources == null || view == null) {
            return;
        }
        view.setBackgroundColor(resources.getColor(R.color.emui_white));
    }

    /**
     * getActionBarHeight
     *
     * @param mActivity Activity
     */
    public static int getActionBarHeight(Activity mActivity) {
        if (mActivity == null) {
            return 0;
        }
        TypedValue tv = new TypedValue();
        Resources resources = mActivity.getResources();
        if (resources == null) {
            return 0;
        }
        // Returns 0 when the theme does not resolve actionBarSize.
        if (!mActivity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return 0;
        }
        return TypedValue.complexToDimensionPixelSize(tv.data, resources.getDisplayMetrics());
    }

    /**
     * queryShareLinkRight
     *
     * @param shareLinkInterface Callback
     */
    public static void queryShareLinkRight(final Callback shareLinkInterface) {
        // Queries only when isOnboardingDone() returns true and the network may be used.
        if(!AppManager.getInstance().isOnboardingDone()){
            FilesLogger.i("HiDiskCommonUtil", "share link queryShareRight not agreementOrManageConfirmed");
            return;
        }
        if (!canUseNetwork()) {
            FilesLogger.i("HiDiskCommonUtil", "share link queryShareRight extServiceEnable is false");
            return;
        }
        // The query runs on the task scheduler, so shareLinkInterface is called back off the
        // caller's thread.
        TaskScheduler3.getInstance().submit(new BackgroundTask() {
            @Override
            public boolean syncLock() {
                return false;
            }

            @Override
            public void call() throws CloudException {
                FilesLogger.i(TAG, "share link queryShareRight supportCloudShare");
                ShareRightUtil.checkLinkShareEnabled(shareLinkInterface);
            }
        });
    }

    /**
     * spToPx
     *
     * @param context Context
     * @param spValue float
     * @return the result of spToPx
     */
    public static int spToPx2(Context context, float spValue) {
        // Returns 0 for a null context or null resources.
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return 0;
        }
        float scale = resources.getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * Jump to the storage page
     *
     * @param context context
     * @param currDir current directory
     * @param sourcePath source path
     */
    public static void openStorageActivity(Context context, String currDir, String sourcePath) {
        if (context == null) {
            return;
        }
        try {
            ActionModeState actionModeState;
            // Outside HiDiskBaseActivity, a fresh ActionModeState supplies the pre-state extras.
            if (context instanceof HiDiskBaseActivity) {
                actionModeState = ((HiDiskBaseActivity) context).getActionModeState();
            } else {
                actionModeState = new ActionModeState();
            }
            Intent intent = new Intent();
            HiCloudSafeIntent safeIntent = new HiCloudSafeIntent(intent);
            safeIntent.setClassName(context.getPackageName(), "com.huawei.hidisk.view.activity.category.StorageActivity");
            safeIntent.addCategory(Intent.CATEGORY_DEFAULT);
            safeIntent.setType("filemanager.dir/*");
            // This replaces the component from setClassName above, so the package named here is
            // the one that gets started.
            safeIntent.setComponent(new ComponentName("com.huawei.filemanager", "com.huawei.hidisk.view.activity.category.StorageActivity"));
            safeIntent.putExtra("key_from", "key_from_file_detail");
            safeIntent.putExtra("key_from_detail_pre_state", actionModeState.getDetailPreState());
            safeIntent.putExtra("key_pre_option_path", actionModeState.getPreOptionPath());
            safeIntent.putExtra("curr_dir", currDir);
            safeIntent.putExtra("src_path", sourcePath);
            // Added last, so pick-file extras with the same keys overwrite the ones set above.
            addPickFileParams(context, safeIntent);
            context.startActivity(safeIntent);
        } catch (ActivityNotFoundException e) {
            FilesLogger.d(TAG, "StorageActivity ActivityNotFound");
        } catch (Exception e) {
            FilesLogger.e(TAG, "toStorage: " + e.toString());
        }
    }

    public static void addPickFileParams(Context context, Intent intent) {
        // Only IManageable contexts add extras. A null bundle adds nothing.
        if(context instanceof IManageable){
            Bundle pickFileParamsBundle =  ((IManageable) context).getPickFileParams();
            if(pickFileParamsBundle != null){
                intent.putExtras(pickFileParamsBundle);
            }
        }
    }

    /**
     * set progress button width
     *
     * @param hwButton button
     * @param context context
     */
    public static void setProgressButtonWidth(HwProgressButton hwButton, Context context) {
        // No null checks: hwButton must not be null, and its percentage view is capped at a
        // quarter of the display width.
        int screenWdith = getScreenWidth(context);
        hwButton.getPercentage().setMaxWidth(screenWdith / 4);
    }

    /**
     * 埋点上报，用于统计菜单点击
     * @param menuId 菜单id
     * @param from 进入文件管理入口
     * @param fileItem 文件
     */
    public static void reportMenuClick(int menuId, String from, CommonFileBean fileItem){
        LinkedHashMap<String, String> eventMap = new LinkedHashMap<String, String>();
        // LinkedHashMap keeps isFrom as the first entry in the reported map.
        eventMap.put(IS_FROM, from);
        addReportBI2(eventMap);
        // Every matched menu reports the same id to both analytics calls. An unmatched id reports
        // nothing.
        if (menuId == R.id.menu_share_button) {
            //分享
            reportHiAnalyticsEvent(113, eventMap);
            UBAAnalyze.onEvent("PVF", String.valueOf(113),
                    "1", "8", eventMap);
        } else if (menuId == R.id.menu_open_type || menuId == R.id.menu_cloud_open_type) {
            //用其他方式打开
           putExtensionToMap(fileItem, eventMap);
            reportHiAnalyticsEvent(114, eventMap);
            UBAAnalyze.onEvent("PVF", String.valueOf(114),
                    "1", "8", eventMap);
        }else if(menuId == R.id.menu_set_to_privacy || menuId == R.id.menu_move_to_strongbox){
            //移动到保险箱
            reportHiAnalyticsEvent(115, eventMap);
            UBAAnalyze.onEvent("PVF", String.valueOf(115),
                    "1", "8", eventMap);
        }else if(menuId == R.id.menu_upload_button || menuId == R.id.menu_upload_from_local){
            //上传至指定位置
            reportHiAnalyticsEvent(116, eventMap);
            UBAAnalyze.onEvent("PVF", String.valueOf(116),
                    "1", "8", eventMap);
        }else if(menuId == R.id.menu_bookmark){
            //添加收藏
            reportHiAnalyticsEvent(117, eventMap);
            UBAAnalyze.onEvent("PVF", String.valueOf(117),
                    "1", "8", eventMap);
        }else if(menuId == R.id.menu_details || menuId == R.id.menu_category_details){
            //详情
            reportHiAnalyticsEvent(120, eventMap);
            UBAAnalyze.onEvent("PVF", String.valueOf(120),
                    "1", "8", eventMap);
        }else if(isRenameMenu(menuId)) {
            //重命名
            reportHiAnalyticsEvent(121, eventMap);
            UBAAnalyze.onEvent("PVF", String.valueOf(121),
                    "1", "8", eventMap);
        }else if(menuId == R.id.menu_set_as){
            //设为
            reportHiAnalyticsEvent(122, eventMap);
            UBAAnalyze.onEvent("PVF", String.valueOf(122),
                    "1", "8", eventMap);
        }else if(menuId == R.id.menu_shortcut){
            //添加快捷方式到桌面
            reportHiAnalyticsEvent(123, eventMap);
            UBAAnalyze.onEvent("PVF", String.valueOf(123),
                    "1", "8", eventMap);
        }else if(menuId == R.id.menu_select_button){
            //选择按钮
            reportHiAnalyticsEvent(124, eventMap);
            UBAAnalyze.onEvent("PVF", String.valueOf(124),
                    "1", "8", eventMap);
        }
    }

    public static void putExtensionToMap(CommonFileBean fileItem, LinkedHashMap<String,String> eventMap){
        // A null file item leaves the map unchanged.
        if(fileItem != null){
            String houzhui = fileItem.getFileExtension();
            eventMap.put("houzhui", houzhui);
        }
    }

    /**
     * 埋点上报，用于统计多选操作
     * @param position 菜单索引
     * @param menuId 统计id
     * @param from 进入文件管理入口
     */
    public static void reportMultiModeOperation(int position, int menuId, String from){
        try {
            // Both analytics calls receive the same JSON string. A JSONException skips both.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(IS_FROM, from);
            jsonObject.put("operation", getMenuLabel(position));
            reportEventWithValue(menuId, "MultiModeOperationReport", jsonObject.toString());
            UBAAnalyze.onEventWithValue("PVF", String.valueOf(menuId), "1",
                    "8", "MultiModeOperationReport", jsonObject.toString());
        } catch (JSONException e) {
            FilesLogger.e("HiDiskCommonUtil", "reportMultiModeOptionBI JSONException: " + e.toString());
        }
    }


    /**
     * save sort info, four bits per path position
     *
     * @param pathPosition position
     * @param sortType type
     */
    public static void saveSortInfo(int pathPosition, long sortType) {
        if (pathPosition < 0) {
            return;
        }
        long lastSortInfo = getSortInfoValue();
        // Four bits per path position, so positions 0 to 15 fit in the long. Java masks a long
        // shift distance to six bits, so position 16 shifts by 64, which is 0, and lands on
        // position 0. sortType must be 0 to 15, or it spills into the next position. Example:
        // position 2, type 3 gives 3 << 8 = 0x300.
        long shiftSortType = sortType << (4 * pathPosition);
        // Clears only this position's nibble and keeps the others. Example: last 0x0F52, position
        // 2, type 3: the mask ~0xF00 leaves 0x0052, and OR 0x300 gives 0x0352.
        long curSortInfo = ((~(15L << (4 * pathPosition))) & lastSortInfo)
                | shiftSortType;
        FilesLogger.i("HiDiskCommonUtil", "sortType = " + lastSortInfo + " ; position = " + pathPosition + " ; type = " + sortType);
        // The cache is updated before the preferences write. commit() is synchronous and its
        // result is not checked.
        allSortInfo = curSortInfo;
        HiDiskCommonUtil.defaultSortInfo = curSortInfo;
        SharedPreferences sortInfo = SpUtil.getProtectedSharedPreferences(AppContextHolder.getInstance().getContext(), "sortInfo",
                Context.MODE_PRIVATE);
        sortInfo.edit().putLong("allSortInfo", curSortInfo).commit();
    }

    /**
     * listview setChoiceMode
     *
     * @param listView ListView
     */
    public static void setListChoiceMode(ListView listView) {
        if (listView == null) {
            return;
        }
        // Below Lollipop the list's choice mode is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setChoiceMode(8);
        }
    }

    /**
     * Adds a private window flag through reflection.
     *
     * @param window Window
     */
    public static void addWindowPrivateFlags(final Window window) {
        try {
            Class<?> windowClass = Class.forName("android.view.Window");
            // addPrivateFlags is a hidden Window method, so it is reached only by reflection. Any
            // failure is logged and the window is left unchanged.
            Method addPrivateFlagsMthd = windowClass.getDeclaredMethod("addPrivateFlags", int.class);
            // Made accessible before invoke, or invoke throws IllegalAccessException.
            AccessController.doPrivileged(new SetAccessibleMethodAction7(addPrivateFlagsMthd));
            addPrivateFlagsMthd.invoke(window, 524288);

        } catch (Exception ex) {
            FilesLogger.e("HiDiskCommonUtil", "addPrivateFlags exception: " + ex.toString());
        }
    }

    /**
     * Run through AccessController.doPrivileged to make a reflected method accessible. It always
     * returns null.
     */
    public static class SetAccessibleMethodAction7 implements PrivilegedAction {

        public Method method;

        public SetAccessibleMethodAction7(Method method) {
            this.method = method;
        }

        @Override
        public Object run() {
            method.setAccessible(true);
            return null;
        }
    }

    /**
     * Same as SetAccessibleMethodAction, for a reflected field.
     */
    public static class SetAccessibleFieldAction6 implements PrivilegedAction {
        public Field mField;

        public SetAccessibleFieldAction6(Field field) {
            this.mField = field;
        }

        @Override
        public Object run() {
            mField.setAccessible(true);
            return null;
        }
    }

    public static int compareByTimeAndName(CommonFileBean o1, CommonFileBean o2, Collator collator) {
        long lastModified1 = o1.getLastModified();
        long lastModified2 = o2.getLastModified();
        // Newer files sort first. On equal times, names are lower-cased in English and compared
        // with the collator, and a null name compares as "".
        if (lastModified1 > lastModified2) {
            return -1;
        }
        if (lastModified1 < lastModified2) {
            return 1;
        }
        return collator.compare(o1.getFileName() == null ? "" : o1.getFileName().toLowerCase(new Locale("en")), o2.getFileName() == null ? "" : o2.getFileName().toLowerCase(new Locale("en")));
    }

    public static void saveAutoUploadSetting(Context context, Boolean uploadStatus) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = PrefsUtil.getSharedPreferences(context, "sp_auto_upload", 0).edit();
        if (editor != null) {
            // The setting is pushed to AppManager before it is written to preferences.
            AppManager.getInstance().setAutoUploadData(uploadStatus.booleanValue());
            editor.putBoolean("key_auto_upload", uploadStatus).apply();
        }
    }

    public static String appendDateToFileName(String originalFileName, SimpleDateFormat sdf) {
        int formatLength;
        if (TextUtils.isEmpty(originalFileName) || sdf == null) {
            return originalFileName;
        }
        // truncateText receives the pattern length, not the length of the formatted date. Example:
        // "yyyyMMdd" gives 8.
        if (sdf.toPattern() != null) {
            formatLength = sdf.toPattern().length();
        } else {
            formatLength = 0;
        }
        String truncatedStr;
        String dateStr;
        // A dot at index 0 is not treated as an extension separator. The date goes before the
        // extension, or at the end when there is none.
        int index = originalFileName.lastIndexOf(".");
        if (index > 0) {
            truncatedStr = truncateText(originalFileName.substring(0, index), formatLength);
            String fileType = originalFileName.substring(index + 1);
            dateStr = sdf.format(new Date(System.currentTimeMillis()));
            originalFileName = truncatedStr + dateStr + "." + fileType;
        } else {
            truncatedStr = truncateText(originalFileName, formatLength);
            dateStr = sdf.format(new Date(System.currentTimeMillis()));
            originalFileName = truncatedStr + dateStr;
        }
        return originalFileName;
    }

    public static boolean containsFileId(ArrayList<CloudFileInfo> cloudFileItems) {
        if (cloudFileItems == null || cloudFileItems.isEmpty()) {
            return false;
        }
        CopyOnWriteArrayList<String> fileIdList = RecentSourceCache.getFileIdList();
        if (fileIdList == null || fileIdList.isEmpty()) {
            return false;
        }
        // Returns on the first match. Iterating a CopyOnWriteArrayList walks a snapshot, so
        // concurrent changes to the cache list cannot throw here.
        Iterator it = cloudFileItems.iterator();
        while (it.hasNext()) {
            String fileItemId = ((CloudFileInfo) it.next()).getFileId();
            Iterator it2 = fileIdList.iterator();
            while (it2.hasNext()) {
                if (((String) it2.next()).equals(fileItemId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String formatDate(Date date, String template) {
        CharSequence charSequence = DateFormat.format(template, date);
        // Any CharSequence that is not a String becomes "".
        return charSequence instanceof String ? (String) charSequence : "";
    }

    public static String formatDateTime(Date date) {
        Context context = AppManager.getInstance().getContext();
        // Null dates give "".
        if (date == null) {
            return "";
        }
        return DateUtils.formatDateTime(context, date.getTime(), HiDiskCommonUtil.getDefaultFlags());
    }

    public static Uri getFileUri(String path, Context context, boolean forceSkipStorage) {
        if (context == null) {
            context = AppManager.getInstance().getContext();
        }
        File file = new File(path);
        Uri uri = MediaUriHelper.getInfoWithShareUri(file, false).getUri();
        // The media record wins whenever it has a Uri. With forceSkipStorage set, its result is
        // returned even when it is null, so no fallback is tried.
        if (uri != null || forceSkipStorage) {
            return uri;
        }
        if (EmuiUtils.getEmuiApiLevel() < 21) {
            return Uri.fromFile(file);
        }
        if (context != null) {
            return FileProvider.getUriForFile(context, "com.huawei.filemanager.share.fileprovider", file);
        }
        return null;
    }

    public static Intent buildFileSelectIntent(ArrayList<Uri> uris, ArrayList<String> names) {
        Intent intent = new Intent();
        intent.putExtra("key_is_from_a_file_manager_return", true);
        // With no Uris, only the marker extra is set, and no grant flags are added.
        if (uris == null || uris.isEmpty()) {
            return intent;
        }
        intent.putParcelableArrayListExtra("select-item-list", uris);
        if (EmuiUtils.getEmuiApiLevel() >= 21) {
            ClipData clipData = null;
            // Null Uris are skipped. The first non-null Uri creates the ClipData and the rest are
            // appended. If all are null, null is passed to setClipData.
            for (Uri uri : uris) {
                if (uri != null) {
                    if (clipData == null) {
                        clipData = ClipData.newRawUri(null, uri);
                    } else {
                        clipData.addItem(new ClipData.Item(uri));
                    }
                }
            }
            intent.setClipData(clipData);
        }
        if (names == null || names.isEmpty()) {
            // grant read and write permission on the returned URIs
            intent.addFlags(3);
            return intent;
        }
        String[] nameList = new String[names.size()];
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            // A null name becomes "", so the array stays the same length as the names list.
            if (name == null) {
                name = "";
            }
            nameList[i] = name;
        }
        intent.putExtra("file_name_list", nameList);
        intent.addFlags(3);
        return intent;
    }

    public static int getSelectResultCode(Intent result, boolean isSystemFileManager2Back) {
        if (isSystemFileManager2Back) {
            if (result == null) {
                return 1003;
            }
            // Result code 1003 is returned only for the system file manager path when there is
            // neither a data Uri nor a "select-item-list" extra. Every other case returns -1, the
            // value of Activity.RESULT_OK.
            if (result.getData() == null) {
                Bundle bundle = result.getExtras();
                if (bundle == null || !bundle.containsKey("select-item-list")) {
                    return 1003;
                }
            }
        }
        return -1;
    }

    public static ApplicationInfo getApplicationInfo2(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 1);
                if (packageInfo != null) {
                    return packageInfo.applicationInfo;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            FilesLogger.e("HiDiskCommonUtil", "NameNotFoundException");
        }
        // Returns null when there is no package manager, no package info, or the package is not
        // found.
        return null;
    }

    public static void detectFileType(CommonFileBean fileItem, String suffix, String mimeType) {
        detectFileTypeWithOption(fileItem, suffix, mimeType, true);
        applyMimeType(fileItem, mimeType);
    }

    public static void detectFileTypeWithOption(CommonFileBean fileItem, String suffix, String mimetype, boolean checkMimetype) {
        // A recognised image, audio or video MIME type wins over the suffix. Otherwise the suffix
        // and MIME checks run in this order: .apk, then document, then compressed, then the
        // fallback.
        if (checkMimetype && applyMimeType(fileItem, mimetype)) {
            return;
        }
        if (suffix.endsWith(".apk")) {
            fileItem.setFileType((byte) 5);
        } else if (RecentSourceCache.isDocument(suffix, mimetype)) {
            fileItem.setFileType((byte) 4);
        } else if (RecentSourceCache.isCompressedFile(mimetype)) {
            fileItem.setFileType((byte) 3);
        } else {
            fileItem.setFileType((byte) 6);
        }
    }

    public static boolean applyMimeType(CommonFileBean fileItem, String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return false;
        }
        // These are prefix matches. Only images also set the picture flag.
        if (mimeType.startsWith("image")) {
            fileItem.setFileType((byte) 0);
            fileItem.setPicture(true);
            return true;
        } else if (mimeType.startsWith("audio")) {
            fileItem.setFileType((byte) 1);
            return true;
        } else if (!mimeType.startsWith("video")) {
            return false;
        } else {
            fileItem.setFileType((byte) 2);
            return true;
        }
    }

    public static void adjustViewForDisplay(Activity activity, View targetView, boolean isImmersiveStyleSetting) {
        if (targetView == null) {
            FilesLogger.e("HiDiskCommonUtil", "view is null");
        } else if (RotationUtil.isImmersiveEnabled(activity) && RotationUtil.isNavigationBarVisible((Context) activity) && immersiveSupported) {
            adjustViewForRotation(activity, targetView, isImmersiveStyleSetting, 0);
        }
    }

    public static void setViewMargins(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        ViewGroup.LayoutParams viewParams = view.getLayoutParams();
        if (viewParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) viewParams).setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        } else if (viewParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) viewParams).setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        } else if (viewParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) viewParams).setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        } else if (viewParams instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) viewParams).setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        }
        // Layout params of other types keep their margins, but they are still reassigned, which
        // requests a new layout.
        view.setLayoutParams(viewParams);
    }

    public static void adjustViewForRotation(Activity activity, View mView, boolean isImmersiveStyleSetting, int bottomMargin) {
        if (activity != null) {
            int currentRotation = RotationUtil.getRotation(activity);
            int navBarHeight = RotationUtil.getNavigationBarHeight(activity);
            int shouldStayMargin = 1;
            // shouldStayMargin stays 1 only in tablet mode with a tablet aspect ratio or a large
            // screen. Outside that case, multi-window mode zeroes the navigation bar height.
            if (!isTabletMode(activity) || (!UIUtil.isTabletAspectRatio(activity) && !DeviceUtils.isLargeScreen())) {
                shouldStayMargin = 0;
            }
            if (isInMultiWindow(activity) && shouldStayMargin == 0) {
                navBarHeight = 0;
            }
            boolean isCreateShortcut = RotationUtil.isNavigationBarVisible(activity) && isImmersiveStyleSetting;
            // Rotation 1 is 90 degrees and 3 is 270 degrees, as the log tags show. Any other value
            // is handled as portrait.
            if (1 == currentRotation) {
                FilesLogger.d("HiDiskCommonUtil", "ROTATION_90");
                setPaddingByLayout(activity, isCreateShortcut, mView, navBarHeight, bottomMargin);
            } else if (3 == currentRotation) {
                FilesLogger.d("HiDiskCommonUtil", "ROTATION_270");
                adjustViewForNavBar(activity, isCreateShortcut, mView, navBarHeight, bottomMargin);
            } else {
                FilesLogger.d("HiDiskCommonUtil", "portrait");
                if (shouldStayMargin != 0 || (!activity.isInMultiWindowMode() && isImmersiveStyleSetting)) {
                    setViewMargins(mView, 0, navBarHeight, 0, bottomMargin);
                } else {
                    setViewMargins(mView, 0, 0, 0, bottomMargin);
                }
            }
        }
    }

    public static void adjustViewForNavBar(Context context, boolean isCreateShortcut, View mView, int navBarHeight, int bottomMargin) {
        if (isCreateShortcut) {
            adjustViewMarginsForDevice(context, mView, navBarHeight, bottomMargin);
        } else if (RotationUtil.hasNavigationBar(context)) {
            // Foldables in full-screen state get no right margin. Otherwise the navigation bar
            // height is reserved on the right.
            if (AppConfig.getScreenState() == AppConfig.getFullScreenState() && AppConfig.isFoldableDevice()) {
                setViewMargins(mView, 0, 0, 0, bottomMargin);
            } else {
                setViewMargins(mView, 0, 0, navBarHeight, bottomMargin);
            }
        } else if (AppConfig.isNavigationBarOnRight()) {
            setViewMargins(mView, 0, 0, navBarHeight, bottomMargin);
        } else {
            setViewMargins(mView, 0, 0, 0, bottomMargin);
        }
    }

    public static void adjustViewMarginsForDevice(Context context, View mView, int topMargin, int bottomMargin) {
        if (RotationUtil.hasNavigationBar(context)) {
            if (AppConfig.getScreenState() == AppConfig.getFullScreenState() && AppConfig.isFoldableDevice()) {
                setViewMargins(mView, 0, topMargin, 0, bottomMargin);
            } else {
                // Here the top margin value is reused as the right margin.
                setViewMargins(mView, 0, topMargin, topMargin, bottomMargin);
            }
        } else {
            setViewMargins(mView, 0, topMargin, 0, bottomMargin);
        }
    }

    public static String buildUniqueFileName(String oldFileName, int index, ArrayList<String> fileNames) {
        // 46 is the character code of '.'. A dot at position 0 (".nomedia") does not count as an
        // extension, so the whole name gets the "(n)" suffix.
        int dotIndex = oldFileName.lastIndexOf(46);
        String newFileType;
        String newFileName;
        String baseName;
        if (dotIndex > 0) {
            newFileName = oldFileName.substring(0, dotIndex);
            newFileType = oldFileName.substring(dotIndex);
        } else {
            newFileType = "";
            newFileName = oldFileName;
        }
        // For index 2 and up, the incoming name already carries "(n)" from the previous round, so
        // everything from its last "(" onward is dropped. Example: "a(1).txt" at index 2 becomes
        // "a" + "(2).txt".
        if (index > 1) {
            baseName = oldFileName.substring(0, oldFileName.lastIndexOf("("));
        } else {
            baseName = newFileName;
        }
        String suffix = "(" + index + ")" + newFileType;
        String candidate = baseName + suffix;
        // An over-long candidate keeps the first 250 - suffix.length() characters of the old
        // name and then the suffix, so the result is exactly 250 characters long.
        if (FileDeleter.isNameTooLong(candidate)) {
            candidate = oldFileName.substring(0, MAX_LENGTH - suffix.length()) + suffix;
        }
        // The lock is a ReentrantLock, so the recursive call below re-acquires it on the same
        // thread without blocking. Each name check and its recursive retries therefore run as one
        // unit against other callers.
        lock.lock();
        try {
            if (containsIgnoreCase(candidate, fileNames)) {
                candidate = buildUniqueFileName(candidate, index + 1, fileNames);
            }
            return candidate;
        } finally {
            lock.unlock();
        }
    }

    public static int getRemainingDays(long targetTime, long beginTime, boolean isMore) {
        // Elapsed time is counted in whole days, and integer division truncates toward zero.
        // Example: 3.5 days elapsed gives 30 - 3 = 27. An elapsed time under one day in either
        // direction gives 30.
        int dayNum = 30 - ((int) ((targetTime - beginTime) / 86400000));
        if (dayNum > 30) {
            return 30;
        }
        // A target earlier than the begin time gives more than 30 and is capped at 30. A count
        // below zero is clamped to 0 only when isMore is set; otherwise the negative value is
        // returned.
        return (dayNum >= 0 || !isMore) ? dayNum : 0;
    }

    public static int getPercent(long exactDivisor, long base) {
        if (base == 0) {
            return 0;
        }
        if (exactDivisor <= base) {
            return (int) ((100 * exactDivisor) / base);
        }
        // When exactDivisor exceeds base, this evaluates to 100, so the result never exceeds 100
        // for non-negative inputs. Example below the cap: 1 of 3 gives 33, truncated.
        return (int) ((100 * base) / base);
    }

    public static void notifyMediaScan(ArrayList<String> singleFiles, ArrayList<String> parentFolders, String desFolder) {
        Context context = AppManager.getInstance().getContext();
        int mParentFolderSize = 0;
        int mSingleFilesSize = singleFiles != null ? singleFiles.size() : 0;
        if (parentFolders != null) {
            mParentFolderSize = parentFolders.size();
        }
        // At 100 or more folders, or 1000 or more single files, one full scan replaces the
        // per-path scans. The desFolder scan is also skipped on that path.
        if (mParentFolderSize >= 100 || mSingleFilesSize >= 1000) {
            FilesLogger.i("HiDiskCommonUtil", "notifyMedia scan all");
            MediaScanner.scanAll(context);
            return;
        }
        notifyMediaScanPaths(context, singleFiles, parentFolders);
        if (desFolder != null) {
            FilesLogger.i("HiDiskCommonUtil", "notifyMedia scan desFolder path: " + desFolder);
            MediaScanner.scanPath(context, desFolder, false, true);
        }
    }

    public static void notifyMediaScanPaths(Context context, ArrayList<String> singleFiles, ArrayList<String> parentFolders) {
        String parentFolder;
        int i = 0;
        if (parentFolders != null) {
            for (int i2 = 0; i2 < parentFolders.size(); i2++) {
                parentFolder = parentFolders.get(i2);
                if (parentFolder != null) {
                    FilesLogger.i("HiDiskCommonUtil", "notifyMedia scan parent path is: " + parentFolder);
                    MediaScanner.scanPath(context, parentFolder, false, true);
                }
            }
        }
        if (singleFiles != null) {
            FilesLogger.i("HiDiskCommonUtil", "notifyMedia scan single file total is: " + singleFiles.size());
            while (i < singleFiles.size()) {
                parentFolder = singleFiles.get(i);
                if (parentFolder != null) {
                    FilesLogger.i("HiDiskCommonUtil", "notifyMedia scan single path is: " + parentFolder);
                    // The second flag is true for single files and false for folders, matching the
                    // isDirectory() ^ true passed in notifyFilesChanged.
                    MediaScanner.scanPath(context, parentFolder, true, true);
                }
                i++;
            }
        }
    }

    public static void notifyFilesChanged(Context context, ArrayList<FileItem2> srcFileList, String desFolder, ArrayList<File> desFileList) {
        if (context != null && srcFileList != null && desFolder != null) {
            FilesLogger.i("HiDiskCommonUtil", "srcFileList size = " + srcFileList.size());
            // With more than 1000 items, only the destination folder is scanned, and the method
            // returns without sending the refresh broadcast.
            if (srcFileList.size() > 1000) {
                MediaScanner.scanPath(context, desFolder, false, true);
                return;
            }
            Iterator it = srcFileList.iterator();
            while (it.hasNext()) {
                FileItem2 fileItem = (FileItem2) it.next();
                if (fileItem != null) {
                    String fileName = fileItem.getFileName();
                    String desFilePath = desFolder + File.separator + fileName;
                    MediaScanner.scanPath(context, desFilePath, true, true);
                }
            }
            // desFileList is dereferenced without a null check, so callers must pass a list,
            // possibly empty.
            if (!desFileList.isEmpty()) {
                for (int i = 0; i < desFileList.size(); i++) {
                    File file = desFileList.get(i);
                    if (file != null) {
                        MediaScanner.scanPath(context, file.getPath(), file.isDirectory() ^ true, true);
                    }
                }
            }
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(new SafeIntent(new Intent("com.huawei.hidisk.refresh")));
        }
    }

    public static String getOperationMessage(int opType, Context context, String destOperation, String opFinished, String toastMsg) {
        String locale = LocaleUtil.getLanguage();
        // For Swahili ("sw"), destOperation and opFinished swap places before formatting, so both
        // take each other's slot in every message below.
        if (!TextUtils.isEmpty(locale) && locale.equals("sw")) {
            String temp = opFinished;
            opFinished = destOperation;
            destOperation = temp;
        }
        // Only op types 26 through 32 produce a message; any other type yields "".
        if (opType == 26) {
            return context.getString(R.string.download_second_line_msg, new Object[]{destOperation, opFinished, toastMsg});
        }
        if (opType == 27) {
            return context.getString(R.string.copied_second_line_msg, new Object[]{destOperation, opFinished});
        }
        if (opType == 28) {
            return context.getString(R.string.moved_second_line_msg, new Object[]{destOperation, opFinished});
        }
        if (opType == 29) {
            return context.getString(R.string.recovered_second_line_msg, new Object[]{destOperation, opFinished, toastMsg});
        }
        if (opType == 30) {
            return context.getString(R.string.compress_second_line_msg, new Object[]{destOperation, opFinished, toastMsg});
        }
        if (opType == 31) {
            return context.getString(R.string.extract_second_line_msg, new Object[]{destOperation, opFinished, toastMsg});
        }
        if (opType == 32) {
            return context.getString(R.string.saved_second_line_msg, new Object[]{destOperation, opFinished, toastMsg});
        }
        return "";
    }

    public static final String getRecentAppName(String packageName, String defaultApkName, Resources res) {
        String tempPackageName;
        if (packageName == null) {
            return defaultApkName;
        }
        // Later checks override earlier ones, so "com.huawei.cloud" always maps to the drive name
        // when resources are given. Without resources, the default name is returned.
        if (res == null || !"com.huawei.HwMultiScreenShot".equalsIgnoreCase(packageName)) {
            tempPackageName = defaultApkName;
        } else {
            tempPackageName = res.getString(R.string.hidisk_screenshot_display_name);
        }
        if (res != null && "com.huawei.android.instantshare".equalsIgnoreCase(packageName) && AppConfig.isHonor) {
            tempPackageName = res.getString(R.string.recent_app_huaweishare_in_honor);
        }
        if (res == null || !"com.huawei.cloud".equalsIgnoreCase(packageName)) {
            return tempPackageName;
        }
        return res.getString(R.string.hidisk_my_drive);
    }

    public static void setSortArrowLabels(SortCategory fileFlags, String[] resOptionItems, String[] currentFlags, int sortType, Resources resources) {
        for (int i = 0; i < resOptionItems.length; i++) {
            currentFlags[i] = resOptionItems[i];
        }
        int flag = getSortFlag(fileFlags, sortType);
        String switchState;
        if (hasFlag4(fileFlags, sortType)) {
            switchState = resources.getString(R.string.up_arrow);
        } else {
            switchState = resources.getString(R.string.down_arrow);
        }
        // The flag-to-slot mapping is fixed: 1 is slot 0 (name), 3 is slot 1 (date), 2 is slot 2
        // (size), and 0 is slot 3 (type). currentFlags needs at least four slots and as many as
        // resOptionItems.
        switch (flag) {
            case 0:
                // Type sorting shows a check mark instead of a direction arrow. The exact " √ "
                // text is what updateSortAccessibility looks for.
                currentFlags[3] = currentFlags[3] + " √ ";
                return;
            case 1:
                currentFlags[0] = currentFlags[0] + switchState;
                return;
            case 2:
                currentFlags[2] = currentFlags[2] + switchState;
                return;
            case 3:
                currentFlags[1] = currentFlags[1] + switchState;
                return;
            default:
                return;
        }
    }

    public static void bindSortListView(AlertDialogWrapper dialog, final SortCategory fileFlags, final int sortType, final Resources resources) {
        ListView listView = getDialogListView(dialog);
        if (listView == null) {
            FilesLogger.i("HiDiskCommonUtil", "sort dialog listView get null");
            return;
        }
        final ListView listViewF = listView;
        // ListView reuses row views while scrolling, so descriptions are reapplied on every scroll
        // change.
        listViewF.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                updateSortAccessibility(listViewF, fileFlags, sortType, resources);
            }
        });
        // Rows exist only after layout, so the first pass is posted rather than run immediately.
        listViewF.post(new Runnable() {
            @Override
            public void run() {
                updateSortAccessibility(listViewF, fileFlags, sortType, resources);
            }
        });
    }

    public static String getSortDescription(SortCategory fileFlags, int sortType, Resources resources) {
        int flag = getSortFlag(fileFlags, sortType);
        boolean ascending = hasFlag4(fileFlags, sortType);
        switch (flag) {
            case 0:
                return resources.getString(R.string.menu_type) + "," + resources.getString(R.string.checked);
            case 1:
                return ascending ? resources.getString(R.string.menu_name) + resources.getString(R.string.sort_asc) : resources.getString(R.string.menu_name) + resources.getString(R.string.sort_desc);
            case 2:
                return ascending ? resources.getString(R.string.menu_size) + resources.getString(R.string.sort_asc) : resources.getString(R.string.menu_size) + resources.getString(R.string.sort_desc);
            case 3:
                return ascending ? resources.getString(R.string.menu_data) + resources.getString(R.string.sort_asc) : resources.getString(R.string.menu_data) + resources.getString(R.string.sort_desc);
            default:
                return "";
        }
    }

    public static void updateSortAccessibility(ListView listView, SortCategory fileFlags, int sortType, Resources resources) {
        if (listView != null) {
            String description = getSortDescription(fileFlags, sortType, resources);
            for (int index = 0; index < listView.getChildCount(); index++) {
                View view = listView.getChildAt(index);
                if (view != null) {
                    // Every row is cleared first, so a reused row cannot keep an earlier
                    // description. Only the row whose label carries an arrow or " √ " gets the new
                    // one.
                    view.setContentDescription("");
                    if (view instanceof TextView) {
                        CharSequence labelTxt = ((TextView) view).getText();
                        if (labelTxt != null) {
                            String label = labelTxt.toString();
                            boolean isSel = label.contains(resources.getString(R.string.up_arrow)) || label.contains(resources.getString(R.string.down_arrow)) || label.contains(" √ ");
                            if (!TextUtils.isEmpty(label) && isSel) {
                                view.setContentDescription(description);
                            }
                        }
                    }
                }
            }
        }
    }

    public static void setToolbarPadding(Toolbar toolbar) {
        if (toolbar != null) {
            int toolBarPadding = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.margin_xl);
            toolbar.setContentInsetsRelative(toolBarPadding, toolBarPadding);
            toolbar.setContentInsetsAbsolute(toolBarPadding, toolBarPadding);
        }
    }

    public static boolean isSameHash(File localFile, CommonFileBean cloudFile) {
        boolean isSameHash = false;
        try {
            String sha256 = cloudFile.getFileSHA256();
            String md5 = cloudFile.getFileMD5();
            // A non-empty SHA-256 always takes precedence, even when an MD5 is also present.
            if (!StringUtils.isNullOrEmpty(sha256)) {
                isSameHash = sha256.equals(HashUtils.computeFileHash(localFile).getHash());
            } else if (!StringUtils.isNullOrEmpty(md5)) {
                // The MD5 field is told apart by its length: 32 characters are compared with the
                // local MD5, and 64 characters are compared with a SHA-256 of the file. Any other
                // length, or any exception, leaves the result false.
                if (md5.length() == 32) {
                    isSameHash = md5.equals(HashUtils.computeFileHash(localFile).getMD5());
                } else if (md5.length() == 64) {
                    isSameHash = md5.equals(HashUtils.computeFileHash(localFile).getHash());
                }
            }
        } catch (CloudException clExp) {
            FilesLogger.e("HiDiskCommonUtil", "isSameHashValue CloudException error = " + clExp.toString());
        } catch (Exception ex) {
            FilesLogger.e("HiDiskCommonUtil", "isSameHashValue Exception error = " + ex.toString());
        }
        return isSameHash;
    }

    public static int getPathDepth(String path, int currentPathDepth) {
        // String.split drops trailing empty strings but keeps a leading one. Example: "a/b/" adds
        // 2 and "/a/b" adds 3. An empty or null path adds 1.
        return TextUtils.isEmpty(path) ? currentPathDepth + 1 : currentPathDepth + path.split("/").length;
    }

    public static boolean isFileExpired(File localFile, long localModifyTime) {
        // A positive modify time is never expired. Zero counts as current only if the file exists.
        // A negative time is always expired.
        if (localModifyTime > 0 || (localModifyTime >= 0 && localFile.exists())) {
            return false;
        }
        return true;
    }

    public static String toJsonString(List<?> list) {
        if (list == null) {
            return "";
        }
        // Both null and empty lists give "", never "[]".
        if (list.isEmpty()) {
            return "";
        }
        return new Gson().toJson(list);
    }

    public static void loadNativeAds(String[] adIds, Context context, NativeAdListener listener) {
        if (context == null) {
            return;
        }
        NativeAdLoader nativeAdLoader = new NativeAdLoader(context, adIds, 9, null);
        nativeAdLoader.setListener(listener);
        nativeAdLoader.loadAds(4, false);
    }

    public static List<INativeAd> mergeNativeAds(Map<String, List<INativeAd>> nativeAds) {
        List<INativeAd> msgList = new ArrayList<>();
        // Ads are merged in the map's key iteration order.
        for (String key : nativeAds.keySet()) {
            msgList.addAll(nativeAds.get(key));
        }
        reportRecommendedAd(msgList);
        FilesLogger.e("HiDiskCommonUtil", "onAdsLoaded size : " + msgList.size());
        return msgList;
    }

    public static boolean isDifferentApp(INativeAd curAdInfo, INativeAd newAdInfo) {
        if (curAdInfo == null || newAdInfo == null) {
            return true;
        }
        AppInfo curAppInfo = curAdInfo.getAppInfo();
        AppInfo newAppInfo = newAdInfo.getAppInfo();
        if (curAppInfo == null || newAppInfo == null) {
            return true;
        }
        // A missing ad or missing app info counts as a different app. Two null package names count
        // as the same.
        return !TextUtils.equals(curAppInfo.getPackageName(), newAppInfo.getPackageName());
    }

    public static void reportSingleEvent(int eventId) {
        reportHiAnalyticsEvent(eventId, new LinkedHashMap<String, String>());
    }

    public static void setNavBarFlag(Context context, boolean flag) {
        if (context instanceof Activity) {
            putNavBarFlag((Activity) context, flag);
        }
    }

    public static boolean isChinaRegion() {
        return RegionUtils.isChinaRegion();
    }

    // Margins of a title from dimension resources: top, the same left and right, and bottom.
    public static void setViewSizeByDimens(View view, Context context, int topRes, int sideRes, int bottomRes) {
        if (view == null || context == null) {
            return;
        }
        Resources res = context.getResources();
        int side = res.getDimensionPixelSize(sideRes);
        HiDiskCommonUtil.setViewMargins(view, side, res.getDimensionPixelSize(topRes), side,
                res.getDimensionPixelSize(bottomRes));
    }

    /** The HUAWEI ID that the cloud drive uses is signed in. */
    public static boolean isHwIdLogged() {
        return isCloudDiskLoggedIn();
    }

    /** The icon of an APK file, as a bitmap; null when the archive cannot be read. */
    public static Bitmap getApkBitmap(String apkPath) {
        Drawable icon = HiDiskCommonUtil.getAppIconByName(apkPath);
        return icon == null ? null : HiDiskCommonUtil.drawableToBitmap(icon);
    }

    public static String getCurrentTime() {
        return getCurrentTimestamp();
    }

    public static Long asLong(long value) {
        return Long.valueOf(value);
    }

    /** The same two states under HiDiskCommonUtil's enum. */
    public static void setLoadStatus(HiDiskCommonUtil.LoadState loadState) {
        setLoadStatus(LoadState.valueOf(loadState.name()));
    }
}
