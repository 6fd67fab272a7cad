package unnamed;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.android.os.BuildEx;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.CommonFileBean.DisplayMode;
import com.huawei.cloudservice.CloudAccount;
import unnamed.GuideImageAnimator.PageCallback;
import com.huawei.hidisk.common.model.been.linkshare.Share;
import com.huawei.hidisk.common.model.distributed.BaseDistributedDeviceBean;
import com.huawei.hidisk.common.view.fragment.FileManagerPrivacyFragment;
import com.huawei.uikit.hweffect.engine.HwBlurEngine;
import com.huawei.uikit.phone.hwbottomnavigationview.widget.HwBottomNavigationView;
import java.io.File;
import java.lang.reflect.Field;
import java.security.PrivilegedAction;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;
import android.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.common.model.been.recent.RecentSourceLiseNameBean;
import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.common.presenter.interfaces.IManageable;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.BaseBundle;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.hihonor.android.fsm.HwFoldScreenManagerEx;
import com.huawei.hidisk.common.model.been.RecentFileBean;
import com.huawei.hidisk.common.model.been.recent.RecentConfigBean;
import com.huawei.hidisk.common.model.been.recent.RecentSourceListBean;
import com.huawei.hidisk.common.view.adapter.AppFileConfig;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.widget.CheckBox;
import android.widget.Switch;
import com.google.gson.reflect.TypeToken;
import com.huawei.hidisk.common.model.been.FolderNickNameBean;
import java.lang.reflect.InvocationTargetException;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.hihonor.android.widget.HwWidgetUtils;
import com.huawei.hidisk.common.presenter.interfaces.QueryCloudLoginCallback;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import java.util.Iterator;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import com.huawei.hidisk.common.view.activity.HiDiskBaseActivity;
import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import java.io.Closeable;
import java.lang.reflect.Method;
import java.security.AccessController;
import android.content.ClipData;
import com.google.android.material.appbar.AppBarLayout;
import com.huawei.cloud.base.util.StringUtils;
import com.huawei.feedback.FeedbackSdkProcessor;
import com.huawei.hidisk.common.model.been.recent.SubdirectoryFileTypeBean;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.view.WindowManager;
import android.widget.CompoundButton;
import com.hihonor.android.util.SystemInfo;
import com.huawei.android.hicloud.ui.common.UnionSwitch;
import android.content.ActivityNotFoundException;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import org.json.JSONException;
import org.json.JSONObject;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentUris;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.Toast;
import com.huawei.hianalytics.v2.HiAnalytics;
import com.huawei.hicloud.base.common.HiCloudSafeIntent;
import com.huawei.hidisk.common.model.been.recent.SourceBean;
import com.huawei.hidisk.common.view.activity.FileManagerPrivacyActivity;
import android.Manifest;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.InputMethodManager;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.FileProvider;
import com.huawei.hicloud.base.cp3.dialog.RawAndroidDlg;
import com.huawei.hicloud.base.ui.RawAndroidDialog;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import android.view.Menu;
import com.huawei.hidisk.common.view.dialog.InputDialog;
import com.huawei.openalliance.ad.download.app.AppStatus;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.listeners.AppDownloadListener;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.widget.PopupMenu;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.hidisk.common.splitmode.view.fragment.FragmentProxy;
import com.huawei.openalliance.ad.inter.data.IAd;
import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;
import java.math.BigDecimal;
import android.view.accessibility.AccessibilityNodeInfo;
import com.huawei.hidisk.common.model.been.PassWordShowStatus;
import java.util.Collection;
/**
 * Common helpers for views, formatting, menus, reporting and window colours.
 */
public class HiDiskCommonUtil {
    /**
     * Used from 1.75 font scale upwards, and as the upper limit for scaled sizes below it.
     */
    private static final int DEFAULT_LARGE_FONT_SIZE = 28;
    /**
     * Base size in sp at font scale 1.0, and the fallback when no configuration is available.
     */
    private static final int DEFAULT_NORMAL_FONT_SIZE = 16;
    private static final String DELETE_TOOLBAR_NAME = "delete";
    private static final String MOVE_TOOLBAR_NAME = "move";

    /**
     * Makes the given field accessible when run.
     */
    public static class SetAccessibleAction implements PrivilegedAction {
        /**
         * The field that run() makes accessible. It is public and can be replaced before the
         * action runs.
         */
        public Field field;

        public SetAccessibleAction(Field field) {
            this.field = field;
        }

        @Override
        public Object run() {
            // Always returns null, because the action is run only for this side effect.
            field.setAccessible(true);
            return null;
        }
    }

    public enum LoadState {
        LOADING,
        DONE
    }

    /**
     * State shared by the whole process. Fields marked volatile are read and written across
     * threads. The others are expected to be touched from one thread or guarded by the locks
     * below.
     */
    public static volatile boolean isRefreshing;
    public static volatile ServiceHolder serviceHolder;
    public static volatile boolean isScanning;
    public static boolean isSearchMode;
    public static boolean isSelectMode;
    public static Share currentShare;
    public static boolean isEditMode;
    public static ArrayList<CloudFileInfo> pendingItems = new ArrayList<>();
    public static StateHolder primaryState;
    public static int currentTab;
    public static LoadState loadState;
    public static HashMap<String, CloudFileInfo> itemCache;
    public static Fragment mainFragment;
    public static Fragment detailFragment;
    public static Fragment categoryFragment;
    public static CloudFileInfo selectedItem;
    public static volatile ArrayList<CommonFileBean> selectedFiles;
    public static volatile ArrayList<RecordItem> selectedRecords;
    public static volatile CloudFileInfo currentItem;
    public static CommonFileBean currentFile;
    public static RecordItem currentRecord;
    public static int sortType;
    public static volatile CommonFileBean operatingFile;
    public static int sortOrder;
    public static volatile int taskCount;
    public static boolean darkMode;
    public static BaseDistributedDeviceBean distributedDevice;
    public static Context appContext;
    public static boolean isInitialized;
    public static boolean isForeground;
    public static View rootView;
    public static String currentPath;
    public static DialogInterface.OnCancelListener cancelListener;
    public static boolean isPaused;
    public static boolean isPickMode;
    public static ImageView topImageView;
    public static ImageView bottomImageView;
    public static Fragment currentFragment;
    public static StateHolder secondaryState;
    public static int displayMode;
    public static boolean isCopying;
    public static volatile boolean isMoving;
    public static Date lastDate;
    public static volatile boolean isDeleting;
    public static volatile boolean isCompressing;
    public static ArrayList<CloudFileInfo> itemList = new ArrayList<>();
    /**
     * Starts at -1 until a position is stored.
     */
    public static int selectedPosition = -1;
    public static final Pattern CHINESE_PATTERN = Pattern.compile("[\u4e00-\u9fa5]+");
    public static ConcurrentHashMap<String, String> pathMap = new ConcurrentHashMap<>();
    public static final ReentrantLock LIST_LOCK = new ReentrantLock();
    public static final ReentrantLock DATA_LOCK = new ReentrantLock();
    public static boolean isFirstLoad = false;
    public static HashMap<String, Boolean> flagMap = new HashMap<>();
    public static boolean showHint = true;
    public static boolean showGuide = true;
    public static boolean isLandscape = false;
    public static Locale currentLocale = Locale.getDefault();
    public static boolean isLocaleChanged = false;
    public static HashMap<CommonFileBean.From, Collator> defaultCollators = new HashMap<>();
    public static HashMap<CommonFileBean.From, Collator> chineseCollators = new HashMap<>();
    public static Map<String, String> nameMap = new HashMap<>();
    public static Map<String, String> aliasMap = new HashMap<>();
    public static final HashMap<String, Long> sortInfoMap = new HashMap<>();

    static {
        CommonFileBean.From uiFrom = CommonFileBean.From.UI;
        defaultCollators.put(uiFrom, Collator.getInstance());
        CommonFileBean.From preLoadFrom = CommonFileBean.From.PRE_LOAD;
        defaultCollators.put(preLoadFrom, Collator.getInstance());
        CommonFileBean.From defaultFrom = CommonFileBean.From.DEFAULT;
        defaultCollators.put(defaultFrom, Collator.getInstance());
        chineseCollators.put(uiFrom, Collator.getInstance(Locale.CHINESE));
        chineseCollators.put(preLoadFrom, Collator.getInstance(Locale.CHINESE));
        chineseCollators.put(defaultFrom, Collator.getInstance(Locale.CHINESE));
        // Seeds the extra sort-info key so that lookups find an entry before anything stores one.
        sortInfoMap.put(SortCategory.SORT_INFO_EX_ONE.getKey(), SortDefaults.INITIAL_VALUE);
    }

    public static boolean isSyncing = false;
    public static boolean isUploading = false;
    public static boolean isDownloading = false;
    public static boolean isRestoring = false;
    public static ArrayList<CloudFileInfo> recentItems = new ArrayList<>();
    public static ArrayList<CommonFileBean> recentFiles = new ArrayList<>();
    public static HashMap<String, HwBottomNavigationView> bottomNavigationViews = new HashMap<>();
    public static boolean canShowDialog = true;
    public static String lastClickTag = "";
    public static long lastClickTime = 0L;
    public static boolean isDialogShowing = false;
    public static final boolean IS_SDK_14_SUPPORTED =
            DeviceUtils.isNewPlatform() || BuildEx.VERSION.EMUI_SDK_INT >= 14;
    public static final boolean IS_SDK_17_SUPPORTED =
            DeviceUtils.isNewPlatform() || BuildEx.VERSION.EMUI_SDK_INT >= 17;
    public static final boolean IS_SDK_21_SUPPORTED =
            DeviceUtils.isNewPlatform() || BuildEx.VERSION.EMUI_SDK_INT >= 21;
    /**
     * This is not the negation of IS_SDK_21_SUPPORTED. At exactly EMUI SDK 21 on an older
     * platform, both flags are true.
     */
    public static final boolean IS_SDK_21_OR_LOWER =
            !DeviceUtils.isNewPlatform() && BuildEx.VERSION.EMUI_SDK_INT <= 21;
    /**
     * Size limit: 4,000,000,000 bytes when SDK 14 is supported, otherwise 2^32 = 4,294,967,296
     * bytes.
     */
    public static final long MAX_FILE_SIZE = IS_SDK_14_SUPPORTED ? 4000000000L : 4294967296L;
    public static boolean isShareEnabled = false;
    public static List<Activity> activityList = new ArrayList<>();
    public static Boolean cachedFlag = Boolean.FALSE;
    public static String lastQuery = "";
    public static final ReentrantLock CACHE_LOCK = new ReentrantLock();
    public static int retryCount = 0;
    public static volatile ArrayList<String> pathList = new ArrayList<>();
    public static volatile boolean isCacheReady = false;
    public static boolean isTabletMode = false;
    public static boolean isFoldMode = false;
    public static volatile boolean isLoadingMore = false;
    public static boolean isBackPressed = false;
    public static volatile int loadProgress = 0;
    public static boolean isSplitMode = false;
    public static ConcurrentHashMap<String, String> displayNameMap = new ConcurrentHashMap<>();
    public static boolean isCleanupShown = false;
    /**
     * Each row pairs an event id with a counter that starts at 0.
     */
    public static final int[][] EVENT_COUNTERS = new int[][]{{101002, 0}, {101001, 0}, {101004, 0}, {101005, 0},
            {101009, 0}, {101008, 0}, {101011, 0}, {101012, 0}};
    public static HwBlurEngine blurEngine = HwBlurEngine.getInstance();
    public static long lastRefreshTime = -1L;
    public static HashMap<String, Long> timeMap = new HashMap<>();
    public static boolean isRecycleEnabled = false;
    public static volatile Map<String, List<CloudFileInfo>> groupedItems = new ConcurrentHashMap<>();
    public static volatile Map<String, Boolean> groupStates = new ConcurrentHashMap<>();

    /**
     * Overrides the text size only for large font scales. From 1.75 up to but not including 2.0 it
     * uses smallSizeRes, at exactly 2.0 mediumSizeRes, and above 2.0 largeSizeRes. Below 1.75
     * textSize stays 0 and the view is left unchanged.
     */
    public static void applyAgingTextSize(View view, Context context, int smallSizeRes, int mediumSizeRes,
            int largeSizeRes) {
        if (context == null) {
            FilesLogger.logInfo("HiDiskCommonUtil", "agingCheckBoxConfig context is null");
            return;
        }

        Resources res = context.getResources();
        if (res == null) {
            FilesLogger.logInfo("HiDiskCommonUtil", "agingCheckBoxConfig res is null");
            return;
        }
        TextView textView = null;
        if (view instanceof TextView) {
            textView = (TextView) view;
        }
        Button button = null;
        if (view instanceof Button) {
            button = (Button) view;
        }

        // The ranges below are checked in ascending order. Their boundaries must stay contiguous,
        // or some scales would fall through with no size.
        float fontScale = getFontScale(context);
        int textSize = 0;
        if ((fontScale >= 1.75f) && (fontScale < 2.0f)) {
            textSize = (int) res.getDimension(smallSizeRes);
        } else {
            if (fontScale == 2.0f) {
                textSize = (int) res.getDimension(mediumSizeRes);
            } else {
                if (fontScale > 2.0f) {
                    textSize = (int) res.getDimension(largeSizeRes);
                }
            }
        }

        int moveTextSize = DensityUtils.pxToSp(context, textSize);
        // Guards the "no override" case, so a scale below 1.75 never sets the size to 0.
        if (textSize > 0) {
            if (textView != null) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, moveTextSize);
            }

            // Button is a TextView subclass, so a Button passed in also matches the TextView
            // branch above.
            if (button != null) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, moveTextSize);
            }
        }
    }

    /**
     * Formats a date in the short form of the current locale.
     *
     * @param date date
     * @return short date text
     */
    public static String formatShortDate(Date date) {
        String shortDate;
        if (isChineseLocale()) {
            shortDate = formatDate(date, "yyyy/MM/dd");
        } else if (isEnglishLanguage()) {
            shortDate = formatDate(date, "dd/MM/yyyy");
        } else {
            shortDate = DateFormat
                    .getDateFormat(AppContextHolder.getInstance().getContext()).format(date);
        }
        return shortDate;
    }

    /**
     * path must be non-null. Paths under the phone storage prefix get the localized "phone" tab
     * label prepended. For example, the label plus separator plus the display name. The result is
     * then adjusted for right-to-left layouts.
     */
    public static String getLocalizedPath(String path) {
        String internalDataPath = PathManager.getInstance().getInternalStoragePath();
        boolean isInternalDataPath = (internalDataPath != null && path.startsWith(internalDataPath));
        String localPath = PathManager.getInstance().getDisplayPathName(path);
        Context context = HiDiskCommonUtil.getCurrentContext();

        String fullPath = isInternalDataPath
                ? context.getString(R.string.tab_item_phone) + File.separator + localPath : localPath;
        return HiDiskCommonUtil.toRtlPath(context, fullPath);
    }

    /**
     * Maps a toolbar or menu id to an analytics action name. The checks run in the order share,
     * bookmark, delete, cut. Any other id gives an empty string.
     */
    public static String getToolbarActionName(int resId) {
        boolean isShare = (resId == R.id.menu_share_button || resId == R.id.share_top || resId == R.id.share_bottom);
        boolean isBookmark = (resId == R.id.menu_bookmark || resId == R.id.favorite_top || resId == R.id.favorite_bottom);
        boolean isDelete = (resId == R.id.menu_delete_button || resId == R.id.delete_bottom
                || resId == R.id.delete_top);
        boolean isCut = (resId == R.id.menu_cut_button || resId == R.id.pop_menu_cut);
        if (isShare) {
            return "share";
        }

        if (isBookmark) {
            return "bookmark";
        }

        if (isDelete) {
            return DELETE_TOOLBAR_NAME;
        }

        if (isCut) {
            return MOVE_TOOLBAR_NAME;
        }

        return "";
    }

    /**
     * Returns a size in sp that follows the system font scale, capped at 28. A null context,
     * resources or configuration gives 16. For example, scale 1.3 gives (int)(1.3 * 16 + 0.5) =
     * 21, and any scale of 1.75 or more gives 28.
     */
    public static int getFontScaledTextSize(Context context) {
        boolean isContextNula = false;
        if (context == null) {
            isContextNula = true;
        }
        if (isContextNula) {
            return DEFAULT_NORMAL_FONT_SIZE;
        }

        Resources res = context.getResources();
        boolean isResNull = false;
        if (res == null) {
            isResNull = true;
        }

        if (isResNull) {
            return DEFAULT_NORMAL_FONT_SIZE;
        }

        Configuration config = res.getConfiguration();
        boolean isConfigNull = false;
        if (config == null) {
            isConfigNull = true;
        }
        if (isConfigNull) {
            return DEFAULT_NORMAL_FONT_SIZE;
        }

        if (config.fontScale < 1.75f) {
            // 系统普通字体大小为16sp
            int targetSize = (int) (config.fontScale * DEFAULT_NORMAL_FONT_SIZE + 0.5);
            return Math.min(DEFAULT_LARGE_FONT_SIZE, targetSize);
        } else {
            return DEFAULT_LARGE_FONT_SIZE;
        }
    }

    /**
     * pps sdk 初始化
     *
     * @param context Activity或者Application的context
     */
    public static void initPpsSdk(Context context) {

        boolean isContextNull = false;
        if (context == null) {
            isContextNull = true;
        }
        if (isContextNull) {
            FilesLogger.logError("HiDiskCommonUtil", "initPPSSDK error, context is null");
            return;
        }
        // The SDK is given the application context so that it does not keep a reference to the
        // Activity passed in.
        final Context ppsContext = context.getApplicationContext();
        // The SDK is configured only when shouldShowChinaDialog returns true. Otherwise nothing is
        // initialized.
        if (!shouldShowChinaDialog(ppsContext)) {
            return;
        }

        try {
            com.huawei.openalliance.ad.inter.HiAd.getInstance(ppsContext).initLog(true, Log.INFO);
            com.huawei.openalliance.ad.inter.HiAd.getInstance(ppsContext).setCustomSSLSocketFactory(
                    SslUtil.getSslSocketFactory(ppsContext),
                    new com.huawei.secure.android.common.ssl.SecureX509TrustManager(ppsContext));
            com.huawei.openalliance.ad.inter.HiAd.getInstance(ppsContext).enableUserInfo(true);
            com.huawei.openalliance.ad.inter.HiAd.getInstance(ppsContext).initGrs("hicloud");
            // The brand value differs for pad devices and for all other devices.
            if (DeviceUtils.isPadDevice()) {
                com.huawei.openalliance.ad.inter.HiAd.getInstance(ppsContext).setBrand(2);
            } else {
                com.huawei.openalliance.ad.inter.HiAd.getInstance(ppsContext).setBrand(1);
            }
        } catch (Exception ex) {
            FilesLogger.logError("HiDiskCommonUtil", "init PPS SDK error, e = " + ex.toString());
        }
    }

    /**
     * The tag joins the resource id and position as "resId-position". For example, 12-3. Clicks on
     * the same resource at different positions are therefore tracked under different tags, each
     * with a 1000 ms interval.
     */
    public static boolean isFastThousandClick(int resId, int position) {
        //拼接一级标签和二级标签
        String tagInfo = String.format(Locale.ENGLISH, "%d-%d", resId, position);
        FilesLogger.logInfo("HiDiskCommonUtil", "isFastThousandClick :tag = " + tagInfo + " ; lastClickTag= " + lastClickTag);
        return isFastClickWithInterval(tagInfo, 1000);
    }

    /**
     * Returns the privacy fragment only when privacy is needed and the container view exists. In
     * that case the controller view is hidden, the container is shown and the action bar is
     * hidden. Otherwise it returns null.
     */
    public static FileManagerPrivacyFragment showPrivacyFragment(
            Activity activity, int containerId, String fragmentTag,
            View controllerView, ActionBar actionBar) {
        boolean isActivityNull = false;
        FileManagerPrivacyFragment customFragment;
        // This runs before the null check, so it is called even when activity is null.
        updateFirstLaunchFlag(activity);
        if (activity == null) {
            isActivityNull = true;
        }

        if (isActivityNull || !isFileManagerPrivacyNeeded()) {
            return null;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment existingFragment = fragmentManager.findFragmentByTag(fragmentTag);
        // Reuses a fragment already registered under the tag, so repeated calls do not add a
        // second one.
        if (existingFragment != null && existingFragment instanceof FileManagerPrivacyFragment) {
            customFragment = (FileManagerPrivacyFragment) existingFragment;
            customFragment.setTag(fragmentTag);
        } else {
            customFragment = new FileManagerPrivacyFragment();
            customFragment.setTag(fragmentTag);
            transaction.add(containerId, customFragment, fragmentTag);
            // commit() is asynchronous. The new fragment may not be attached yet when this method
            // returns.
            transaction.commit();
        }
        customFragment.setStandalone(false);

        FrameLayout fragmentContainer = (FrameLayout) ViewUtils3.findView(activity, containerId);
        // If the container is missing, a newly added fragment stays added but null is returned.
        boolean isPrivacyNeeded = (isFileManagerPrivacyNeeded() && fragmentContainer != null);
        if (isPrivacyNeeded) {
            if (controllerView != null) {
                controllerView.setVisibility(View.INVISIBLE);
            }
            fragmentContainer.setVisibility(View.VISIBLE);
            if (actionBar != null) {
                actionBar.hide();
            }
            return customFragment;
        }
        return null;
    }

    /**
     * Queries the share-link right in the background once the agreement is confirmed
     * and the external service is enabled.
     *
     * @param callback receives the result
     */
    public static void queryShareRight(final Callback callback) {
        // The callback is invoked only through the background task. Both early returns below leave
        // it uncalled, so callers must not wait on it.
        if (!AppManager.getInstance().isOnboardingDone()) {
            FilesLogger.logInfo("HiDiskCommonUtil", "share link queryShareRight not agreementOrManageConfirmed");
            return;
        }
        boolean extServiceEnable = AppUtils.canUseNetwork();
        if (!extServiceEnable) {
            FilesLogger.logInfo("HiDiskCommonUtil", "share link queryShareRight extServiceEnable is false");
            return;
        }

        TaskScheduler3.getInstance().submit(new BackgroundTask() {
            @Override
            public boolean syncLock() {
                // Returning false means the task does not ask the dispatcher for its sync lock.
                return false;
            }

            @Override
            public void call() throws DownloadException {
                FilesLogger.logInfo("HiDiskCommonUtil", "share link queryShareRight supportCloudShare");
                ShareRightUtil.checkLinkShareEnabled(callback);
            }
        });
    }

    /**
     * The same event is sent twice: once through the local reporter and once to HiAnalytics. Both
     * use the key "isFrom" with sourceType as its value.
     */
    public static void reportAction(int event, String sourceType) {
        FilesLogger.logInfo("HiDiskCommonUtil", "eventId = " + event + " ; action = " + sourceType);
        final String key = "isFrom";
        HiDiskCommonUtil.reportEventWithKey(event, key, sourceType);
        // hianalytics
        UBAAnalyze.F("PVF", String.valueOf(event), "1", "8", key, sourceType);
    }

    public static void applyNavigationBarColor(Activity activity) {
        boolean isActivityNull = false;
        if (activity == null || blurEngine == null) {
            isActivityNull = true;
        }

        // When the blur engine already draws behind the current bottom navigation, the bar colour
        // is left alone.
        if (isActivityNull || blurEngine.isShowHwBlur(getCurrentBottomNavigation(activity))) {
            return;
        }
        activity.getWindow().setNavigationBarColor(
                activity.getResources().getColor(R.color.hidisk_navigation_bar_bg_gray));
    }

    public static void applyStatusBarColor(final Activity activity, boolean splitPage) {
        // updateSplitFlag is called before the null check. In split mode only split pages skip the
        // colour change.
        if (ActivityUtils.updateSplitFlag(activity)) {
            if (splitPage) {
                return;
            }
        }
        if (activity == null) {
            return;
        }
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.hidisk_action_bar_bg_white));
    }

    /**
     * A path without a dot gives "". The index is taken from the original path but applied to the
     * lower-cased string.
     */
    public static String getFileExtension(String path) {
        String lowerCasePath = path.toLowerCase(Locale.getDefault());
        int dotIndex = path.lastIndexOf(".");
        if (dotIndex < 0) {
            return "";
        }
        return lowerCasePath.substring(dotIndex);
    }

    /**
     * Get Action Name
     *
     * @param resId item resID
     * @return String
     */
    public static String getMenuActionName(int resId) {
        // Open-folder items and open-type items both report "open_type". Unmatched ids give an
        // empty string.
        if ((resId == R.id.menu_copy_button) || (resId == R.id.pop_menu_copy) || (resId == R.id.menu_always_copy_button)) {
            return "copy";
        }
        if ((resId == R.id.menu_compress_button) || (resId == R.id.pop_menu_compress)) {
            return "compress";
        }
        if ((resId == R.id.menu_upload_button) || (resId == R.id.menu_upload_from_local) || (resId == R.id.pop_menu_upload)) {
            return "upload";
        }
        if ((resId == R.id.menu_open_folder_button) || (resId == R.id.pop_menu_open_folder)) {
            return "open_type";
        }
        if ((resId == R.id.menu_shortcut) || (resId == R.id.pop_menu_shortcut)) {
            return "shot_cut";
        }
        if ((resId == R.id.menu_set_as) || (resId == R.id.pop_menu_set_as)) {
            return "set_as";
        }
        if ((resId == R.id.menu_rename) || (resId == R.id.menu_rename_button) || (resId == R.id.pop_menu_rename)) {
            return "rename";
        }
        if ((resId == R.id.menu_details) || (resId == R.id.pop_menu_detail) || (resId == R.id.menu_category_details)) {
            return "details";
        }
        if ((resId == R.id.menu_open_type) || (resId == R.id.pop_menu_open_file_type) || (resId == R.id.menu_cloud_open_type)) {
            return "open_type";
        }
        if ((resId == R.id.menu_move_to_strongbox) || (resId == R.id.menu_set_to_privacy)) {
            return "strongbox";
        }
        if (resId == R.id.pop_menu_multi_select) {
            return "multi";
        }
        return "";
    }


    /**
     * forType selects the message: 26 download, 27 copied, 28 moved, 29 recovered, 30 compress, 31
     * extract, 32 saved. Copied and moved ignore content. Any other value gives an empty string.
     */
    public static String getSecondLineMessage(int forType, Context context, String firstParam,
                                               String secondParam, String content) {
        String language = LocaleUtil.getLanguage();
        if (!TextUtils.isEmpty(language) && language.equals("sw")) {
            // swap the order of the first two arguments for "sw"
            String temp = secondParam;
            secondParam = firstParam;
            firstParam = temp;
        }
        if (forType == 26) {
            return context.getString(R.string.download_second_line_msg, firstParam, secondParam,
                    content);
        } else if (forType == 27) {
            return context.getString(R.string.copied_second_line_msg, firstParam, secondParam);
        } else if (forType == 28) {
            return context.getString(R.string.moved_second_line_msg, firstParam, secondParam);
        } else if (forType == 29) {
            return context.getString(R.string.recovered_second_line_msg, firstParam, secondParam,
                    content);
        } else if (forType == 30) {
            return context.getString(R.string.compress_second_line_msg, firstParam, secondParam,
                    content);
        } else if (forType == 31) {
            return context.getString(R.string.extract_second_line_msg, firstParam, secondParam,
                    content);
        } else if (forType == 32) {
            return context.getString(R.string.saved_second_line_msg, firstParam, secondParam,
                    content);
        } else {
            return "";
        }
    }

    /**
     * Replaces only the last drawable in the array, so the array must be non-empty and the
     * favorite entry must be last. When isFavorite is false, the array is left unchanged.
     */
    public static void applyFavoriteDrawable(Resources res, boolean isFavorite, Drawable[] menuDrawable) {
        if (isFavorite) {
            if (AppUtils.isEInkSupported()) {
                menuDrawable[menuDrawable.length - 1] =
                        res.getDrawable(R.drawable.bottonbar_favorite_ink_src_selector);
            } else {
                menuDrawable[menuDrawable.length - 1] =
                        res.getDrawable(R.drawable.bottonbar_favorite_selector);
            }
        }
    }

    @SuppressLint("Recycle")
    public static String queryImageSize(Context context, CommonFileBean bean, String path) {
        Cursor cursor = null;
        final String String_width = "width";
        final String String_height = "height";
        String imageSize = null;
        try {
            // the img size.
            String[] columns = {String_width, String_height};
            String[] selectionArgs = {path};
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns, "_data = ?", selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // get the image size.
                String height = cursor.getString(cursor.getColumnIndex(String_height));
                String width = cursor.getString(cursor.getColumnIndex(String_width));
                boolean lessEmpty = (width != null && height != null);
                if (lessEmpty) {
                    HiDiskCommonUtil.setImageDimensions(bean, width, height);
                    imageSize = HiDiskCommonUtil.formatResolution(width, height);
                }
            }
        } catch (Exception ex) {
            FilesLogger.logError("HiDiskCommonUtil", "queryWHFromDB RuntimeException: " + ex.toString());
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return imageSize;
    }

    public static void reportEvent(int eventId, String typeKey, String typeValue) {
        // A LinkedHashMap keeps typeKey as the first entry, before any entries that addReportInfo
        // adds.
        LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
        eventMap.put(typeKey, typeValue);
        HiDiskCommonUtil.addReportInfo(eventMap);
        HiDiskCommonUtil.reportEventWithParams(eventId, eventMap);
    }

    public static void applyAboutBackground(Activity activity, View viewRoot) {
        boolean isImportant = (activity == null || activity.getResources() == null || viewRoot == null);
        if (isImportant) {
            return;
        }
        viewRoot.setBackgroundColor(activity.getResources().getColor(R.color.hidisk_color_about_backgroud));
    }

    public static void clearSystemUiLightFlag(Activity activity) {
        if (!UIUtil.isHwTintSupported() || activity == null) {
            return;
        }

        View decorView = activity.getWindow().getDecorView();
        // Only the light navigation bar bit is cleared. All other system UI flags are kept.
        decorView.setSystemUiVisibility(
                decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }

    /**
     * Sets ActionBar background.
     *
     * @param activity Activity
     */
    public static void applyActionBarColor(final Activity activity) {
        // In split mode this returns before any colour is applied.
        if (ActivityUtils.updateSplitFlag(activity)) {
            return;
        }
        boolean isActivityNull = false;
        if (activity == null) {
            isActivityNull = true;
        }
        if (isActivityNull) {
            return;
        }
        ActionBar actionBar = activity.getActionBar();
        Resources resource = activity.getResources();
        Window window = activity.getWindow();

        if (null == actionBar || null == resource || null == window) {
            return;
        }

        // In dark mode the action bar styling comes from ActionBarUtils and only the status bar
        // colour is set here. In light mode one colour is used for both the action bar and the
        // status bar.
        if (darkMode) {
            ActionBarUtils.applyActionBarStyle(actionBar, activity);
            window.setStatusBarColor(resource.getColor(R.color.hidisk_action_bar_bg_gray));

        } else {
            int mainColor;
            mainColor = R.color.hidisk_action_bar_bg_gray_8_0;
            actionBar.setBackgroundDrawable(new ColorDrawable(
                    activity.getResources().getColor(mainColor)));
            window.setStatusBarColor(resource.getColor(mainColor));
        }
    }
    private static final String TAG = "HiDiskCommonUtil";
    public static boolean enabledFlag;
    public static boolean visibleFlag;
    public static List<ItemRecord> itemRecords;
    public static SharedHolder sharedHolder;
    public static int stateValue;
    public static ImageView menuMoreView;
    public static ImageView backView;
    public static boolean activeFlag;
    /**
     * The two unique-name searches use separate locks, so they do not block each other.
     */
    public static final ReentrantLock cacheLock = new ReentrantLock();
    public static final ReentrantLock listLock = new ReentrantLock();
    public static boolean loadedFlag = false;
    public static boolean readyFlag = false;
    public static final long blockSize;
    public static boolean checkedFlag;
    public static ConcurrentHashMap<String, String> stringCache;
    public static HwBlurEngine hwBlurEngine;
    public static HashMap<String, Long> lastUpdateTimes;
    public static volatile Map<String, List<ItemRecord>> itemRecordMap;

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        byte[] array;
        // A null or already recycled bitmap yields an empty array rather than null, so callers
        // only need a length check.
        if (bitmap == null || bitmap.isRecycled()) {
            FilesLogger.e(TAG, "bitmapToBytes FAIL cause bitmap is NULL");
            return new byte[0];
        }
        // The initial capacity is four bytes per pixel, the raw ARGB_8888 size, so lossless PNG
        // output rarely has to grow the buffer.
        ByteArrayOutputStream byteArrayInputStream = new ByteArrayOutputStream(bitmap.getWidth() * bitmap.getHeight() * 4);
        try {
            try {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayInputStream);
                array = byteArrayInputStream.toByteArray();
            } catch (Exception exception) {
                FilesLogger.e(TAG, "bitmapToBytes:" + exception.toString());
                array = new byte[0];
            }
            return array;
        } finally {
            try {
                // The bitmap is not recycled: callers pass a bitmap they still draw (the cached
                // app icon).
                byteArrayInputStream.close();
            } catch (IOException exception) {
                FilesLogger.e(TAG, "bitmapToBytes:" + exception.toString());
            }
        }
    }

    public static PackageInfo getPackageInfoSafe(PackageManager packageManager, String packageName) {
        PackageInfo packageInfo = null;
        String temp = packageName;
        // The app's own package name is swapped for its mapped name before lookup.
        if ("com.huawei.hidisk".equals(packageName)) {
            AppMapHolder packageNameMap = AppMapHolder.getInstance();
            temp = packageNameMap.getNameMap().get(packageName);
        }
        try {
            packageInfo = packageManager.getPackageInfo(temp, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException notFound) {
            packageInfo = getPackageInfoCompat(packageManager, temp);
        } catch (Exception ex) {
            FilesLogger.e(TAG, "get PackageInfo exception: " + ex.toString());
        }
        return packageInfo;
    }

    public static int getCountByPath(String argStr, boolean result, boolean flag) {
        return hasText(RecentSourceCache.resolvePath(argStr, result, flag));
    }

    public static boolean isFlagEnabled(SortCategory sortCategory, int sortType) {
        if (sortCategory != null) {
            // Only the lowest bit of the sort field is tested. Without a category, the raw
            // sortType is checked instead.
            return (getSortField(sortCategory, sortType) & 1) == 1;
        } else {
            return isFirstBitSet(sortType);
        }
    }

    public static void updateNavigationBarColor(Activity activity, boolean layout) {
        HwBlurEngine mHwBlurEngine = hwBlurEngine;
        // && binds tighter than ||, so the method returns when the split layout applies with
        // layout set, or when no blur engine exists.
        if (layout && FileNavigationUtils.updateSplitFlag(activity) || mHwBlurEngine == null) {
            return;
        }
        // The navigation bar is recolored only when blur is not shown behind the current bottom
        // navigation.
        boolean isShowHwBlur = mHwBlurEngine.isShowHwBlur(getCurrentBottomNavigation(activity));
        if (activity != null && !isShowHwBlur) {
            activity.getWindow().setNavigationBarColor(
                    activity.getResources().getColor(R.color.hidisk_navigation_bar_bg_white));
        }
    }

    public static void setNavigationBarColor(Activity activity, boolean layout, int color) {
        HwBlurEngine mHwBlurEngine = hwBlurEngine;
        if (layout && FileNavigationUtils.updateSplitFlag(activity) || mHwBlurEngine == null) {
            return;
        }
        boolean isShowHwBlur = mHwBlurEngine.isShowHwBlur(getCurrentBottomNavigation(activity));
        if (activity != null && !isShowHwBlur) {
            activity.getWindow().setNavigationBarColor(color);
        }
    }

    public static String makeUniqueFileName(String oldName, int suffix, ArrayList<String> adaptedList) {
        int index = oldName.lastIndexOf('.');
        String strName = oldName;
        String suffixStr = "";
        if (index > 0) {
            strName = oldName.substring(0, index);
            suffixStr = oldName.substring(index);
        }
        // On a retry the name already ends in "(n)" plus the extension, so everything from the
        // last "(" on is cut off before the new number is added. For example, "a.txt" with suffix
        // 1 gives "a(1).txt", and a retry with suffix 2 gives "a(2).txt". Callers must pass a
        // suffix above 1 only for a name that contains "(".
        String baseName = suffix > 1 ? oldName.substring(0, oldName.lastIndexOf("(")) : strName;
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        sb.append(suffix);
        sb.append(")");
        sb.append(suffixStr);
        String newStr = sb.toString();
        String newName = baseName + newStr;
        if (FileDeleter.isNameTooLong(newName)) {
            // Over-long names are cut to 250 characters in total. A suffix text of "(3).txt" has 7
            // characters, so 243 are kept from the old name.
            newName = oldName.substring(0, 250 - newStr.length()) + newStr;
        }
        // The lock is reentrant, so each recursive retry takes it again on the same thread and the
        // hold count unwinds as the calls return.
        cacheLock.lock();
        try {
            // The comparison ignores case, so "A(1).txt" counts as taken when "a(1).txt" is in the
            // list.
            if (!containsIgnoreCase(newName, adaptedList)) {
                return newName;
            }
            return makeUniqueFileName(newName, suffix + 1, adaptedList);
        } finally {
            cacheLock.unlock();
        }
    }

    public static String makeUniqueNameInLists(String oldName, int suffix, List<String> withList,
            List<String> withoutList) {
        int index = oldName.lastIndexOf('.');
        String strName = oldName;
        String suffixStr = "";
        if (index > 0) {
            strName = oldName.substring(0, index);
            suffixStr = oldName.substring(index);
        }
        // This uses the same "(n)" numbering as makeUniqueFileName but applies no length cap. The
        // name must be absent from both lists to be accepted.
        String newName = (suffix > 1 ? oldName.substring(0, oldName.lastIndexOf("(")) : strName)
                + "(" + suffix + ")" + suffixStr;
        listLock.lock();
        try {
            if (!isInEitherList(newName, withList, withoutList)) {
                return newName;
            }
            return makeUniqueNameInLists(newName, suffix + 1, withList, withoutList);
        } finally {
            listLock.unlock();
        }
    }

    public static void reportFileOpen(int menuId, String actionFrom, FileInfo2 fileInfo) {
        // -999 marks a menu id with no event code. Only the five menu ids below produce a report.
        int size = -999;
        // LinkedHashMap keeps the parameters in insertion order for the report.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        if (fileInfo != null) {
            BaseDistributedDeviceBean bean = fileInfo.getDeviceBean();
            if (bean != null) {
                bean.addReportBIMap(params);
            }
            params.put("houzhui", fileInfo.getFileExtension());
        }
        addReportInfo(params);
        params.put("isFrom", actionFrom);
        if (menuId == R.id.menu_category_details) {
            size = 120;
        } else if (menuId == R.id.menu_share_button) {
            size = 113;
        } else if (menuId == R.id.menu_copy_button) {
            size = 110;
        } else if (menuId == R.id.menu_open_type) {
            size = 114;
        } else if (menuId == R.id.menu_upload_button) {
            size = 116;
        }
        if (size >= 0) {
            reportEventWithParams(size, params);
            UBAAnalyze.reportEventWithMap("PVF", size + "", "1", "8", params);
        }
    }

    public static void highlightKeyword(Activity activity, TextView textView, String element, String sourceStr, int colorResId) {
        // sourceStr must be non-null. The contains test is case-sensitive, while the highlighter
        // receives the keyword upper-cased.
        if (textView != null && activity != null && !activity.isFinishing() && sourceStr.contains(element)) {
            // The color is resolved without a theme.
            int color = activity.getResources().getColor(colorResId, null);
            TextHighlighter textHighlighter = new TextHighlighter(color);
            textHighlighter.highlight(textView, sourceStr, element.toUpperCase(Locale.getDefault()).toCharArray());
        }
    }

    public static void setActionBarStyle(Activity activity) {
        if (FileNavigationUtils.updateSplitFlag(activity)) {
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
        if (darkMode) {
            UIUtil.setActionBarBackground(actionBar, new android.graphics.drawable.ColorDrawable(resources.getColor(R.color.hidisk_action_bar_bg_white)));
            window.setStatusBarColor(resources.getColor(R.color.hidisk_action_bar_bg_white));
        } else {
            actionBar.setBackgroundDrawable(
                    new ColorDrawable(activity.getResources().getColor(R.color.hidisk_action_bar_bg_gray_8_0)));
            window.setStatusBarColor(resources.getColor(R.color.hidisk_action_bar_bg_gray_8_0));
        }
    }

    public static int getActionBarHeight(Activity activity) {
        TypedValue typedValue;
        int dimen = 0;
        if (activity != null) {
            typedValue = new TypedValue();
            if (activity.getResources() != null && activity.getTheme().
                    resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                dimen = TypedValue.complexToDimensionPixelSize(
                        typedValue.data, activity.getResources().getDisplayMetrics());
            }
        }
        return dimen;
    }

    public static void setScaledTextSize(Context context, TextView textView, int size) {
        if (isLargeFontScale(context) && textView != null) {
            // Large font scale sets a fixed 1.75 times size, so 12 becomes 21. The DIP unit is not
            // scaled again by the system font scale.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size * 1.75F);
        }
    }

    public static String getCurrentActivityKey() {
        String id = null;
        Activity activity = ActivityCallbacks.getTopActivity();
        if (activity instanceof IManageable) {
            IManageable iManageable = (IManageable) activity;
            id = iManageable.getActivityKey();
        }
        return id;
    }

    public static String getFileExtensionWithoutDot(String fileName) {
        String string = "";
        if (fileName == null) {
            return string;
        }
        if (!fileName.contains(".")) {
            return string;
        }

        int dotIndex = fileName.lastIndexOf(".");
        int length = fileName.length();
        // Everything after the last dot is taken: "a.tar.gz" gives "gz", "name." gives "", and
        // ".bashrc" gives "bashrc".
        if (dotIndex >= 0 && length >= dotIndex + 1) {
            string = fileName.substring(dotIndex + 1);
        }

        return string;
    }

    public static String toRtlPath(Context context, String path) {
        if (context == null) {
            return path;
        }
        if (CommonUtil.isRtlContext(context)) {
            // A right-to-left mark is placed at the start and before every slash, so path segments
            // keep their order in RTL layouts.
            return ("\u200f" + path).replaceAll("/", "\u200f/");
        }
        return path;
    }

    public static String getAppPackageName() {
        String packageName = "com.huawei.filemanager";
        try {
            packageName = AppManager.getInstance().getContext().getPackageName();
        } catch (RuntimeException ex) {
            // If the context lookup throws, the default package name is returned.
            FilesLogger.e(TAG, "getPackageName: " + ex.toString());
        }
        return packageName;
    }

    public static void announceAccessibility(String message, boolean isAnnouncement) {
        if (ActivityCallbacks.getTopActivity() == null || TextUtils.isEmpty(message)) {
            return;
        }
        AccessibilityManager accessibilityManager =
                (AccessibilityManager) ActivityCallbacks.getTopActivity().getSystemService("accessibility");
        if (accessibilityManager.isEnabled()) {
            // Announcements are read aloud, while window state changes report a new screen. The
            // added count equals the message length.
            int virtualMask =
                    isAnnouncement ? AccessibilityEvent.TYPE_ANNOUNCEMENT : AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
            AccessibilityEvent accessibilityEvent = AccessibilityEvent.obtain(virtualMask);
            String className = ActivityCallbacks.getTopActivity().getClass().getName();
            accessibilityEvent.setClassName(className);
            String moduleName = ActivityCallbacks.getTopActivity().getPackageName();
            accessibilityEvent.setPackageName(moduleName);
            accessibilityEvent.getText().add(message);
            int length = message.length();
            accessibilityEvent.setAddedCount(length);
            accessibilityManager.sendAccessibilityEvent(accessibilityEvent);
        }
    }

    public static String getActivityKeyFromContext(Context context) {
        String keyByContext = null;
        if (context instanceof IManageable) {
            IManageable iManageable = (IManageable) context;
            keyByContext = iManageable.getActivityKey();
        }
        return keyByContext;
    }

    public static String getActivityKeyOrDefault(Activity activity) {
        String keyByActivity = null;
        if (activity instanceof IManageable) {
            IManageable iManageable = (IManageable) activity;
            keyByActivity = iManageable.getActivityKey();
        }
        // An empty or missing key falls back to the top activity's key.
        return TextUtils.isEmpty(keyByActivity) ? getCurrentActivityKey() : keyByActivity;
    }

    public static int getImageFilterSize(Context context) {
        int size = PrefsUtil.getInt(context, "image_filter_size", "image_custom_size", 0);
        // The stored value is multiplied by 1000 or 1024 depending on the flag, so 50 becomes
        // 50000 or 51200. A missing preference gives 0.
        return DeviceUtils.useDecimalSizeUnit() ? size * 1000 : size * 1024;
    }

    public static long calcBufferSize(long requestedSize) {
        long buffSize = blockSize;
        // The buffer doubles from blockSize until it is at least two thirds of the requested size.
        // With a blockSize of 4096 and a request of 10000, 4096 becomes 8192 and the loop stops
        // because 12288 is not below 10000. blockSize must be positive, or the loop never ends for
        // a positive request.
        while (requestedSize > buffSize * 3L / 2L) {
            buffSize *= 2L;
        }
        return buffSize;
    }

    public static String appendDateToName(String oldName, SimpleDateFormat simpleDateFormat) {
        String newName = oldName;
        if (!TextUtils.isEmpty(oldName) && simpleDateFormat != null) {
            int lengthPattern = simpleDateFormat.toPattern() != null ? simpleDateFormat.toPattern().length() : 0;
            int index = oldName.lastIndexOf(".");
            if (index > 0) {
                // The base name is shortened by the pattern's length to leave room for the date.
                // Names whose only dot is the first character get the date appended at the end.
                String fileName = truncateString(oldName.substring(0, index), lengthPattern);
                String suffix = oldName.substring(index + 1);
                newName = fileName + simpleDateFormat
                        .format(new Date(System.currentTimeMillis()))
                        + "." + suffix;
            } else {
                newName = truncateString(oldName, lengthPattern) + simpleDateFormat
                        .format(new Date(System.currentTimeMillis()));
            }
        }
        return newName;
    }

    public static void reportCategoryClick(CategoryEnum categoryEnum) {
        int categoryCode = HiDiskCommonUtil.getCategoryCode(categoryEnum);
        if (categoryCode < 0) {
            return;
        }
        reportEntry(categoryCode);
        UBAAnalyze.reportEvent("PVF", String.valueOf(categoryCode), "1", "8");
    }

    public static boolean isReportDue(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = SpUtil.getProtectedSharedPreferences(context, "reportDate", 0);
        long nowTime = System.currentTimeMillis();
        long sharedTime = sharedPreferences.getLong("reportCountTime", 0L);
        // due when never reported or at least one week has passed
        return (sharedTime == 0L) || ((nowTime - sharedTime) - 604800000L) >= 0;
    }

    public static void resetNavigationBarColor(Activity activity) {
        HwBlurEngine mHwBlurEngine = hwBlurEngine;
        if (mHwBlurEngine == null) {
            return;
        }
        boolean isShowHwBlur = mHwBlurEngine.isShowHwBlur(getCurrentBottomNavigation(activity));
        if (activity != null && !isShowHwBlur) {
            activity.getWindow().setNavigationBarColor(
                    activity.getResources().getColor(R.color.hidisk_navigation_bar_bg_white));
        }
    }

    public static void reportTaskOperation(String taskItem, String taskOperation) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("task", taskItem);
        params.put("operation", taskOperation);
        addReportInfo(params);
        reportEventWithParams(767, params);
        UBAAnalyze.reportEventWithMap("PVF", String.valueOf(767), "1", "8", params);
    }

    public static byte getMimeTypeCode(MimeType mimeType) {
        // Image is tested first: image gives 0, audio 1, video 2, and anything else -1.
        return mimeType.isImage() ? 0 : (byte) (mimeType.isVideo() ? 2 : (mimeType.isAudio() ? 1 : -1));
    }

    public static void setProgressButtonWidth(HwProgressButton bar, Context context) {
        int screenWidth = CommonUtil.getScreenWidth(context);
        // The percentage text is capped at a quarter of the screen width.
        bar.getPercentage().setMaxWidth(screenWidth / 4);
    }

    public static String getParentFolderName(String path) {
        String folderName = "";
        if (TextUtils.isEmpty(path)) {
            return folderName;
        }
        int slashIndex = path.lastIndexOf("/");
        if (slashIndex == -1) {
            return folderName;
        }
        // The result is the second-to-last path segment. "/a/b/c.txt" gives "b", while "b/c.txt"
        // and "/c.txt" give "" because no second slash remains.
        String parentPath = path.substring(0, slashIndex);
        int parentSlashIndex = parentPath.lastIndexOf("/");
        if (parentSlashIndex == -1) {
            return folderName;
        } else {
            folderName = parentPath.substring(parentSlashIndex + 1);
        }
        return folderName;
    }

    public static void setupSearchActionBar(
            ActionBar actionBar,
            Activity activity,
            View view, int sortAnum,
            CategoryEnum categoryEnum) {
        if (activity == null || actionBar == null) {
            FilesLogger.i(TAG, "activity == null");
            return;
        }
        Resources resources = activity.getResources();
        if (resources == null) {
            FilesLogger.i(TAG, "resources == null");
            return;
        }
        setActionBarTheme(activity, actionBar);
        SearchView searchView = null;
        actionBar.setDisplayShowCustomEnabled(true);
        View linearLayout = null;
        if (view == null) {
            // The root of custom_searchview must be a LinearLayout for this cast.
            linearLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.custom_searchview, null);
        } else {
            linearLayout = view;
        }
        searchView = (SearchView) ViewUtils3.findView(linearLayout, R.id.searchview);
        // These static fields are overwritten on every call, so they always refer to the views of
        // the most recent search bar.
        menuMoreView = (ImageView) ViewUtils3.findView(linearLayout, R.id.action_menu_more);
        backView = (ImageView) ViewUtils3.findView(linearLayout, R.id.back);
        backView.setContentDescription(activity.getString(R.string.back_for_search));
        ActionBar.LayoutParams layoutParams =
                new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        setActionBarIcon(backView, activity);
        setMoreIcon(menuMoreView, activity);
        // The more menu is only ever made visible here, never hidden, so the inflated layout's own
        // visibility applies otherwise.
        if (!darkMode && !isLandscape(activity)) {
            menuMoreView.setVisibility(View.VISIBLE);
        }
        if (activity instanceof View.OnClickListener) {
            menuMoreView.setOnClickListener((View.OnClickListener) activity);
        }
        actionBar.setCustomView(linearLayout, layoutParams);
        if (searchView != null) {
            setSearchViewPadding(activity, searchView);
            if (darkMode) {
                backView.setVisibility(View.VISIBLE);
            } else {
                backView.setVisibility(View.GONE);
            }
            // A failure while building the hint is logged and leaves the query hint unset, but the
            // rest of the setup still completes.
            try {
                int res = getSearchHintResId(sortAnum, categoryEnum);
                CharSequence htina = setSearchViewTextStyle(activity, resources, searchView, res);
                searchView.setQueryHint(htina);
            } catch (Exception ex) {
                FilesLogger.e(TAG, "setcursor_color e:" + ex.toString());
            }
            if (linearLayout == null) {
                setSearchViewGlobalListener(activity, searchView);
            }
        } else {
            FilesLogger.e(TAG, "searchViewGlobal == null");
        }
    }

    public static void configureShareName(String appName, RecentSourceLiseNameBean recentSourceLiseNameBean, ArrayList<String> paths) {
        // Only the instant share package is reconfigured.
        if (!"com.huawei.android.instantshare".equals(appName)) {
            return;
        }
        FilesLogger.i(TAG, "shareConfig");
        if (Constants.isHonorBrand) {
            FilesLogger.i(TAG, "shareConfig h");
            recentSourceLiseNameBean.setZhCn("\u8363\u8000\u5206\u4eab");
            recentSourceLiseNameBean.setEn("HONOR Share");
            // The list contents are replaced, not appended to, for either brand. Other package
            // names leave both arguments untouched.
            paths.clear();
            paths.add("HONOR Share/*");
        } else if (Constants.isInstantShareBrand()) {
            FilesLogger.i(TAG, "shareConfig s");
            paths.clear();
            paths.add("INSTANT Share/*");
        }
    }

    public static boolean isFromFilePicker(String from) {
        return "key_from_file_picker".equals(from);
    }

    public static List<ItemRecord> getItemRecords(String key) {
        if (key == null) {
            return new ArrayList<>();
        }
        // A null key gives a fresh empty list, but a key missing from the map gives null.
        return itemRecordMap.get(key);
    }

    public static void loadNativeAds(String[] slotIds, Context context, NativeAdListener listener) {
        if (context == null) {
            return;
        }
        NativeAdLoader loader = new NativeAdLoader(context, slotIds, 9, null);
        loader.setListener(listener);
        loader.loadAds(4, false);
    }

    public static String appendTimestampToName(String oldName) {
        int index = oldName.lastIndexOf(".");
        String strName = oldName;
        String suffixStr = "";
        if (index > 0) {
            strName = oldName.substring(0, index);
            suffixStr = oldName.substring(index);
        }
        // The suffix is "_" plus a 14-digit timestamp plus the extension, so "a.txt" becomes "a_"
        // + timestamp + ".txt".
        String timeSuffix = "_" + formatDate(new Date(System.currentTimeMillis()), "yyyyMMddHHmmss") + suffixStr;
        String newName = strName + timeSuffix;
        // When too long, the old name is cut so the result is exactly 250 characters.
        return FileDeleter.isNameTooLong(newName) ? oldName.substring(0, 250 - timeSuffix.length()) + timeSuffix : newName;
    }

    public static void reportArchiveInfo(String containPassword, String fileSubType, long fileSize) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("containPassword", containPassword);
        params.put("fileSubType", fileSubType);
        params.put("fileSize", String.valueOf(fileSize));
        params.put("isFrom", Constants.getCurrentFrom());
        addReportInfo(params);
        reportEventWithParams(794, params);
        UBAAnalyze.reportEventWithMap("PVF", String.valueOf(794), "1", "8", params);
    }

    public static int getPermissionInstructionRes() {
        int defaultRes = R.plurals.files_permission_instruction_detail1;
        // The second text is used only with a settings version code of at least 11100300 and no
        // instant share brand. It also requires that the edition is not both special and
        // restricted, and not lite.
        return getAppVersionCode("com.android.settings") >= 11100300 && !Constants.isInstantShareBrand()
                && (!Constants.isSpecialEdition() || !Constants.isRestrictedEdition()) && !Constants.isLiteEdition()
                ? R.plurals.files_permission_instruction_detail2 : defaultRes;
    }

    public static void setSearchViewPadding(Activity activity, SearchView searchView) {
        if (activity == null || activity.isFinishing()) {
            FilesLogger.i(TAG, "activity invalid");
            return;
        }
        Resources resources = activity.getResources();
        if (resources == null) {
            FilesLogger.i(TAG, "resources == null");
            return;
        }
        int negative4 = resources.getDimensionPixelSize(R.dimen.search_padding_value_negative_4_dp);
        int positive4 = resources.getDimensionPixelSize(R.dimen.search_padding_value_4_dp);
        int negative8 = resources.getDimensionPixelSize(R.dimen.search_padding_value_negative_8_dp);
        int positive8 = resources.getDimensionPixelSize(R.dimen.search_padding_value_8_dp);
        int positive16 = resources.getDimensionPixelSize(R.dimen.search_padding_value_16_dp);
        if (searchView != null) {
            // Dark mode uses a negative start padding, and EMUI SDK 21 or later uses the 4dp pair
            // instead of 8dp. Otherwise only a 16dp end padding is set.
            if (isDarkMode()) {
                if (EmuiUtils.getEmuiApiLevel() >= 21) {
                    searchView.setPaddingRelative(negative4, 0, positive4, 0);
                } else {
                    searchView.setPaddingRelative(negative8, 0, positive8, 0);
                }
            } else {
                searchView.setPaddingRelative(0, 0, positive16, 0);
            }
        }
    }

    public static void setToolbarContentInsets(Toolbar toolbar) {
        if (toolbar != null) {
            int margin = AppManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.margin_xl);
            toolbar.setContentInsetsRelative(margin, margin);
            toolbar.setContentInsetsAbsolute(margin, margin);
        }
    }

    public static ApplicationInfo getAppInfo(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    return packageInfo.applicationInfo;
                }
            }
        } catch (PackageManager.NameNotFoundException notFound) {
            FilesLogger.e(TAG, "NameNotFoundException");
        } catch (Exception ex) {
            FilesLogger.e(TAG, "unknown exception\uff1a " + ex.getMessage());
        }
        // Returns null for a missing package, a null package manager, or any exception.
        return null;
    }

    public static DisplayMode sCurrentDisplayMode;
    public static volatile ArrayList<CommonFileBean> sFileList;
    public static boolean sIsWorkerThreadFinished;
    public static Locale sLocale = Locale.getDefault();

    public static HashMap<CommonFileBean.From, Collator> collatorHashMap = new HashMap<>();
    public static HashMap<CommonFileBean.From, Collator> sCollatorHashMap = new HashMap<>();

    public static boolean sbScrollTab;
    public static String cacheContent;
    public static boolean sbDeviceChecked;
    public static boolean sIsLimitedScreenBar;

    private static final String SHARED_PREFERENCES_NAME = "sortInfo";

    private static final String ALL_SORT_INFO = "allSortInfo";
    private static final String INIT_SORT = "InitSort";
    private static final String INIT_CATEGORY = "InitCategoryFolder";
    private static final String INIT_STORAGE = "InitStorageFolder";

    private static final int MASK = 0xF;
    private static final int BIT_NUM = 4;

    /**
     * Only the first entry is read, and it must be a RecentFileItem. A null or empty list gives
     * null.
     */
    public static String getFirstFilePath(RecentFileBean recentFileBean) {
        List<?> fileList = recentFileBean.getFileList();
        if (fileList != null && !fileList.isEmpty()) {
            CommonFileBean firstFile = (CommonFileBean) fileList.get(0);
            if (firstFile != null) {
                return firstFile.getFilePath();
            }
        }
        return null;
    }

    /**
     * The do/while(false) only exists so that break can end the checks early. A call that is not
     * valid always gives RESULT_OK. A data URI also gives RESULT_OK. A missing intent, missing
     * extras or a missing "select-item-list" key gives 1003.
     */
    public static int getSelectItemResultCode(Intent data, boolean isValid) {
        int result = Activity.RESULT_OK;
        do {
            if (!isValid) {
                result = Activity.RESULT_OK;
                break;
            }

            if (null == data) {
                result = 1003;
                break;
            }

            if (null != data.getData()) {
                result = Activity.RESULT_OK;
                break;
            }

            BaseBundle extraBundle = data.getExtras();
            if (null == extraBundle) {
                result = 1003;
                break;
            }

            if (!extraBundle.containsKey("select-item-list")) {
                result = 1003;
            }
        } while (false);

        return result;
    }

    /**
     * Returns "" when no context is available yet.
     */
    public static String formatSizeText(long fileSize) {
        AppManager appMgr = AppManager.getInstance();
        Context context = appMgr.getContext();
        if (null == context) {
            return "";
        }
        return context
                .getResources()
                .getString(
                        R.string.iw_ltr_arab_escape,
                        CommonUtil.formatFileSizeCompact(context,
                                asLong(fileSize)));
    }

    /**
     * One-time setup of the sort defaults. Each stage is guarded by its own flag, and the flag is
     * committed only after the stage's work. A stage that does not finish runs again on the next
     * call. initSortPreferences runs on every call.
     */
    public static void initSortInfo() {
        Context context = AppManager.getInstance().getContext();
        SharedPreferences prefs = SpUtil.getProtectedSharedPreferences(
                context, SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);

        if (!prefs.getBoolean(INIT_SORT, false)) {
            SharedPreferences.Editor editor = prefs.edit();
            // commit() writes synchronously, so the whole word and its flag are stored before the
            // category and storage slots are adjusted below.
            editor.putLong(ALL_SORT_INFO, SortDefaults.DEFAULT_SORT_INFO).putBoolean(INIT_SORT, true)
                    .commit();
        }

        if (!prefs.getBoolean(INIT_CATEGORY, false)) {
            initDefaultSortAt(0);

            initDefaultSortAt(2);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(INIT_CATEGORY, true).commit();
        }

        if (!prefs.getBoolean(INIT_STORAGE, false)) {
            initDefaultSortAt(15);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(INIT_STORAGE, true).commit();
        }

        initSortPreferences();
    }

    /**
     * A null string gives false. The string must not be empty, because substring(0, 1) throws on
     * "". The result is whatever containsChinese says about the first character.
     */
    public static boolean isFirstCharLetter(String s) {
        return s != null && containsChinese(s.substring(0, 1));
    }

    /**
     * An empty path reads the bundled asset, any other path reads that file. Lines are joined
     * without separators, which JSON parsing tolerates. Any failure reports code 862 and returns
     * null, and the scan settings below are then left untouched.
     */
    public static RecentConfigBean readRecentConfigBean(Context context, String path) {

        InputStream ism = null;
        RecentConfigBean rCBean = null;
        BufferedReader bufferedReader = null;
        Gson gson = null;
        try {
            if (TextUtils.isEmpty(path)) {
                AssetManager asset = context.getAssets();
                ism = asset.open("filemanager_recentConfig.txt");
            } else {
                ism = FileUtils.openInputStream(FileUtils.toFile(path));
            }

            StringBuffer buffer = new StringBuffer();
            bufferedReader = new BufferedReader(new InputStreamReader(ism, "UTF-8"));
            String line = bufferedReader.readLine();
            while (line != null) {
                buffer.append(line);
                line = bufferedReader.readLine();
            }
            String jsonStr = buffer.toString();
            gson = new Gson();
            rCBean = gson.fromJson(jsonStr, RecentConfigBean.class);
        } catch (Exception e) {
            AppUtils.reportSingleEvent(862);
            UBAAnalyze.E("PVF", String.valueOf(862), "1", "8");
            FilesLogger.logError(TAG, TAG + " Exception --> " + e.toString());
        } finally {
            AppUtils.closeWithLog(ism, TAG, "readConfigBeanFromPath ism");
            AppUtils.closeWithLog(bufferedReader, TAG, "readConfigBeanFromPath bufferedReader");
        }
        if (rCBean != null) {
            // gson is non-null only if parsing was reached, so a bean always comes with it.
            if (gson != null) {
                String whiteListJson = gson.toJson(rCBean.getScanWhiteListBean());
                FilesLogger.logInfo(TAG, "whiteListJson: " + whiteListJson);
                RecentFileUtil.setWhitePathConfig(whiteListJson);
            }
            RecentFileUtil.saveSpecialScanMediaPath(rCBean.getMediaScanConfigBean());
            FilesLogger.logInfo(TAG, "rCBean parsed");
        }
        return rCBean;
    }

    /**
     * Synchronized so that concurrent callers do not rebuild the map twice. sLocale starts as the
     * default locale, so the map is filled only after the locale changes.
     */
    public static synchronized void refreshCollators() {
        Locale currentLocale = Locale.getDefault();
        if (sLocale == null || !TextUtils.equals(sLocale.toString(), currentLocale.toString())) {
            sLocale = currentLocale;

            HiDiskCommonUtil.collatorHashMap.put(CommonFileBean.From.UI, Collator.getInstance());
            HiDiskCommonUtil.collatorHashMap.put(CommonFileBean.From.PRE_LOAD, Collator.getInstance());
            HiDiskCommonUtil.collatorHashMap.put(CommonFileBean.From.DEFAULT, Collator.getInstance());
            // Cleared together with the collators so that cached names made under the previous
            // locale are not reused.
            RecentFileUtil.getDisplayNameCache().clear();
        }
    }

    public static void setImageResourceByMode(ImageView view, int id, int inkId) {
        if (view == null) {
            return;
        }
        if (AppUtils.isEInkSupported()) {
            view.setImageResource(inkId);
        } else {
            view.setImageResource(id);
        }
    }

    public static void setImeOptionsEnter(HwErrorTipTextLayout hwErrorTipTextLayout) {
        if (hwErrorTipTextLayout == null) {
            return;
        }
        TextView editText = hwErrorTipTextLayout.getEditText();
        if (editText == null) {
            return;
        }
        // Same bit as EditorInfo.IME_FLAG_NO_FULLSCREEN.
        final int flagNoFullScreen = 0x02000000;
        boolean isFlagSet = (editText.getImeOptions() & flagNoFullScreen) != 0;
        if (isFlagSet) {
            FilesLogger.logInfo(TAG, "change first ImeOptions");
            editText.setImeOptions(EditorInfo.IME_NULL);
        }

        // The options always end as IME_ACTION_DONE alone, so every earlier flag, including
        // no-fullscreen, is dropped.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Null when the package cannot be resolved or no PackageManager is available.
     */
    public static String getAppLabel(Context context, String pkgName) {
        ApplicationInfo appInfo = AppUtils.getApplicationInfo2(context, pkgName);
        if (appInfo == null) {
            return null;
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return null;
        }

        return packageManager.getApplicationLabel(appInfo).toString();
    }


    /**
     * Never returns null. A failed query gives an empty or partial map. Rows with an empty path
     * are skipped, and for a repeated path the later row wins.
     */
    public static Map<String, String> getFolderCustomNameMap() {
        Context context = AppManager.getInstance().getContext();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        Map<String, String> map = new HashMap<>();
        try {
            cursor = resolver.query(AppConfig.FOLDER_NICK_NAME_URI, null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String newName = cursor.getString(cursor.getColumnIndex("file_nike_name"));
                String folderPath = cursor.getString(cursor.getColumnIndex("file_path"));
                if (!TextUtils.isEmpty(folderPath)) {
                    map.put(folderPath, newName);
                }
            }
        } catch (Exception e) {
            FilesLogger.logError("HiDiskCommonUtil", "getFolderCustomNameMap: " + e.toString());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    FilesLogger.logError("HiDiskCommonUtil", "getFolderCustomNameMap cursor Exception: " + e.toString());
                }
            }
        }

        return map;
    }

    public static void initSortPreferences() {
        Context context = AppManager.getInstance().getContext();
        SortCategory sortInfoEx = SortCategory.SORT_INFO_EX_ONE;
        SharedPreferences prefs = SpUtil.getProtectedSharedPreferences(
                context, sortInfoEx.getPrefsName(), Context.MODE_PRIVATE);

        // Same scheme for the extended preferences file, but apply() writes in the background.
        if (!prefs.getBoolean(INIT_SORT, false)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(ALL_SORT_INFO, SortDefaults.DEFAULT_SORT_INFO_EX).putBoolean(INIT_SORT, true).apply();
        }

        if (!prefs.getBoolean(INIT_CATEGORY, false)) {
            AppUtils.reportItemSize(sortInfoEx, 0);

            AppUtils.reportItemSize(sortInfoEx, 2);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(INIT_CATEGORY, true).apply();
        }
    }

    /**
     * Returns null on any read or parse failure. Callers must handle that.
     */
    public static DirDisplayInfos readDirDisplayInfos() {
        Context context = AppManager.getInstance().getContext();
        InputStream ism = null;
        BufferedReader bufferedReader = null;
        DirDisplayInfos dirDisplayInfos = null;

        try {
            ism = context.getAssets().open("filemanager_DirDisplay.txt");
            StringBuffer buffer = new StringBuffer();
            bufferedReader = new BufferedReader(new InputStreamReader(ism, "UTF-8"));
            String line = bufferedReader.readLine();
            while (line != null) {
                buffer.append(line);
                line = bufferedReader.readLine();
            }
            String jsonStr = buffer.toString();
            Gson gson = new Gson();
            dirDisplayInfos = gson.fromJson(jsonStr, DirDisplayInfos.class);
        } catch (Exception e) {
            FilesLogger.logError(TAG, "Exception --> " + e.toString());
        } finally {
            AppUtils.closeWithLog(ism, TAG, "readDirDisplayInfosFromAssets ism");
            AppUtils.closeWithLog(bufferedReader, TAG, "readDirDisplayInfosFromAssets bufferedReader");
        }
        if (dirDisplayInfos != null) {
            FilesLogger.logInfo(TAG, "dirDisplayInfos parsed");
        }
        return dirDisplayInfos;
    }

    /**
     * The package names are compared ignoring case. They are all different, so at most one
     * override applies. A null package returns displayName unchanged.
     */
    public static final String getDisplayNameOverride(String packageName, String displayName, final Resources resources) {
        if (packageName == null) {
            return displayName;
        }
        String overrideDisplayName = displayName;
        if (resources != null && "com.huawei.HwMultiScreenShot".equalsIgnoreCase(packageName)) {
            overrideDisplayName = resources.getString(R.string.hidisk_screenshot_display_name);
        }

        // The share app is renamed only on Honor devices.
        if (resources != null && "com.huawei.android.instantshare".equalsIgnoreCase(packageName) &&
                AppConfig.IS_HONOR_DEVICE) {
            overrideDisplayName = resources.getString(R.string.recent_app_huaweishare_in_honor);
        }

        if (resources != null && "com.huawei.cloud".equalsIgnoreCase(packageName)) {
            overrideDisplayName = resources.getString(R.string.hidisk_my_drive);
        }

        return overrideDisplayName;
    }

    public static void setBackgroundColorByMode(View view, int colorId, int inkColorId) {
        if (view == null) {
            return;
        }
        Context context = AppManager.getInstance().getContext();
        if (AppUtils.isEInkSupported()) {
            view.setBackgroundColor(context.getResources().getColor(inkColorId, null));
        } else {
            view.setBackgroundColor(context.getResources().getColor(colorId, null));
        }
    }

    /**
     * Changes nothing except on pads. For example, ratio 0.5 on a 1600 px screen gives 800 px; the
     * fraction is truncated.
     */
    public static void setViewWidthByScreen(Context context, View view, float ratio) {
        boolean isPadScreen = DensityUtils.isTablet(context);
        if (!isPadScreen) {
            return;
        }

        if (view == null) {
            return;
        }

        int screenWidth = getScreenWidth(context);
        ViewGroup.LayoutParams viewParam = view.getLayoutParams();
        if (viewParam == null) {
            return;
        }
        viewParam.width = (int) (ratio * screenWidth);
        view.setLayoutParams(viewParam);
    }

    /**
     * Forwards the mount only while DrivePaths.isEnabled() is false.
     */
    public static void onMediaMounted(Context context) {
        FilesLogger.logInfo(TAG, "ACTION_MEDIA_MOUNTED:PathConstants.isMainStorageMounted():"
                + DrivePaths.isEnabled());
        if (!DrivePaths.isEnabled()) {
            StorageVolumes storageHelper = PathManager.getInstance().getStorageHelper();
            if (storageHelper != null) {
                storageHelper.refreshMainPath(context);
            }
        }
    }

    /**
     * On E-ink devices hasFile is ignored and a single ink icon is used.
     */
    public static int getFolderIconRes(boolean isListType, boolean hasFile) {
        if (isListType) {
            if (AppUtils.isEInkSupported()) {
                return R.drawable.hidisk_icon_folder_ink_src;
            } else {
                return hasFile ? R.drawable.hidisk_icon_folder_has_file : R.drawable.hidisk_icon_folder;
            }
        } else {
            if (AppUtils.isEInkSupported()) {
                return R.drawable.hidisk_icon_folder_grid_ink_src;
            } else {
                return hasFile ? R.drawable.hidisk_icon_folder_grid_has_file : R.drawable.hidisk_icon_folder_grid;
            }
        }
    }

    /**
     * Reads one 4-bit field of the stored sort word, so the result is always 0..15. A which of -1
     * means "no slot" and gives 3. With a null category the value comes from getFlagsNibble
     * instead of the preferences.
     */
    public static int getSortField(SortCategory sortInfoEx, int which) {
        int sortField = 3;
        if (sortInfoEx != null) {
            if (-1 == which) {
                sortField = 3;
            } else {
                long sortType = getSortInfo(sortInfoEx);
                // Slot n sits at bits 4n..4n+3. For example, which = 2 with a stored 0xA30 gives
                // (0xA30 >> 8) & 0xF = 0xA = 10. The shift runs on a long, so slot 15 reaches the
                // top nibble.
                sortField = (int) ((sortType >> which * BIT_NUM) & MASK);
            }
        } else {
            sortField = getFlagsNibble(which);
        }

        return sortField;
    }

    /**
     * Copies slot pos of DEFAULT_SORT_INFO into storage, but only while isFirstBitSet(pos) is
     * false. For pos = 15 it shifts by 60 bits. The mask drops the sign bits that >> brings in.
     */
    public static void initDefaultSortAt(int pos) {
        if (!isFirstBitSet(pos)) {
            long sortPos = (SortDefaults.DEFAULT_SORT_INFO >> (pos * BIT_NUM)) & MASK;
            saveSortType(pos, sortPos);
        }
    }

    /**
     * True only on inward-folding devices in state 1 with display mode 2, or in state 2 with mode
     * 3. Throwable is caught so that errors, not only exceptions, from the fold API end as false.
     */
    public static boolean isHonorBaliFolded() {
        try {
            // if don't support honor Bali, direct return
            if (!HwFoldScreenManagerEx.isFoldable()) {
                return false;
            }

            // outward folding device, return
            if (!HwFoldScreenManagerEx.isInwardFoldDevice()) {
                return false;
            }

            if (HwFoldScreenManagerEx.getFoldableState() == 1) {
                return (HwFoldScreenManagerEx.getDisplayMode() == 2) ? true : false;
            }

            if (HwFoldScreenManagerEx.getFoldableState() == 2) {
                return (HwFoldScreenManagerEx.getDisplayMode() == 3) ? true : false;
            }
        } catch (Throwable throwable) {
            FilesLogger.logError("HiDiskCommonUtil", "isHonorBali error: " + throwable.toString());
        }
        return false;
    }

    /**
     * The checks run in order, and the first one that fails returns false. The country code
     * matters only when shouldUseHonorLayout() holds; otherwise ads are allowed.
     */
    public static boolean isCnAdAllowed(Context context) {
        if (!DeviceUtils.isSupported(context)) {
            return false;
        }
        if (AppUtils.isAppReady()) {
            return false;
        }
        final boolean isWisePad = Constants.IS_EXCLUDED;
        final boolean isInFolderState = HiDiskCommonUtil.shouldUseHonorLayout();
        final String countryIsoCode = CommonConfigSp.getInstance().getCountryCode();
        final boolean isCountryIsoCodeOk = !TextUtils.isEmpty(countryIsoCode) && "CN".equalsIgnoreCase(countryIsoCode);
        if (isWisePad) {
            return false;
        }
        if (AppUtils.isEInkSupported()) {
            // eink device, no Ad
            return false;
        } else if (isInFolderState) {
            return isCountryIsoCodeOk;
        } else {
            return true;
        }
    }

    /**
     * Returns null when there is no context, or when reading or parsing fails.
     */
    public static AppFileConfig readAppFileConfig() {
        Context context = AppManager.getInstance().getContext();
        if (context == null) {
            FilesLogger.logError(TAG, "get context failed");
            return null;
        }

        InputStream ism = null;
        BufferedReader bufferedReader = null;
        AppFileConfig appFileConfig = null;
        try {
            ism = context.getAssets().open("filemanager_dirConfig.txt");
            StringBuffer buffer = new StringBuffer();
            bufferedReader = new BufferedReader(new InputStreamReader(ism, "UTF-8"));
            String line = bufferedReader.readLine();
            while (line != null) {
                buffer.append(line);
                line = bufferedReader.readLine();
            }
            String jsonStr = buffer.toString();
            Gson gson = new Gson();
            appFileConfig = gson.fromJson(jsonStr, AppFileConfig.class);
        } catch (Exception e) {
            FilesLogger.logError(TAG, "Exception --> " + e.toString());
        } finally {
            AppUtils.closeWithLog(ism, TAG, "readAppInfosFromAssets ism");
            AppUtils.closeWithLog(bufferedReader, TAG, "readAppInfosFromAssets bufferedReader");
        }

        if (appFileConfig != null) {
            FilesLogger.logInfo(TAG, "readAppInfos parsed");
        }

        return appFileConfig;
    }

    /**
     * An existing bean is returned unchanged; paths and appId are then ignored.
     */
    public static RecentSourceListBean buildRecentSourceListBean(ArrayList<String> paths, RecentSourceListBean bean, String appId) {
        if (bean == null) {
            FilesLogger.logError(TAG, "queryOneSourceFileList: recentSourceListBean is null");
            bean = new RecentSourceListBean();
            bean.setAppId(appId);
            bean.setPath(paths);
            bean.setFileType(getDigitList());
            bean.setExtFiletype(getWildcardList());
        }
        return bean;
    }

    public static void setBackgroundResourceByMode(View view, int id, int inkId) {
        if (view == null) {
            return;
        }

        if (AppUtils.isEInkSupported()) {
            view.setBackgroundResource(inkId);
        } else {
            view.setBackgroundResource(id);
        }
    }

    /**
     * The view's layout params must be LinearLayout.LayoutParams, or the cast throws. Pads wrap
     * their content; other devices get a fixed 40 dp.
     */
    public static void setHeightByOrientation(Context context, View view) {
        LinearLayout.LayoutParams viewParam = (LinearLayout.LayoutParams) ViewUtils3.getLayoutParams(view);
        if (context == null || viewParam == null) {
            return;
        }
        if (DensityUtils.isTablet(context)) {
            viewParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            viewParam.height = dpToPx(40);
        }

        view.setLayoutParams(viewParam);
    }


    /**
     * View types other than these three are left as they are.
     */
    public static void scrollToTop(View listview) {

        if (listview == null) {
            return;
        }

        if (listview instanceof ListView) {
            ((ListView) listview).setSelection(0); // scroll to the top.
        } else if (listview instanceof GridView) {
            // Unlike the other branches, the GridView selection is posted and runs later on the
            // view's queue.
            listview.post(new Runnable() {
                public void run() {
                    ((GridView) listview).setSelection(0);
                }
            });
        } else if (listview instanceof RecyclerView) {
            ((RecyclerView) listview).scrollToPosition(0);
        }
    }

    /**
     * True only when the account is logged in, the device folds and the login state is 1.
     */
    public static boolean shouldUseHonorLayout() {
        boolean isUseCbgLogin = false;
        Context context = AppManager.getInstance().getContext();
        final int loginState = getHwAccountLoginState(context);
        if (loginState == 1) {
            isUseCbgLogin = true;
        }
        return AccountManager3.getInstance().isLoggedIn() && AppUtils.isFeatureEnabled() && isUseCbgLogin;
    }

    public static ConcurrentHashMap<String, String> pinyinCache = new ConcurrentHashMap<>();

    private static final String PKG_NICKNAME_FILE_NAME = "folder_nick_name_config.txt";
    public static volatile int pendingTaskCount = 0;
    public static volatile boolean isLoading = false;
    public static volatile ArrayList<CommonFileBean> cachedFileList = null;

    public static boolean hasNewPinyinLibrary = true;
    public static final boolean isFullScreenLayoutEnabled;
    public static final boolean isFoldable;
    public static boolean isReady = false;
    public static HashMap<CommonFileBean.From, Collator> collatorCache = new HashMap<>();
    public static Map<String, String> extraParams = new HashMap<>();
    public static Map<String, String> secondaryStrings = new HashMap<>();

    /**
     * 添加或修改包名到数据库
     *
     * @param name 包名
     * @param pkgName_nickName 包名的自定义昵称
     */
    public static boolean savePackageName2Db(String name, String pkgName_nickName) {
        // 数据库是否插入成功标志
        boolean success = false;

        if (TextUtils.isEmpty(name)) {
            return false;
        }
        Cursor cursor = null;

        try {
            // 获取ContentResolver实例
            ContentResolver contentResolver = AppContextHolder.getInstance().getContext().getContentResolver();
            Uri uri = AppConfig.PKG_INFO_URI;
            // 查询
            cursor = contentResolver.query(uri, null, "file_pkg=?", new String[] {name}, null);

            // 插入数据
            ContentValues values = new ContentValues();
            if (null != cursor && cursor.getCount() != 0) {
                cursor.moveToNext();
                String dbNickName = cursor.getString(cursor.getColumnIndex("file_nike_name"));
                // 数据库中已有自定义昵称则不再更新，否则写入昵称
                if (TextUtils.isEmpty(dbNickName)) {
                    values.put("file_nike_name", pkgName_nickName);
                    int rows =
                            contentResolver.update(uri, values, "file_pkg=?", new String[] {name});
                    if (rows != -1) {
                        success = true;
                    }
                }

                else {
                    success = true;
                }

            }

            else {
                // 没查到这个包名就插入到数据库
                values.put("file_nike_name", pkgName_nickName);
                values.put("file_pkg", name);

                Uri insertedUri = contentResolver.insert(uri, values);
                FilesLogger.i(TAG, "uri --> " + insertedUri);

                if (null != insertedUri) {
                    success = true;
                }
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "savePkgNameToDb: " + e.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return success;
    }

    /**
     * 根据包名读取数据库中的自定义文件夹昵称
     *
     * @param folderPkg 包名
     * @return 自定义文件夹昵称
     */
    public static String getFolderNameByPkg(String folderPkg) {
        String nickName = "";
        ContentResolver contentResolver = AppContextHolder.getInstance().getContext().getContentResolver();
        Cursor cursor = null;

        try {
            cursor = contentResolver.query(AppConfig.PKG_INFO_URI, null, "file_pkg=?",
                    new String[] {folderPkg}, null);

            if (null != cursor && cursor.moveToNext()) {
                nickName = cursor.getString(cursor.getColumnIndex("file_nike_name"));
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "getFolderNameByPkg: " + e.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return nickName;
    }

    /**
     * 内折叠屏设备在当前折叠状态下是否处于对应的显示模式
     *
     * @return true 显示模式与折叠状态对应
     */
    public static boolean isInwardFoldScreen() {
        try {
            if (!com.huawei.android.fsm.HwFoldScreenManagerEx.isFoldable()) {
                return false;
            }
            if (!com.huawei.android.fsm.HwFoldScreenManagerEx.isInwardFoldDevice()) {
                return false;
            }
            if (com.huawei.android.fsm.HwFoldScreenManagerEx.getFoldableState() == 1) {
                return com.huawei.android.fsm.HwFoldScreenManagerEx.getDisplayMode() == 2;
            } else if (com.huawei.android.fsm.HwFoldScreenManagerEx.getFoldableState() == 2) {
                return com.huawei.android.fsm.HwFoldScreenManagerEx.getDisplayMode() == 3;
            }
        } catch (Throwable e) {
            FilesLogger.e(TAG, "isHuaWeiBali error: " + e.toString());
        }
        return false;
    }

    public static String transliterateName(String name) {
        // 先取缓存的转写结果
        String pinyin = getSecondaryString(name);
        if (!TextUtils.isEmpty(pinyin)) {
            return pinyin;
        }
        if (Segment.getInstance() == null) {
            return "";
        }
        StringBuilder sb = null;
        if (hasNewPinyinLibrary) {
            sb = new StringBuilder();
            ArrayList<Segment.SegmentToken> out = null;
            try {
                out = Segment.getInstance().segment(name);
            } catch (Throwable e) {
                FilesLogger.e(TAG, "TransliteratUtil error: " + e.toString());
                hasNewPinyinLibrary = false;
                sb = buildOldPinyinBuilder(name);
            }
            if (out != null) {
                for (Segment.SegmentToken item : out) {
                    sb.append(item.target).append(" ");
                }
            }
        }
        else {
            sb = buildOldPinyinBuilder(name);
        }
        String result = sb.toString();
        putSharedParam(name, result);
        return result;
    }

    public static StringBuilder buildOldPinyinBuilder(String name) {
        StringBuilder sb;
        sb = new StringBuilder();
        ArrayList<Segment.SegmentToken> rOut = null;
        try {
            rOut = ChineseSegmenter.getInstance().segment(name);
        } catch (Throwable e) {
            FilesLogger.e(TAG, "OldTransliteratUtil getSortNameBuilder error: " + e.toString());
            sb.append(name);
        }
        if (rOut != null) {
            for (Segment.SegmentToken item : rOut) {
                sb.append(item.target).append(" ");
            }
        }
        return sb;
    }

    /**
     * 判断手动重命名文件夹时是否有输入错误
     *
     * @param textInputLayout 文本布局
     * @param name 输入的文件名
     * @return true: 输入错误
     */
    public static boolean checkRenameInputError(HwErrorTipTextLayout textInputLayout, String name,
            Context context) {
        if (null == context) {
            return false;
        }

        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // 最后一个“.”之前不能为空
        int markIndex = name.lastIndexOf(".");
        if (markIndex >= 0) {
            String beforeMarkName = name.substring(0, markIndex);
            if (TextUtils.isEmpty(beforeMarkName)) {
                textInputLayout.setError(context.getString(R.string.tip_rename_input_error));
                return true;
            }
        }
        return false;
    }

    /**
     * 通过反射判断是否处于虚拟输入模式
     *
     * @return true 处于虚拟输入模式
     */
    public static boolean isInVirtualInputMode() {
        boolean isPcMode = DeviceUtils.isPcMode();
        boolean isVirtualInput = false;
        if (!isPcMode) {
            return false;
        }
        try {
            isVirtualInput = (Boolean) Class.forName("com.hihonor.android.pc.HwPCManagerEx")
                    .getMethod("isInVirtualInputMode").invoke(null);
        } catch (InvocationTargetException e) {
            FilesLogger.e(TAG,
                    "get HwPCUtilsEx.isInVirtualInputMode() Method InvocationTargetException: " + e.getMessage());
        } catch (NoSuchMethodException e) {
            FilesLogger.e(TAG,
                    "get HwPCUtilsEx.isInVirtualInputMode() Method NoSuchMethodException: " + e.getMessage());
        } catch (IllegalAccessException e) {
            FilesLogger.e(TAG,
                    "get HwPCUtilsEx.isInVirtualInputMode() Method IllegalAccessException: " + e.getMessage());
        } catch (ClassNotFoundException e) {
            FilesLogger.e(TAG,
                    "get HwPCUtilsEx.isInVirtualInputMode() Method ClassNotFoundException: " + e.getMessage());
        } catch (Exception e) {
            FilesLogger.e(TAG, "get HwPCUtilsEx.isInVirtualInputMode() Method Exception: " + e.getMessage());
        }
        FilesLogger.i(TAG, "get isInVirtualInputMode = " + isVirtualInput);
        return isVirtualInput;
    }

    /**
     * 读取存储在资产文件夹中的文件，并获取对应的自定义昵称
     *
     * @param context 上下文
     * @return 自定义昵称列表
     */
    public static ArrayList<FolderNickNameBean> readNickNameConfig(Context context) {
        String json = null;
        InputStream ism = null;
        StringBuffer buffer = null;
        ArrayList<FolderNickNameBean> jsonBean = null;
        BufferedReader bufferedReader = null;

        // 获得assets资源管理器
        try {
            ism = context.getAssets().open(PKG_NICKNAME_FILE_NAME);
            buffer = new StringBuffer();
            bufferedReader = new BufferedReader(new InputStreamReader(ism, "UTF-8"));

            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                buffer.append(line);
            }
            json = buffer.toString();

            Gson gson = new Gson();
            jsonBean = gson.fromJson(json, new TypeToken<ArrayList<FolderNickNameBean>>() {}
                    .getType());

        } catch (Exception e) {
            FilesLogger.e(TAG, "HiDiskCommonUtil Exception --> " + e.toString());
        }finally {
            AppUtils.closeWithLog(ism, "HiDiskCommonUtil", "readNickNameConfig ism");
            AppUtils.closeWithLog(bufferedReader, "HiDiskCommonUtil", "readNickNameConfig bufferedReader");
        }

        return jsonBean;
    }

    /**
     * 存储图标到数据库的 file_icon 字段中
     *
     * @param bitmap 图标
     * @param name 包名
     */
    public static boolean saveIconToDb(Bitmap bitmap, String name) {
        Context context = AppContextHolder.getInstance().getContext();
        // 数据库是否插入成功标志
        boolean success = false;
        Cursor cursor = null;

        // 插入数据
        ContentValues values = new ContentValues();

        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = AppConfig.PKG_INFO_URI;
            cursor = contentResolver.query(uri, null, "file_pkg=?", new String[] {name}, null);

            if (null != cursor && cursor.getCount() != 0) {
                cursor.moveToFirst();
                int iconIndex = cursor.getColumnIndex("file_icon");

                if (null != cursor.getBlob(iconIndex)) {
                    FilesLogger.i(TAG, name + " Already exists");
                    success = true;
                }

                else {
                    // 如果查到的包名没有设置图标，则直接更新到现有的包名下
                    byte[] addPic = bitmapToBytes(bitmap);
                    values.put("file_icon", addPic);
                    int rows =
                            context.getContentResolver().update(uri, values, "file_pkg=?", new String[] {name});
                    if (rows != -1) {
                        success = true;
                    }
                }

            }

            else {
                // 没查到这个包名就插入到数据库
                values.put("file_pkg", name);
                byte[] addPic = bitmapToBytes(bitmap);
                values.put("file_icon", addPic);

                Uri insertedUri = context.getContentResolver().insert(uri, values);

                if (null != insertedUri) {
                    success = true;
                }
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "saveIconToDb: " + e.toString());
        } finally {
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    FilesLogger.e(TAG, "saveIconToDb cursor: " + e.toString());
                }
            }
        }
        return success;
    }

    /**
     * 根据 visible 显示或隐藏控件
     *
     * @param v 控件
     */
    public static void setViewVisible(View v, boolean visible) {
        if (null == v) {
            return;
        }

        if (visible) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    public static boolean isSameFile(CloudFileInfo info, CloudFileInfo fileinfo) {
        return (null != info && null != fileinfo) && ((!TextUtils.isEmpty(info.getFileId())
                && TextUtils.equals(info.getFileId(), fileinfo.getFileId()))
                || info.getLocalId() == fileinfo.getLocalId());
    }

    /**
     * 设置bean的宽、高属性
     * @param bean 要设置的bean
     * @param width 宽
     * @param height 高
     */
    public static void setBeanSize(CommonFileBean bean, int width, int height) {
        if (bean == null) {
            return;
        }
        bean.setWidth(width);
        bean.setHeight(height);
    }

    /**
     * 通过包名加载图标
     *
     * @param packageMgr 包管理器
     * @param pkgName 包名
     * @param thumbnailImageMap 图标集合
     * @return 加载的图标
     */
    public static Bitmap loadPackageIcon(PackageManager packageMgr, String pkgName,
                                         BitmapCache2 thumbnailImageMap, Context context) {
        return loadAppIcon(
                getPackageInfoSafe(packageMgr,pkgName), pkgName, context, packageMgr, thumbnailImageMap);
    }

    /**
     * 通过包信息加载图标
     *
     * @param pi 包信息
     * @param thumbnailImageMap 图标集合
     * @return 加载的图标
     */
    public static Bitmap loadAppIcon(PackageInfo pi, String name, Context context,
                                      PackageManager packageMgr, BitmapCache2 thumbnailImageMap) {
        if (pi != null && pi.applicationInfo != null) {
            Drawable iconDraw = packageMgr.getApplicationIcon(pi.applicationInfo);

            Bitmap icon = drawableToBitmap(iconDraw);

            RecyclingBitmapDrawable roundBitmapDrawable = new RecyclingBitmapDrawable(icon);
            thumbnailImageMap.putBitmap(roundBitmapDrawable, name);
            // 存入数据库
            saveIconToDb(icon, name);
            return icon;
        }

        else {
            // 默认返回的参数
            FilesLogger.i(TAG, "return default icon");

            if (DefaultPkgName.getInstance().getDefaultPkgMap().containsKey(name)) {
                return null;
            }

            return null;
        }
    }

    public static String getMappedName(String s, Map<String, String> pinyinMap) {
        if (pinyinMap == null) {
            return "";
        }

        return pinyinMap.get(s);
    }

    /**
     * 根据进程号获取进程名
     *
     * @param context 上下文
     * @param pid 进程号
     * @return 进程名，未找到时为 null
     */
    public static String getProcessNameByPid(Context context, int pid) {
        if (context == null) {
            return null;
        }
        Object systemService = context.getSystemService("activity");
        if (!(systemService instanceof ActivityManager)) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) systemService)
                .getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
            if (info == null || info.pid != pid) {
                continue;
            }
            return info.processName;
        }
        return null;
    }

    /**
     * 获取系统主题色
     * @return 主题色
     */
    public static TextHighlighter getAccentColorInfo(Context context) {
        TextHighlighter highlighter;
        int color = getCachedResult(context);
        if (color != 0) {
            highlighter = new TextHighlighter(color);
        } else {
            Resources resources = context.getResources();
            highlighter = new TextHighlighter(resources.getColor(R.color.emui_functional_blue));
        }
        return highlighter;
    }

    /**
     * 判断文件的来源类型
     * @param path 源文件的路径
     * @return int 文件的来源类型
     */
    public static int getFileSourceType(String path) {
        if (path == null) {
            return -1;
        }

        if (path.startsWith(AppConfig.getAppDataPath())) {
            return -1;
        }

        boolean isCleanup = false;
        String cleanPath = PathManager.getInstance().getRecycleBinPath(false);
        if (cleanPath != null && path.startsWith(cleanPath)) {
            isCleanup = true;
        }

        String safeBoxRoot = PathManager.getInstance().getSafeBoxRoot();
        if ((safeBoxRoot != null && path.startsWith(safeBoxRoot)) || isCleanup) {
            return 7;
        } else if (PathManager.getInstance().isInternalPath(path)) {
            return 8;
        } else {
            return 9;
        }
    }

    /**
     * 判断是否满足显示弹窗的条件
     *
     * @param context 上下文
     * @return true 可以显示
     */
    public static boolean shouldShowChinaDialog(Context context) {
        if (!DeviceUtils.isGuideAllowed(context)) {
            return false;
        }
        if (AppUtils.isAppReady()) {
            return false;
        }
        final boolean isForeignBuild = AppConfig.isOverseaVersion;
        final boolean needsRegionCheck = isRegionCheckRequired();
        final String province = CommonConfigSp.getInstance().getCountryCode();
        boolean isInChina = false;
        if (!TextUtils.isEmpty(province)) {
            isInChina = "CN".equalsIgnoreCase(province);
        }
        if (isForeignBuild) {
            return false;
        }
        if (DeviceUtils.isRestricted()) {
            return false;
        }
        if (!needsRegionCheck) {
            return true;
        }
        return isInChina;
    }

    /**
     * 判断分享应用是否支持分享文件夹
     *
     * @return true 支持
     */
    public static boolean isFolderShareSupported() {
        try {
            ApplicationInfo applicationInfo = AppContextHolder.getInstance().getContext().getPackageManager()
                    .getApplicationInfo("com.huawei.nearby", PackageManager.GET_META_DATA);
            BaseBundle metaData;
            boolean isSupported;
            if (applicationInfo != null && (metaData = applicationInfo.metaData) != null) {
                isSupported = metaData.getBoolean("support_share_folder");
            } else {
                isSupported = false;
            }
            FilesLogger.i(TAG, "isSupportFolderShareByHwShare() result:" + isSupported);
            return isSupported;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            FilesLogger.e(TAG, "isSupportFolderShareByHwShare() error:" + e.getMessage());
            return false;
        }
    }

    /**
     * 切换CheckBox 样式
     *
     * @param checkBox 复选框
     */
    public static void setCheckBoxInkStyle(CheckBox checkBox) {
        if (null == checkBox) {
            return;
        }
        if (AppUtils.isEInkSupported()) {
            checkBox.setButtonDrawable(R.drawable.checkbox_ink_src_selector);
        }
    }

    /**
     * 切换switch 样式
     * @param switchView 样式
     */
    public static void setSwitchStyle(Switch switchView) {
        if (switchView == null) {
            return;
        }
        if (AppUtils.isEInkSupported()) {
            Resources res = AppContextHolder.getInstance().getContext().getResources();
            switchView.setThumbDrawable( res.getDrawable(R.drawable.hwswitch_selector_inner_ink_src,null));
            switchView.setTrackDrawable( res.getDrawable(R.drawable.hwswitch_selector_track_ink_src,null));
        }
    }

    /**
     * 设置全面屏布局
     *
     * @param activity 界面
     * @param rootView 根view
     */
    public static void setFullScreenLayout(Activity activity, View rootView) {
        if (activity == null) {
            return;
        }
        if (RotationUtil.isFullScreenMode(activity) && isFullScreenLayoutEnabled) {
            Window window = activity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    RotationUtil.applyInsetsListener(rootView, activity, new FileManagerInsetsListener(activity, true));
                }
            }
        }
    }

    /**
     * 将本地文件插入到ＭediaStore中。
     *
     * @param filePath 文件路径
     * @return uri
     */
    public static Uri insertMediaFile(String filePath) {
        Context context = AppContextHolder.getInstance().getContext();
        try {
            if (!TextUtils.isEmpty(filePath)) {
                // 判断数据库中是否已存在该文件
                Uri picsUri = getMediaUriFromPath(filePath);
                if (picsUri == null) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DATA, filePath);
                    return context.getContentResolver().insert(MediaStore.Files.getContentUri("external"),
                        contentValues);
                }
                return picsUri;
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "insertMediaDb : " + e);
        }
        return null;
    }

    /**
     * 校验分享文件的路径，返回规范路径
     *
     * @param path 文件路径
     * @param context 上下文
     * @return 规范路径
     */
    public static String getCheckedSharePath(String path, Context context) throws Exception {
        // An empty path (a copy that failed) stays empty: as a file it would be the working folder.
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        if (path.contains("../") || path.contains("..\\")) {
            FilesLogger.e(TAG, "path contains ..");
            throw new CloudException(4316, "path contain ..");
        }
        File cacheDir = context.getCacheDir();
        String canonicalPath = FileUtils.newFile(path).getCanonicalPath();
        if (cacheDir != null && canonicalPath.startsWith(cacheDir.getCanonicalPath())) {
            return canonicalPath;
        }
        // 私密目录下的文件不允许分享
        String[] privacyPaths = ((PrivacyConfig.PathProvider) null).getPrivacyPaths();
        for (String privacyPath : privacyPaths) {
            if (canonicalPath.startsWith(privacyPath)) {
                throw new IllegalStateException("privacy file can not share");
            }
        }
        return canonicalPath;
    }

    /**
     * 解析 text 去掉 prefix 长度后剩余部分的数字，无法解析时返回 0
     */
    public static int parseSuffixNumber(String prefix, String text) {
        int number = NumberParser.parseInt(text.substring(prefix.length()));
        return number == Integer.MAX_VALUE ? 0 : number;
    }

    /**
     * 获取当前进程名
     *
     * @param context 上下文
     * @return 进程名
     */
    public static String getCurrentProcessName(Context context) {
        String processName;
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName();
                FilesLogger.i(TAG, "Application.getProcessPkgName:" + processName);
            } else {
                processName = getProcessNameByPid(context, android.os.Process.myPid());
            }
        } else {
            processName = null;
        }
        return processName;
    }

    public static void setFullScreenLayoutFlag(Activity activity, View rootView, boolean flag) {
        if (activity == null) {
            return;
        }
        if (RotationUtil.isFullScreenMode(activity) && isFullScreenLayoutEnabled) {
            Window window = activity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    RotationUtil.applyInsetsListener(rootView, activity, new FileManagerInsetsListener(activity, flag));
                }
            }
        }
    }

    public static List<CloudFileInfo> cloudFileList;
    public static CustomPopupMenu sortConfig;
    public static Fragment classifyFragment;
    public static Fragment settingFragment;
    public static volatile ArrayList<CacheItem> cachedItems;
    public static boolean enabled;
    public static boolean active;
    public static boolean initialized;
    public static Fragment currentFragment2;
    public static volatile boolean loading;
    public static final Pattern chinesePattern = Pattern.compile("[\u4e00-\u9fa5]+");
    public static final HashMap<String, Long> sortTypeByKey = new HashMap<>();
    public static boolean compact;
    public static final ReentrantLock cacheLock2;
    public static volatile ArrayList<String> pendingPaths = new ArrayList<>();
    public static ConcurrentHashMap<String, String> stringValueCache;
    public static boolean isFileLoaded;
    public static final int[][] valueTable;
    public static long defaultSortInfo = -1;
    public static HashMap<String, Long> sortInfoCache;

    public static boolean isAccessibilityEnabled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            Object service = context.getSystemService("accessibility");
            if (service instanceof AccessibilityManager) {
                AccessibilityManager accessibility = (AccessibilityManager) service;
                // Only touch exploration is checked, not whether any accessibility service is
                // running.
                return accessibility.isTouchExplorationEnabled();
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "isAccessibilityEnabled error: " + e.toString());
        }
        return false;
    }

    public static boolean isNavigationBarVisible(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean isPadDevice = DeviceUtils.isHonor();
        int navigationType = ActivityUtils.getNavigationType(activity, isPadDevice);
        // -1 means the navigation type could not be determined. Both device branches compare the
        // same value; device type only changes how the type is looked up.
        if (navigationType == -1) {
            return false;
        }
        if (isPadDevice) {
            return navigationType == 102;
        }
        return navigationType == 102;
    }

    public static Boolean isTempThumbnailName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        return fileName.startsWith("4044");
    }

    public static void saveRecentConfigEtag(String etag) {
        PrefsUtil.putString(AppManager.getInstance().getContext(), "recent_config_sp", "recent_config_etg", etag);
    }

    public static void saveAgreeFlag(boolean isAgreeFlag) {
        PrefsUtil.putBoolean(AppManager.getInstance().getContext(), "IsClickAgreeFlag", "isAgreeFlag", isAgreeFlag);
    }

    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            relativeLayoutParams.setMargins(left, top, right, bottom);
        } else if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) layoutParams;
            frameLayoutParams.setMargins(left, top, right, bottom);
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
            linearLayoutParams.setMargins(left, top, right, bottom);
        } else if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) layoutParams;
            constraintLayoutParams.setMargins(left, top, right, bottom);
        }
        // setLayoutParams runs even for unhandled layout types, so the view is still re-laid out
        // with unchanged margins.
        view.setLayoutParams(layoutParams);
    }

    public static void setImageDimensions(CommonFileBean file, String width, String height) {
        if (file != null) {
            file.setWidth(NumberParser.parseInt(width));
            file.setHeight(NumberParser.parseInt(height));
        }
    }

    // Paths with traversal keep the fallback; resolved paths under a blocked prefix are replaced by it.
    public static String resolveSafePath(String inputPath, String fallbackPath) {
        if (inputPath == null) {
            return null;
        }
        if (!inputPath.contains("../") && !inputPath.contains("..\\")) {
            String absPath = PathUtils.getCanonicalPath(FileUtils.resolve(inputPath));
            // A path that cannot be canonicalized also ends up as the fallback, because
            // fallbackPath is only overwritten when absPath is non-null.
            if (absPath != null) {
                String[] blockedPaths = AppConfig.getBlockedPathPrefixes();
                // Every prefix is checked even after a match, so the result stays the fallback
                // once any blocked prefix matches.
                for (String blockedPath : blockedPaths) {
                    if (absPath.startsWith(blockedPath)) {
                        absPath = fallbackPath;
                    }
                }
                fallbackPath = absPath;
            }
        }
        return fallbackPath;
    }

    public static Drawable[] getBottomBarDrawables(Resources resources, int index, boolean isFiles) {
        Drawable[] drawables;
        // Indexes 0 and 3 give three tabs ending in "me", 1 and 4 give two, and 2 gives three
        // ending in setting. Any other index falls through to three tabs ending in "me", but
        // without the extra icon adjustment. The order and length here must match getTabNames for
        // the same index.
        if (index != 0 && index != 3) {
            if (index != 1) {
                if (index == 2) {
                    if (AppUtils.isEInkSupported()) {
                        drawables = new Drawable[]{resources.getDrawable(R.drawable.bottonbar_lately_ink_src_selector), resources.getDrawable(R.drawable.bottonbar_classify_ink_src_selector), resources.getDrawable(R.drawable.bottonbar_setting_ink_src_selector)};
                    } else {
                        drawables = new Drawable[]{resources.getDrawable(R.drawable.bottonbar_lately_selector), resources.getDrawable(R.drawable.bottonbar_classify_selector), resources.getDrawable(R.drawable.bottonbar_setting_selector)};
                    }
                    applyFavoriteDrawable(resources, isFiles, drawables);
                    return drawables;
                }
                if (index == 4) {
                    if (AppUtils.isEInkSupported()) {
                        return new Drawable[]{resources.getDrawable(R.drawable.bottonbar_lately_ink_src_selector), resources.getDrawable(R.drawable.bottonbar_classify_ink_src_selector)};
                    }
                    return new Drawable[]{resources.getDrawable(R.drawable.bottonbar_lately_selector), resources.getDrawable(R.drawable.bottonbar_classify_selector)};
                }
                if (AppUtils.isEInkSupported()) {
                    return new Drawable[]{resources.getDrawable(R.drawable.bottonbar_lately_ink_src_selector), resources.getDrawable(R.drawable.bottonbar_classify_ink_src_selector), resources.getDrawable(R.drawable.bottonbar_me_ink_src_selector)};
                }
                return new Drawable[]{resources.getDrawable(R.drawable.bottonbar_lately_selector), resources.getDrawable(R.drawable.bottonbar_classify_selector), resources.getDrawable(R.drawable.bottonbar_me_selector)};
            }
            if (AppUtils.isEInkSupported()) {
                return new Drawable[]{resources.getDrawable(R.drawable.bottonbar_lately_ink_src_selector), resources.getDrawable(R.drawable.bottonbar_classify_ink_src_selector)};
            }
            return new Drawable[]{resources.getDrawable(R.drawable.bottonbar_lately_selector), resources.getDrawable(R.drawable.bottonbar_classify_selector)};
        }
        if (AppUtils.isEInkSupported()) {
            drawables = new Drawable[]{resources.getDrawable(R.drawable.bottonbar_lately_ink_src_selector), resources.getDrawable(R.drawable.bottonbar_classify_ink_src_selector), resources.getDrawable(R.drawable.bottonbar_me_ink_src_selector)};
        } else {
            drawables = new Drawable[]{resources.getDrawable(R.drawable.bottonbar_lately_selector), resources.getDrawable(R.drawable.bottonbar_classify_selector), resources.getDrawable(R.drawable.bottonbar_me_selector)};
        }
        applyFavoriteDrawable(resources, isFiles, drawables);
        return drawables;
    }

    public static float getFontScale(Context context) {
        if (context == null) {
            FilesLogger.logInfo(TAG, "getFontScale context is null");
            // 0 signals that the scale is unavailable and should be told apart from a real font
            // scale.
            return 0.0f;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            FilesLogger.logInfo(TAG, "getFontScale res is null");
            return 0.0f;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            FilesLogger.logInfo(TAG, "getFontScale configuration is null");
            return 0.0f;
        }
        return configuration.fontScale;
    }

    public static String[] getTabNames(Resources resources, int index, boolean isFiles) {
        String[] tabNames;
        // Index mapping mirrors getBottomBarDrawables, so names and icons line up by position.
        // Only indexes 0, 2 and 3 pass through addCollectionTab, which receives a fixed-length
        // array of three.
        if (index != 0 && index != 3) {
            if (index != 1) {
                if (index == 2) {
                    tabNames = new String[]{resources.getString(R.string.recent), resources.getString(R.string.hidisk_tab_browser), resources.getString(R.string.setting)};
                    addCollectionTab(resources, isFiles, tabNames);
                    return tabNames;
                }
                if (index == 4) {
                    return new String[]{resources.getString(R.string.recent), resources.getString(R.string.hidisk_tab_browser)};
                }
                return new String[]{resources.getString(R.string.recent), resources.getString(R.string.hidisk_tab_browser), resources.getString(R.string.four_tab_name)};
            }
            return new String[]{resources.getString(R.string.recent), resources.getString(R.string.hidisk_tab_browser)};
        }
        tabNames = new String[]{resources.getString(R.string.recent), resources.getString(R.string.hidisk_tab_browser), resources.getString(R.string.four_tab_name)};
        addCollectionTab(resources, isFiles, tabNames);
        return tabNames;
    }

    public static List<INativeAd> mergeLoadedAds(Map<String, List<INativeAd>> adMap) {
        List<INativeAd> ads = new ArrayList<>();
        Iterator<String> it = adMap.keySet().iterator();
        while (it.hasNext()) {
            // Ads are appended in the map's key iteration order.
            ads.addAll(adMap.get(it.next()));
        }
        reportRecommendedAdReturn(ads);
        FilesLogger.logError(TAG, "onAdsLoaded size : " + ads.size());
        return ads;
    }

    public static boolean isAddNetTab() {
        // The result defaults to AppConfig.isInternal. It is replaced only when both the account
        // login and the cloud login are present.
        boolean isInternal = AppConfig.isInternal;
        FilesLogger.logInfo(TAG, "isAddNetTab isInternal = " + isInternal);
        Context context = AppManager.getInstance().getContext();
        if (context != null) {
            boolean isHwIdLogin = getHwAccountLoginState(context) == 1;
            boolean isHiCloudLogin = SpUtil.isCloudLoggedIn();
            FilesLogger.logInfo(TAG, "isAddNetTab isHwIdLogin = " + isHwIdLogin + ",isHiCloudLogin = " + isHiCloudLogin);
            if (isHwIdLogin && isHiCloudLogin) {
                isInternal = SpUtil.getNetdiskConfig(isInternal);
            }
        }
        return isInternal;
    }

    public static boolean isCompactLayout(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean isPadDevice = DeviceUtils.isHonor();
        int navigationType = ActivityUtils.getNavigationType(activity, isPadDevice);
        // Same lookup as isNavigationBarVisible, with -1 likewise treated as not compact.
        if (navigationType == -1) {
            return false;
        }
        if (isPadDevice) {
            return navigationType == 100 || navigationType == 101;
        }
        return navigationType == 100 || navigationType == 101;
    }

    // Temporary thumbnail names carry their creation time after "_"; they count for one hour.
    public static boolean isThumbnailRecent(String fileName) {
        if (!isTempThumbnailName(fileName).booleanValue()) {
            return false;
        }
        // The bare prefix carries no time part, so it is never recent.
        if ("4044".equals(fileName)) {
            return false;
        }
        // The time after the first "_" is in epoch milliseconds. For example, "4044_1000" checked
        // at 3,601,000 gives a duration of 3,600,000 and still counts. At 3,601,001 it no longer
        // counts, and a time in the future never counts. A time part that fails to parse counts as
        // recent.
        try {
            String[] nameParts = fileName.split("_");
            if (nameParts.length > 1) {
                long startTime = NumberParser.parseLong(nameParts[1]);
                long nowTime = System.currentTimeMillis();
                if (nowTime >= startTime) {
                    long duration = nowTime - startTime;
                    return duration <= 3600000;
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            FilesLogger.logError(TAG, "isThumbnailNotExistInTime Exception:" + e.toString());
            return true;
        }
    }

    public static void removePendingPath(String path) {
        try {
            // pendingPaths is only changed while holding cacheLock2, so the contains check and the
            // removal act as one step. Only the first occurrence of the path is removed.
            cacheLock2.lock();
            if (pendingPaths.contains(path)) {
                pendingPaths.remove(path);
            }
        } finally {
            cacheLock2.unlock();
        }
    }

    public static void saveRecentUpdateTime(String currentTime) {
        // Stored in the same preferences file as the etag.
        PrefsUtil.putString(AppManager.getInstance().getContext(), "recent_config_sp", "receng_config_last_update", currentTime);
    }

    /**
     * In multi-window mode the margin goes to the top; otherwise it goes to the right edge.
     * Portrait phones outside pad mode drop the right margin entirely.
     */
    public static void applyMarginsForWindow(Activity activity, boolean useTransparentNavigationBar, View targetView, int topMargin, int bottomMargin) {
        int top;
        int end;
        if (activity != null && isInMultiWindow(activity)) {
            top = topMargin;
            end = 0;
        } else {
            end = topMargin;
            top = 0;
        }
        if (useTransparentNavigationBar) {
            // With a transparent navigation bar the top margin is always applied, whatever the
            // window mode.
            applyMarginsWithNavBar(activity, targetView, topMargin, bottomMargin, end);
        } else if (RotationUtil.isLandscape(activity)) {
            setViewMargins(targetView, 0, top, end, bottomMargin);
        } else if (AppConfig.isPadMode()) {
            setViewMargins(targetView, 0, top, end, bottomMargin);
        } else {
            setViewMargins(targetView, 0, top, 0, bottomMargin);
        }
    }

    public static boolean isAgreedAllTerms() {
        boolean isAgreedFileManagerTerms = UBAAnalyze.t();
        boolean isAgreedUserExperiencePlan = UBAAnalyze.v();
        // Both agreements are required; the states are logged only when one is missing.
        if (isAgreedFileManagerTerms && isAgreedUserExperiencePlan) {
            return true;
        }
        FilesLogger.logDebug(TAG, "isAgreedFileManagerTerms: " + isAgreedFileManagerTerms + ", isAgreedUserExperiencePlan: " + isAgreedUserExperiencePlan);
        return false;
    }

    public static HwBottomNavigationView getCurrentBottomNavigation(Context context) {
        String key = getActivityKeyFromContext(context);
        // Falls back to the current activity key when the context yields none. An empty key
        // returns null rather than querying the map.
        if (key == null) {
            key = getCurrentActivityKey();
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return bottomNavigationViews.get(key);
    }

    /**
     * Without a category the raw value's low bits are used. Otherwise the direction is the low two
     * bits of the category's sort field; for example, a field of 14 (binary 1110) gives 2.
     */
    public static int getSortDirection(SortCategory category, int sortValue) {
        if (category == null) {
            return getLowBits(sortValue);
        }
        int constant = getSortField(category, sortValue);
        return constant & 3;
    }

    /**
     * matches() requires the whole string to be in the U+4E00 to U+9FA5 range. Mixed or empty
     * strings give false, so this is not a "contains" test.
     */
    public static boolean containsChinese(String input) {
        return chinesePattern.matcher(input).matches();
    }

    public static boolean isHwThemeEnabled(Context context) {
        // DeviceUtils.isHonor() picks which of the two HwWidgetUtils classes answers.
        if (DeviceUtils.isHonor()) {
            return HwWidgetUtils.isHwTheme(context);
        }
        return huawei.android.widget.HwWidgetUtils.isHwTheme(context);
    }

    public static ArrayList<INativeAd> removeDuplicateAds(List<INativeAd> oldMapAds, List<INativeAd> newMapAds) {
        ArrayList<INativeAd> handleMapAds = new ArrayList<>(newMapAds);
        // An ad from the new list is dropped when any old ad has the same package name. Ads
        // without AppInfo on either side are always kept. Only the first equal entry is removed
        // per match.
        for (int i = 0; i < newMapAds.size(); i++) {
            for (int j = 0; j < oldMapAds.size(); j++) {
                INativeAd handleAd = newMapAds.get(i);
                AppInfo newAppInfo = newMapAds.get(i).getAppInfo();
                AppInfo oldAppInfo = oldMapAds.get(j).getAppInfo();
                if (!(newAppInfo == null || oldAppInfo == null || !newAppInfo.getPackageName().equals(oldAppInfo.getPackageName()))) {
                    handleMapAds.remove(handleAd);
                }
            }
        }
        return handleMapAds;
    }

    /**
     * Newer files sort first. Equal times fall back to a collator comparison of lowercased names,
     * with a null name compared as "". English lowercasing keeps the order independent of the
     * device locale.
     */
    public static int compareByModifiedTime(CommonFileBean p1, CommonFileBean p2, Collator collator) {
        long modifiedTime1 = p1.getLastModified();
        long modifiedTime2 = p2.getLastModified();
        if (modifiedTime1 > modifiedTime2) {
            return -1;
        }
        if (modifiedTime1 < modifiedTime2) {
            return 1;
        }
        String fileName1 = p1.getFileName() == null ? "" : p1.getFileName();
        return collator.compare(fileName1.toLowerCase(new Locale("en")), (p2.getFileName() != null ? p2.getFileName() : "").toLowerCase(new Locale("en")));
    }

    public static void applyMarginsForLayout(Activity activity, boolean useTransparentNavigationBar, View layout, int margin, int bottomMargin) {
        int end;
        int top;
        // In multi-window mode the margin becomes a top margin; otherwise it becomes a left
        // margin.
        if ((activity == null || !isInMultiWindow(activity)) ? false : true) {
            top = margin;
            end = 0;
        } else {
            top = 0;
            end = margin;
        }
        int start = end;
        if (useTransparentNavigationBar) {
            // A transparent navigation bar keeps the top margin in both modes, so the margin can
            // land on top and left at once.
            setViewMargins(layout, start, margin, 0, bottomMargin);
        } else {
            setViewMargins(layout, start, top, 0, bottomMargin);
        }
    }

    public static void checkTextLink(String linkText, Handler handler, Context context, boolean isJump) {
        // Cloud login is queried asynchronously only for login state 1. Failure messages are sent
        // only when isJump is set; otherwise every failure path returns silently.
        int loginState = getHwAccountLoginState(context);
        if (!AppUtils.canUseNetwork()) {
            FilesLogger.logInfo(TAG, "checkTextLink extServiceUnable");
            if (isJump) {
                sendCheckTextLinkFailMsg(handler);
                return;
            }
            return;
        }
        if (loginState == 1) {
            CommonUtil.queryCloudLogin(context, new QueryCloudLoginCallback() {
                @Override
                public void loginResult(boolean isCloudLogin) {
                    SpUtil.setCloudLoggedIn(isCloudLogin);
                    // The link check runs on the task executor only with both a cloud login and a
                    // handler to report back to.
                    if (isCloudLogin && handler != null) {
                        TaskScheduler3.getInstance().execute(new LinkCheckTask(linkText, handler), false);
                        return;
                    }
                    if (isJump) {
                        HiDiskCommonUtil.sendCheckTextLinkFailMsg(handler);
                    }
                }
            });
        } else if (isJump) {
            sendCheckTextLinkFailMsg(handler);
        }
    }

    public static HwBottomNavigationView getBottomNavigation(String activityKey) {
        if (TextUtils.isEmpty(activityKey)) {
            return null;
        }
        return bottomNavigationViews.get(activityKey);
    }

    public static String formatDate(Date date, String format) {
        CharSequence sequence = DateFormat.format(format, date);
        // DateFormat.format may return a non-String CharSequence; in that case an empty string is
        // returned.
        if (sequence instanceof String) {
            return (String) sequence;
        }
        return "";
    }

    public static String getQuickAccessDetailPath(String path) {
        if (TextUtils.isEmpty(path)) {
            FilesLogger.logWarn(TAG, "getQuickAccessDetailPath: path isEmpty");
            return "";
        }
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Iterator<String> it = PathManager.getInstance().getExternalStoragePaths().iterator();
        while (it.hasNext()) {
            if (path.equals(it.next())) {
                return path + "/";
            }
        }
        return path + "/*/";
    }

    public static long getAllSortInfo() {
        // The value -1 marks "not yet loaded". After the first read the stored value is kept in
        // memory and the preferences are not read again.
        if (defaultSortInfo == -1) {
            SharedPreferences preferences = SpUtil.getProtectedSharedPreferences(AppManager.getInstance().getContext(), "sortInfo", 0);
            if (preferences != null) {
                defaultSortInfo = preferences.getLong("allSortInfo", SortDefaults.DEFAULT_SORT_INFO);
            } else {
                defaultSortInfo = SortDefaults.DEFAULT_SORT_INFO;
            }
        }
        return defaultSortInfo;
    }

    /**
     * The platform check is made by reflection. When the class or method is missing or the call
     * fails, the result defaults to true, so the operation is allowed.
     */
    public static boolean checkHwSystemAllowOp() {
        boolean ret = true;
        try {
            Class hwSystemManager = Class.forName("android.hsm.HwSystemManager");
            ret = ((Boolean) hwSystemManager.getDeclaredMethod("allowOp", Integer.TYPE).invoke(hwSystemManager, 16777216)).booleanValue();
            FilesLogger.logInfo(TAG, "ret= " + ret);
            return ret;
        } catch (ClassNotFoundException e) {
            FilesLogger.logError(TAG, "HwSystemManager not found e: " + e.toString());
            return ret;
        } catch (NoSuchMethodException e) {
            FilesLogger.logError(TAG, "allowOp not found e: " + e.toString());
            return ret;
        } catch (Exception e) {
            FilesLogger.logError(TAG, "Exception not found e: " + e.toString());
            return ret;
        }
    }

    public static boolean isInMultiWindow(Activity activity) {
        try {
            return activity.isInMultiWindowMode();
        } catch (Exception e) {
            FilesLogger.logError(TAG, "ClassNotFoundException in isInMultiWindow");
            return false;
        }
    }

    public static int getUrlType(String linkText) {
        if (TextUtils.isEmpty(linkText)) {
            FilesLogger.logInfo(TAG, "isUrlCanResolute link is null");
            return 0;
        }
        String formattedLink = linkText.toLowerCase(Locale.ENGLISH);
        // Matching on the scheme prefix ignores case. The codes are 1 for https, 2 for http, 3 for
        // magnet and 4 for ftp, with 0 for empty or unknown links.
        if (formattedLink.startsWith("https:")) {
            return 1;
        }
        if (formattedLink.startsWith("http:")) {
            return 2;
        }
        if (formattedLink.startsWith("magnet:")) {
            return 3;
        }
        if (formattedLink.startsWith("ftp:")) {
            return 4;
        }
        return 0;
    }

    public static void removeLinkCache(String linkText) {
        // Both link caches are keyed by the link text and are cleared together.
        extraParams.remove(linkText);
        secondaryStrings.remove(linkText);
    }

    public static void sendCheckTextLinkFailMsg(Handler handler) {
        if (handler == null) {
            FilesLogger.logInfo(TAG, "sendCheckTextLinkFailMsg handler is null");
            return;
        }
        Message message = handler.obtainMessage();
        // Handler receivers identify the failed link check by this what code.
        message.what = 7018;
        handler.sendMessage(message);
    }

    public static void applyMarginsWithNavBar(Context context, View view, int top, int bottom, int end) {
        if (RotationUtil.isLandscape(context)) {
            setViewMargins(view, 0, top, end, bottom);
        } else {
            setViewMargins(view, 0, top, 0, bottom);
        }
    }

    public static void cleanRecentData() {
        try {
            // The recent-item state is reset before the stored scan time and count are removed, so
            // the next scan starts from scratch. Errors are only logged, which can leave the reset
            // half done.
            RecentItemTableManager.getInstance().resetStatus();
            RecentItemTableManager.getInstance().setLoadFinished(true);
            RecentItemTableManager.getInstance().setSendPending(true);
            RecentHandlerRegistry.getInstance().reset();
            SharedPreferences deleteSpTime = PrefsUtil.getSharedPreferences(AppManager.getInstance().getContext(), "FileManager_SP");
            if (deleteSpTime != null) {
                SharedPreferences.Editor editor = deleteSpTime.edit();
                editor.remove("recent_scan_time");
                editor.remove("recent_scan_count");
                editor.remove("first_enter_vision_1");
                // commit writes synchronously, so the keys are gone before this method returns.
                editor.commit();
            } else {
                FilesLogger.logError(TAG, "cleanRecentData sp null");
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "cleanRecentData ERROR --> " + e.toString());
        }
    }

    // Reads the sort info of a category once from its preferences and caches it; -1 without a category.
    public static long getSortInfo(SortCategory category) {
        long sortInfo;
        if (category != null) {
            // The cache and the preferences file are both keyed by the category key. Once cached,
            // a value is returned without rereading the preferences.
            Long cached = sortInfoCache.get(category.getKey());
            if (cached == null) {
                SharedPreferences preferences = SpUtil.getProtectedSharedPreferences(AppManager.getInstance().getContext(), category.getKey(), 0);
                if (preferences != null) {
                    sortInfo = preferences.getLong("allSortInfo", getDefaultSortValue(category));
                } else {
                    sortInfo = getDefaultSortValue(category);
                }
                sortInfoCache.put(category.getKey(), sortInfo);
            } else {
                sortInfo = cached;
            }
        } else {
            sortInfo = -1L;
        }
        return sortInfo;
    }

    public static boolean isProtectedPath(CommonFileBean file, List<String> pathPrefixes, List<String> extraPathPrefixes) {
        boolean isRestricted = NetworkUtil.isExtDataRestricted();
        // Returns false whenever the restriction is off, the file is null, or the path is empty.
        if (isRestricted && file != null) {
            String filePath = file.getFilePath();
            if (TextUtils.isEmpty(filePath)) {
                return false;
            }
            // The path is lowercased with an English locale before any comparison. Under the
            // primary storage root, only the android folder itself and its obb and data subtrees
            // count. The prefix lists are consulted only for paths outside that root.
            String lowerPath = filePath.toLowerCase(Locale.ENGLISH);
            if (lowerPath.startsWith("/storage/emulated/0")) {
                return TextUtils.equals(lowerPath, "/storage/emulated/0/android")
                        || lowerPath.startsWith("/storage/emulated/0/android/obb")
                        || lowerPath.startsWith("/storage/emulated/0/android/data");
            }
            if (!DeviceUtils.isEmpty(pathPrefixes) && !DeviceUtils.isEmpty(extraPathPrefixes)) {
                return AppUtils.isInStoragePath(lowerPath, pathPrefixes) || AppUtils.isInStoragePath(lowerPath, extraPathPrefixes);
            }
            if (!DeviceUtils.isEmpty(extraPathPrefixes)) {
                return AppUtils.isInStoragePath(lowerPath, extraPathPrefixes);
            }
            if (!DeviceUtils.isEmpty(pathPrefixes)) {
                return AppUtils.isInStoragePath(lowerPath, pathPrefixes);
            }
        }
        return false;
    }

    public static void updateActivityWindow(Activity activity) {
        // A missing activity or window is logged and skipped, never thrown.
        if (activity == null) {
            FilesLogger.logWarn(TAG, "act null");
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            FilesLogger.logWarn(TAG, "window null");
            return;
        }
        addPrivateWindowFlag(window);
    }

    /**
     * volatile covers only the reference; the map contents get no extra synchronization from it.
     */
    public static volatile Map<String, List<CloudFileInfo>> fileCache;
    public static volatile Map<String, Boolean> folderExpandedCache;

    public static boolean hasLoaded;
    public static boolean bottomTabDismissed;
    public static int tabCount;
    public static ImageView backButton;

    public static ConcurrentHashMap<String, String> keyValueCache;

    /**
     * Each of the five categories maps to a fixed code from 51 to 55. Any other value, including
     * null, gives -1.
     */
    public static int getCategoryCode(final CategoryEnum category) {
        if (category == CategoryEnum.IMAGE) {
            return 51;
        }
        if (category == CategoryEnum.VIDEO) {
            return 52;
        }
        if (category == CategoryEnum.AUDIO) {
            return 53;
        }
        if (category == CategoryEnum.DOCUMENT) {
            return 54;
        }
        if (category == CategoryEnum.COMPRESS) {
            return 55;
        }
        return -1;
    }

    // Appends "(n)" before the extension until the file name is free
    public static File getUniqueFile(java.io.File file) {
        String path = file.getParent();
        String name;
        String suffix;
        int index = 1;
        // Each pass takes the name from the previous candidate, so counters stack: "a.txt" becomes
        // "a(1).txt", then "a(1)(2).txt", and so on.
        while (file.exists()) {
            int pos = file.getName().lastIndexOf(".");
            // pos > 0 treats a leading dot as part of the name, so ".nomedia" has no extension and
            // becomes ".nomedia(1)".
            if (pos > 0) {
                name = file.getName().substring(0, pos);
                suffix = file.getName().substring(pos);
            } else {
                name = file.getName();
                suffix = "";
            }
            String prefix = "(" + index + ")";
            String newPath = name + prefix + suffix;
            if (FileDeleter.isNameTooLong(newPath)) {
                // The name is cut to 250 minus the counter-and-extension length before they are
                // appended again. With "(3)" and ".txt" that limit is 243.
                newPath = FileDeleter.truncateName(newPath, (250 - (prefix + suffix).length()))
                    + prefix + suffix;
            }
            file = FileUtils.getFile(
                    new StringBuilder(path).append(java.io.File.separator).append(newPath).toString());
            index++;
        }
        return file;
    }

    public static String getFolderFromUri(Context context, String uriStr) {
        if (context == null || TextUtils.isEmpty(uriStr)) {
            return null;
        }
        String realFolderPath = null;
        Uri uri = Uri.parse(uriStr);
        if (uri != null) {
            // Only the _data column is requested, and try-with-resources closes the cursor on
            // every path.
            try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{"_data"}, null, null, null)) {
                if (cursor == null) {
                    return null;
                }
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex("_data");
                if (idx > -1) {
                    realFolderPath = cursor.getString(idx);
                    File realFile = new File(realFolderPath);
                    // A path naming a regular file is replaced by its parent directory.
                    // Directories and missing paths are returned as they are.
                    if (realFile.isFile()) {
                        realFolderPath = realFile.getParent();
                    }
                }
            } catch (Exception e) {
                FilesLogger.e("HiDiskCommonUtil", "getRealFolderFromUri:" + e);
            }
        }
        return realFolderPath;
    }

    public static Intent buildFileManagerViewIntent(String uriString) {
        Intent intent = new SafeIntent(new Intent());
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(uriString));
        // The explicit package means only that app can resolve this VIEW intent.
        intent.setPackage("com.huawei.filemanager");
        return intent;
    }

    public static Drawable getPackageIconDrawable(PackageManager packageManager, String packageName) {
        return getIconFromPackageInfo(getPackageInfoSafe(packageManager, packageName), packageManager);
    }

    public static boolean hasFlag(SortCategory opHelper, int field) {
        if (opHelper != null) {
            // With a helper, the result is whether bit 8 of the sort field is set. Without one, it
            // falls back to isSortFieldValid.
            return (getSortField(opHelper, field) & 8) == 8;
        }
        return AppUtils.isFlagEight(field);
    }

    /**
     * Calls Window.setPrivateFlags through reflection after making it accessible. Any failure is
     * only logged and leaves the window unchanged.
     */
    public static void addPrivateFlags(Window window) {
        try {
            Class<?> windowClass = Class.forName("android.view.Window");
            Method windowMethod = windowClass.getDeclaredMethod("setPrivateFlags", int.class, int.class);
            AccessController.doPrivileged(new SetAccessibleAction2(windowMethod));
            windowMethod.invoke(window, 0, 524288);
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "addPrivateFlags exception: " + e.toString());
        }
    }

    /**
     * Reads the internal status_bar_height dimen id by reflection. A null context or any failure
     * gives 0.
     */
    public static int getStatusBarHeightPx(Context context) {
        if (context == null) {
            return 0;
        }
        int statusBarHeight = 0;
        final String className = "com.android.internal.R$dimen";
        try {
            Class<?> classAll = Class.forName(className);
            Object instance = classAll.newInstance();
            Field field = classAll.getField("status_bar_height");
            int temp = NumberParser.parseInt(field.get(instance).toString());
            // getDimensionPixelSize rounds up and gives at least 1 px for a non-zero size. The
            // Activity variant uses getDimensionPixelOffset, which truncates, so the two can
            // differ by a pixel.
            statusBarHeight = context.getResources().getDimensionPixelSize(temp);
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "getStatusBarHeight Exception: " + e.toString());
        }
        return statusBarHeight;
    }

    public static void setActionBarTheme(Activity activity, ActionBar actionBar) {
        // Split-screen activities keep their current bars. In light mode the action bar and status
        // bar share one color resource.
        if (ActivityUtils.isSplitScreenActivity(activity)) {
            return;
        }
        if (actionBar == null || activity == null) {
            return;
        }
        if (darkMode) {
            ActionBarUtils.applyDarkStyle(actionBar, activity);
            setStatusBarWhite(activity);
        } else {
            actionBar.setBackgroundDrawable(new ColorDrawable(activity.getResources()
                    .getColor(R.color.hidisk_action_bar_bg_white_8_0)));
            Window window = activity.getWindow();
            int color = activity.getResources().getColor(R.color.hidisk_action_bar_bg_white_8_0);
            window.setStatusBarColor(color);
        }
    }

    public static void setActionBarGray(Activity activity, ActionBar actionBar) {
        if (ActivityUtils.isSplitScreenActivity(activity)) {
            return;
        }
        if (actionBar == null || activity == null) {
            return;
        }
        actionBar.setBackgroundDrawable(new ColorDrawable(activity.getResources()
                .getColor(R.color.hidisk_action_bar_bg_gray_8_0)));
        Window window = activity.getWindow();
        int color = activity.getResources().getColor(R.color.hidisk_action_bar_bg_gray_8_0);
        window.setStatusBarColor(color);
    }

    public static void setBackButtonVisible(boolean visible) {
        // The static is read once so a concurrent reset cannot null it between the check and the
        // call. GONE also frees the button's space.
        ImageView button = backButton;
        if (button == null) {
            return;
        }
        if (visible) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    // Marks the list item that shows the current sort order with the sort description
    public static void setSortContentDescription(ListView listView, SortCategory opHelper, int field,
            Resources resources) {
        if (listView == null) {
            return;
        }
        String description = getSortDescription(opHelper, field, resources);
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (child != null) {
                // The description is cleared first so a recycled row that no longer shows a mark
                // does not keep the old one.
                child.setContentDescription("");
                if (child instanceof TextView) {
                    CharSequence text = ((TextView) child).getText();
                    if (text != null) {
                        String content = text.toString();
                        // A row is the current sort if it shows the up arrow, the down arrow or a
                        // check mark padded with spaces.
                        boolean hasSortMark = content.contains(resources.getString(R.string.up_arrow))
                                || content.contains(resources.getString(R.string.down_arrow))
                                || content.contains(" \u221a ");
                        if (!TextUtils.isEmpty(content) && hasSortMark) {
                            child.setContentDescription(description);
                        }
                    }
                }
            }
        }
    }

    /**
     * The activity must not be null: a NullPointerException, or any runtime exception not listed
     * below, is not caught here.
     */
    public static int getStatusBarHeightFromActivity(Activity activity) {
        int statusBarHeight = 0;
        final String className = "com.android.internal.R$dimen";
        try {
            Class<?> classAll = Class.forName(className);
            Object instance = classAll.newInstance();
            Field field = classAll.getField("status_bar_height");
            int temp = NumberParser.parseInt(field.get(instance).toString());
            statusBarHeight = activity.getResources().getDimensionPixelOffset(temp);
        } catch (ClassNotFoundException e) {
            FilesLogger.e("HiDiskCommonUtil", "ClassNotFoundException: " + e.toString());
        } catch (NoSuchFieldException e) {
            FilesLogger.e("HiDiskCommonUtil", "NoSuchFieldException: " + e.toString());
        } catch (NumberFormatException e) {
            FilesLogger.e("HiDiskCommonUtil", "NumberFormatException: " + e.toString());
        } catch (IllegalAccessException e) {
            FilesLogger.e("HiDiskCommonUtil", "IllegalAccessException: " + e.toString());
        } catch (IllegalArgumentException e) {
            FilesLogger.e("HiDiskCommonUtil", "IllegalArgumentException: " + e.toString());
        } catch (InstantiationException e) {
            FilesLogger.e("HiDiskCommonUtil", "InstantiationException: " + e.toString());
        }
        return statusBarHeight;
    }

    public static String getRecentConfig() {
        return PrefsUtil.getString(AppContextHolder.getInstance().getContext(),
            "recent_config_sp", "recent_config_etg", "");
    }

    public static String getRecentConfigLastUpdate() {
        // The key strings are stored names, so changing their spelling orphans values that were
        // already saved.
        return PrefsUtil.getString(AppContextHolder.getInstance()
                .getContext(), "recent_config_sp", "receng_config_last_update",
            "");
    }

    /**
     * Lookup order: two fixed packages use bundled drawables. Every other package tries the
     * thumbnail cache, then the icon blob from the provider (cached on success), then the package
     * manager. An empty name gives null.
     */
    public static Bitmap getPackageBitmap(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            FilesLogger.e("HiDiskCommonUtil", packageName + " --> packageName");
            return null;
        }
        Context context = AppContextHolder.getInstance().getContext();
        Bitmap bitmap = null;
        if (packageName.equals("com.huawei.HwMultiScreenShot")) {
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.hidisk_ic_screenshot);
        } else if (packageName.equals("com.huawei.cloud")) {
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.hidisk_ic_classify_cloud);
        } else {
            BitmapCache2 thumbnailCache = BitmapCache2.getInstance();
            BitmapDrawable drawable = thumbnailCache.getBitmap(packageName);
            if (drawable != null) {
                bitmap = drawable.getBitmap();
                // A recycled cached bitmap is skipped and the lookup falls through to the
                // provider.
                if (bitmap != null && !bitmap.isRecycled()) {
                    return bitmap;
                }
            }
            bitmap = getIconFromBlob(packageName);
            if (bitmap != null && !bitmap.isRecycled()) {
                // The cache holds a rounded wrapper, but the plain decoded bitmap is what gets
                // returned.
                thumbnailCache.putBitmap(new RecyclingBitmapDrawable(bitmap), packageName);
                return bitmap;
            }
            HashMap<String, String> packageMap = AppMapHolder.getInstance()
                .getPackageMap();
            bitmap = getPackageIcon(context.getPackageManager(), packageName, thumbnailCache, context,
                packageMap);
        }
        return bitmap;
    }

    public static Bitmap getPackageIcon(PackageManager packageManager, String packageName,
            BitmapCache2 thumbnailCache, Context context, HashMap<String, String> packageMap) {
        Bitmap bitmap = loadPackageIcon(packageManager, packageName, thumbnailCache, context);
        if (bitmap != null) {
            return bitmap;
        }
        // packageMap must not be null. A mapped alternative package name is tried only after the
        // direct load fails.
        return packageMap.containsKey(packageName)
                ? loadPackageIcon(packageManager, packageMap.get(packageName), thumbnailCache, context)
                : bitmap;
    }

    /**
     * Only the first matching row is used. No row, an empty blob or an undecodable blob gives
     * null.
     */
    public static Bitmap getIconFromBlob(String packageName) {
        Bitmap bitmap = null;
        ContentResolver contentResolver = AppContextHolder.getInstance()
            .getContext()
            .getContentResolver();
        try (Cursor cursor = contentResolver
            .query(AppConfig.FILE_ICON_URI, null, "file_pkg =? ",
                new String[]{packageName}, null)) {
            if (cursor == null) {
                return bitmap;
            }
            if (cursor.getCount() == 0) {
                return bitmap;
            }
            byte[] imgByte = null;
            if (cursor.moveToNext()) {
                // A missing column makes getBlob throw. The exception is caught and logged, and
                // null is returned.
                imgByte = cursor.getBlob(cursor.getColumnIndex("file_icon"));
            }
            if (imgByte == null || imgByte.length == 0) {
                return bitmap;
            }
            bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "getIconFromBlob: " + e.toString());
        }
        return bitmap;
    }

    public static boolean isAppForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
            .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext()
            .getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        // Only the process named exactly after the package counts, so extra processes such as
        // "pkg:remote" are ignored.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static void showBottomTab(Activity activty, boolean isShow, int checkedItemId, boolean direct) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if (ActivityUtils.isSplitScreenActivity(activty) && elements != null && elements.length >= 4) {
            // Index 3 is read to log the caller, and the length check keeps a short trace from
            // throwing. This runs only for split-screen activities.
            StackTraceElement element = elements[3];
            FilesLogger.i("HiDiskCommonUtil",
                "showBottomTab: className:" + element.getClassName() + " methodName:"
                + element.getMethodName() + " isShow:" + isShow + " itemCheckedIndex:"
                + checkedItemId);
        }
        setActivityVisibility(activty, isShow);
        if (!isShow) {
            HwBottomNavigationView bnv=
                getCurrentBottomNavigation(activty);
            if (bnv != null) {
                FilesLogger.i("HiDiskCommonUtil", "showBottomTab : removeMenuItems");
                bnv.removeMenuItems();
            }
            int routerPath = 0;
            if (activty instanceof HiDiskBaseActivity) {
                HiDiskBaseActivity baseActivity = (HiDiskBaseActivity) activty;
                routerPath = baseActivity.getPageState().getPageType();
            }
            // Page types 0 and 7 always get the gray navigation bar, even in dark mode.
            if (routerPath == 0
                || routerPath == 7) {
                applyNavigationBarGray(activty);
            } else if (darkMode) {
                AppUtils.setNavBarColorDefault(activty);
            } else {
                applyNavigationBarGray(activty);
            }
            // The first hide in dark mode reapplies the dark style. The flag is set here and is
            // not cleared anywhere in this class.
            if (!bottomTabDismissed) {
                if (darkMode) {
                    AppUtils.setNavBarColorDefault(activty);
                }
                bottomTabDismissed = true;
            }
        } else {
            initBottomTab(activty, checkedItemId, direct);
        }
    }

    public static void openHmsPage(Activity activity, String source) {
        try {
            // The event is reported before the null check, so it is counted even when no page
            // opens.
            AppUtils.reportEvent(169, source);
            if (activity != null) {
                Intent intent = new SafeIntent(new Intent("android.intent.action.VIEW", AppConfig.HMS_VIEW_URI));
                intent.setPackage(HMSPackageManager.getInstance(activity).getHMSPackageName());
                // 5021 is the request code handed back to onActivityResult.
                activity.startActivityForResult(intent, 5021);
            }
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "exception : " + e.getMessage());
        }
    }

    public static void setViewAboutBackground(Activity activity, int activityId) {
        if (activity != null) {
            Resources res = activity.getResources();
            View view = ViewUtils3.findView(activity, activityId);
            if (res != null && view != null) {
                view.setBackgroundColor(res.getColor(R.color.hidisk_color_about_backgroud));
            }
        }
    }

    public static void adjustButtonLayout(Context context, LinearLayout bottomPanel, Button neutralButton,
            Button negativeButton, int minWidth) {
        if (context == null || bottomPanel == null || neutralButton == null || negativeButton == null) {
            return;
        }
        if (AppContextHolder.getInstance().isBlurSupported()) {
            LinearLayout.LayoutParams bottomPanelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomPanelParams.gravity = Gravity.CENTER;
            bottomPanelParams.bottomMargin = dpToPx(context, 16);
            bottomPanel.setLayoutParams(bottomPanelParams);

            // A minWidth of 0 means both buttons default to 164 dp. Without blur support none of
            // the layout params are touched.
            LinearLayout.LayoutParams neutralButtonParams = new LinearLayout.LayoutParams(
                minWidth == 0 ? dpToPx(context, 164) : minWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            neutralButton.setLayoutParams(neutralButtonParams);

            LinearLayout.LayoutParams negativeButtonParms = new LinearLayout.LayoutParams(
                minWidth == 0 ? dpToPx(context, 164) : minWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            negativeButtonParms.leftMargin = dpToPx(context, 12);
            negativeButton.setLayoutParams(negativeButtonParms);
        }
    }

    /**
     * Neither map has an initializer in this class, so both must be assigned before this is
     * called.
     */
    public static void clearCaches() {
        fileCache.clear();
        folderExpandedCache.clear();
    }

    public static void closeQuietly(final Closeable closeable) {
        AppUtils.closeWithLog(closeable, "", "");
    }

    /**
     * Wraps setAccessible so it can run through AccessController.doPrivileged; run always returns
     * null.
     */
    public static class SetAccessibleAction2 implements PrivilegedAction {
        public Method method;

        public SetAccessibleAction2(Method methodTmp) {
            this.method = methodTmp;
        }

        @Override
        public Object run() {
            method.setAccessible(true);
            return null;
        }
    }

    public static boolean hasGlobalSettingValue(Context context) {
        if (context == null) {
            return false;
        }
        return !TextUtils.isEmpty(Settings.Global.getString(context.getContentResolver(),
            DeviceUtils.getGlobalSettingKey()));
    }

    public static AlertDialogWrapper getRealNameAuthDialog(Context context, int txtTip, DialogInterface.OnClickListener confirmListener, final DialogInterface.OnClickListener cancelListener) {
        // The labeled block lets a missing context or missing resources break out to the shared
        // null return.
        stat:
        {
            if (context == null) {
                FilesLogger.i("HiDiskCommonUtil", "getRealNameAuthDialog context is null");
                break stat;
            }
            Resources resource = context.getResources();
            if (resource == null) {
                FilesLogger.i("HiDiskCommonUtil", "getRealNameAuthDialog resources is null");
                break stat;
            }
            LayoutInflater inflater = LayoutInflater.from(context);
            View contentView = inflater.inflate(R.layout.dialog_real_name_auth, null);

            final View imageView = ViewUtils3.findView(contentView, R.id.src_real_name_auth);
            TextView notice = (TextView) ViewUtils3.findView(contentView, R.id.txt_tip);
            // txtTip is a string resource id, not text.
            notice.setText(txtTip);
            imageView.setFocusable(false);
            ViewUtils3.disableFocusHighlight(imageView);
            AlertDialogWrapper dialog = WidgetFactory.createPrimaryWidget(context).setDialogView(contentView).setPositiveButton(
                            R.string.link_real_name_auth_confirm_btn_new, confirmListener)
                    .setNegativeButton(R.string.cancel, cancelListener);
            // Back or outside-touch cancels reach the same cancel listener as the negative button.
            dialog.setOnCancelListener(dialogInterface -> dispatchCancelClick(cancelListener, dialogInterface));
            return dialog;
        }
        return null;
    }

    public static boolean isValidExternalPath(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            FilesLogger.e("HiDiskCommonUtil", "isValidExternalPath uri is empty");
            return false;
        }
        FilesLogger.d("HiDiskCommonUtil", "isValidExternalPath, uri: " + uri.toString());
        String lowerCaseUri = uri.toString().toLowerCase(Locale.ROOT);
        if ((lowerCaseUri.startsWith("file://") || lowerCaseUri.startsWith("content://")) &&
                (lowerCaseUri.contains("/data/data/com.huawei.filemanager") ||
                        lowerCaseUri.contains("/data/user/0/com.huawei.filemanager") ||
                        lowerCaseUri.contains("/data/user_de/0/com.huawei.filemanager"))) {
            FilesLogger.e("HiDiskCommonUtil", "uri is not valid");
            return false;
        }

        return true;
    }

    public static boolean isAppExist(Context context, String pkgName) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            FilesLogger.e("HiDiskCommonUtil", "isAppExist exception : " + e.toString());
        }
        return appInfo != null;
    }

    public static boolean isInWindowsCastMode() {
        try {
            Class pcManagerExClass = Class.forName(DeviceUtils.resolveClassName("com.huawei.android.pc.HwPCManagerEx"));
            // A null result fails on unboxing inside the try, so it is caught and reported as
            // false, like any reflection failure.
            Boolean winCastMode = (Boolean) pcManagerExClass.getMethod("isInWindowsCastMode").invoke(null);
            return winCastMode;
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "get HwPCManagerEx.isInWindowsCastMode() Method Exception e: " + e.toString());
        }
        return false;
    }

    public static boolean isInSinkWindowsCastMode() {
        try {
            Class pcManagerExClass = Class.forName(DeviceUtils.resolveClassName("com.huawei.android.pc.HwPCManagerEx"));
            Boolean winCastMode = (Boolean) pcManagerExClass.getMethod("isInSinkWindowsCastMode").invoke(null);
            return winCastMode;
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "get HwPCManagerEx.isInSinkWindowsCastMode() Method Exception e: " + e.toString());
        }
        return false;
    }

    public static boolean containsEitherKey(Map<String, String> map, String key1, String key2) {
        if (map == null) {
            return false;
        }
        // An empty key is never looked up, even if the map holds an entry for it.
        if (!TextUtils.isEmpty(key1) && map.containsKey(key1)) {
            return true;
        }
        return !TextUtils.isEmpty(key2) && map.containsKey(key2);
    }

    public static boolean isApkOrHap(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            FilesLogger.i("HiDiskCommonUtil", "filePath is empty");
            return false;
        }
        // The match ignores case, so "APP.APK" counts.
        return filePath.toLowerCase(AppConfig.DEFAULT_LOCALE).endsWith(".apk")
                || filePath.toLowerCase(AppConfig.DEFAULT_LOCALE).endsWith(".hap");
    }

    /**
     * Rewrites the first "/Netdisk" to the net disk path, only when "Netdisk" is the folder
     * directly under the storage root. Null is returned as null, and other paths come back
     * unchanged.
     */
    public static String replaceNetdiskPath(String path) {
        if (path == null) {
            return path;
        }
        String filePath = path;
        if (filePath.contains(PathConstants.STORAGE_ROOT)) {
            String test = filePath.substring(filePath.indexOf(PathConstants.STORAGE_ROOT)
                    + PathConstants.STORAGE_ROOT.length(), filePath.length());
            // split takes a regular expression, so on a platform whose separator is a backslash it
            // is doubled into a valid escaped pattern; a lone backslash would throw
            // PatternSyntaxException.
            String[] sptFile = test.split(File.separatorChar == '\\' ? File.separator + File.separator
                    : File.separator);
            // The text after the root starts with a separator, so index 0 is empty and index 1 is
            // the first folder. For example, root + "/Netdisk/a.txt" splits into "", "Netdisk",
            // "a.txt" and gets rewritten.
            if (sptFile.length >= 2 && "Netdisk".equals(sptFile[1])) {
                filePath = filePath.replaceFirst("/Netdisk", PathConstants.CLOUD_DISK_DIR);
            }
        }
        return filePath;
    }

    public static void clearPendingItems() {
        // The field is public and can be reassigned, so null is tolerated here.
        if (pendingItems != null) {
            pendingItems.clear();
        }
    }
    public static volatile ServiceHolder sServiceHolder;
    public static List<CloudFileInfo> sCloudFileList;
    public static volatile ArrayList<CommonFileBean> sCommonFileBeans;
    public static volatile ArrayList<FileItem2> sLocalFileInfos;
    public static volatile CloudFileInfo sCurrentCloudFile;
    public static CommonFileBean sCurrentFileBean;
    public static boolean sHideTitleImage;
    public static BaseDistributedDeviceBean sDestinationDevice;
    public static boolean sIsFromMine;
    public static boolean sIsFolded;
    public static boolean sIsDarkMode;
    public static ImageView imageView;
    public static boolean sIsEditable = false;
    public static ArrayList<CloudFileInfo> sCloudFiles;
    public static ArrayList<CommonFileBean> sFileBeans;
    public static boolean sIsDataCached;
    public static final boolean IS_HARMONY_STYLE;
    public static String sCurrentPath;
    public static int sCurrentIndex;

    public static void setActivityStatusBarColor(Activity activity) {
        if (activity == null) {
            return;
        }
        // Any exception is logged and not rethrown.
        try {
            openNavigationSettings(activity);
            if (IS_HARMONY_STYLE && hasNotchInScreen(activity)) {
                Window window = activity.getWindow();
                if (window == null) {
                    return;
                }
                View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.setBackground(activity.getDrawable(R.color.hicloud_hmos_bg));
                }
            }
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "setActivityStatusBarColor exception: " + e.toString());
        }
    }

    public static void setIsFromMine(boolean isFromMine) {
        FilesLogger.d("HiDiskCommonUtil", "setIsFromMine " + isFromMine);
        sIsFromMine = isFromMine;
    }

    public static void setBottomButtonLayout(Context context, RelativeLayout layout, HwButton button, int buttonWidth) {
        if (context == null || layout == null || button == null) {
            return;
        }
        if (DeviceUtils.isLargeScreen()) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Rule 12 aligns the layout to the parent
            // bottom and rule 13 centres the button. Layout changes only in large screen mode.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
            params.addRule(12);
            params.bottomMargin = dpToPx(context, 16);
            layout.setLayoutParams(params);
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                    buttonWidth == 0 ? dpToPx(context, 164) : buttonWidth, -2);
            buttonParams.addRule(13);
            button.setLayoutParams(buttonParams);
        }
    }

    public static void showWarnDialog(Activity activity, AlertDialogWrapper dialog) {
        if (activity != null && !activity.isFinishing() && dialog != null && !dialog.isShowing()) {
            dialog.show();
            // -1 is the positive button, as in DialogInterface.BUTTON_POSITIVE. It is looked up
            // after show() because AlertDialog buttons exist only once the dialog is shown.
            TextView button = dialog.getButton(-1);
            Resources resources = activity.getResources();
            if (button != null && resources != null) {
                button.setTextColor(resources.getColor(R.color.hidisk_control_warn_red));
            }
        }
    }

    public static void closeCloseable(Closeable closeable, String className, String methodName) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                FilesLogger.e("HiDiskCommonUtil", "close closeable exception -> from " + className + methodName);
            }
        }
    }

    public static RecentConfigBean getRecentConfig(Context context) {
        return readRecentConfigBean(context, "");
    }

    public static String getSubdirectoryFileTypeJson(RecentSourceListBean bean) {
        String result = "";
        if (bean == null) {
            return "";
        }
        List<SubdirectoryFileTypeBean> subdirectoryFileTypeBeanList = bean.getSubdirectoryFileTypeBeanList();
        // Returns "" for a null bean or a null or empty list, otherwise the list as JSON.
        return subdirectoryFileTypeBeanList != null && !subdirectoryFileTypeBeanList.isEmpty()
                ? new Gson().toJson(subdirectoryFileTypeBeanList) : result;
    }

    public static boolean isAutoUpload(Context context) {
        if (context == null) {
            return false;
        }
        return SpUtil.getSharedPreferences(context, "sp_auto_upload", 0).getBoolean("key_auto_upload", false);
    }

    public static void reportPageView(int eventId, String appId, String page) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("appId", appId);
        map.put("page", page);
        addReportInfo(map);
        reportEventWithParams(eventId, map);
        // The same map, with report info added, goes to both reporters. LinkedHashMap keeps the
        // key order.
        UBAAnalyze.reportEventWithMap("PVF", String.valueOf(eventId), "1", "8", map);
    }

    public static void setAppBarStatusBarColor(AppBarLayout layout, Activity activity) {
        if (ActivityUtils.shouldKeepBarColor(activity)) {
            return;
        }
        if (activity != null && layout != null) {
            Window window = activity.getWindow();
            Resources resources = activity.getResources();
            if (window != null && resources != null) {
                // E-ink screens get white for both the app bar and the status bar.
                if (AppUtils.isEInkSupported()) {
                    int white = R.color.white;
                    layout.setBackgroundResource(white);
                    window.setStatusBarColor(resources.getColor(white));
                } else {
                    int hidisk_category_tab_bg = R.color.hidisk_category_tab_bg;
                    layout.setBackgroundResource(hidisk_category_tab_bg);
                    window.setStatusBarColor(resources.getColor(hidisk_category_tab_bg));
                }
            }
        }
    }

    public static void showAlertDialog(AlertDialogWrapper dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static boolean cloudDiskContextHasNull() {
        boolean hasNull;
        // True if any of the four context holders has no context.
        if (AppContext2.getContext() != null && AppContextHolder.getInstance().getContext() != null
                && AppContextHolder.getInstance().getContext() != null
                && AppManager.getInstance().getContext() != null) {
            hasNull = false;
        } else {
            hasNull = true;
        }
        FilesLogger.i("HiDiskCommonUtil", "cloudDiskContextHasNull: " + hasNull);
        return hasNull;
    }

    public static void putFileExtension(CommonFileBean fileInfo, LinkedHashMap<String, String> map) {
        if (fileInfo != null) {
            map.put("houzhui", fileInfo.getFileExtension());
        }
    }

    // Resolves a package name to an installed one, falling back to its alias when only the alias is installed.
    public static String getInstalledPackageName(String packageName) {
        HashMap<String, String> aliasMap = PackageAliasManager.getInstance().getAliasMap();
        if (aliasMap == null) {
            return packageName;
        }
        // Only packages with an alias are checked. The package itself is returned if it is
        // installed, then the alias if that is installed, and otherwise the given name is returned
        // unchanged.
        if (aliasMap.containsKey(packageName)) {
            Context context = AppManager.getInstance().getContext();
            if (context != null && !TextUtils.isEmpty(packageName)) {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    return packageName;
                }
                PackageInfo info = getPackageInfoSafe(packageManager, packageName);
                if (info != null && info.applicationInfo != null) {
                    return info.packageName;
                }
                String aliasName = aliasMap.get(packageName);
                PackageInfo aliasInfo = getPackageInfoSafe(packageManager, aliasName);
                if (aliasInfo != null && aliasInfo.applicationInfo != null) {
                    packageName = aliasName;
                }
            }
        }
        return packageName;
    }

    public static String getRecommendInfoUrl() {
        try {
            String baseUrl = CloudServerUrls.getInstance().getBaseUrl();
            String language = LocaleUtil.getLanguage();
            return baseUrl + "/cch5/PPS/ads/ad-personalized.htm?country=" + CommonConfigSp.getInstance().getCountryCode()
                    + "&language=" + language + "&version=latest";
        } catch (CloudException e) {
            FilesLogger.e("HiDiskCommonUtil", "getRecommendInfoUrl error:" + e.toString());
            // A config error yields an empty URL.
            return "";
        }
    }

    public static boolean isFileIdInList(String fileId) {
        // A null or empty id is never in the list.
        if (StringUtils.isNullOrEmpty(fileId)) {
            return false;
        }
        CopyOnWriteArrayList<String> fileIds = FileIdListHolder.getFileIds();
        if (fileIds != null && !fileIds.isEmpty()) {
            for (String id : fileIds) {
                if (fileId.equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String toJsonArrayString(List<String> list) {
        JSONArray array = new JSONArray();
        for (String item : list) {
            array.put(item);
        }
        return array.toString();
    }

    public static void reportClick(Context context, int eventId, LinkedHashMap<String, String> map) {
        SharedPreferences preferences = PrefsUtil.getSharedPreferences(context, "reportDate", 0);
        long currentTimeMillis = System.currentTimeMillis();
        addReportInfo(map);
        reportEventWithParams(eventId, map);
        UBAAnalyze.reportClickEvent("CKF", String.valueOf(eventId), map);
        // The time of this report is stored after reporting, and commit() writes synchronously.
        preferences.edit().putLong("reportCountTime", currentTimeMillis).commit();
    }

    public static void setListChoiceMode(ListView view) {
        if (view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setChoiceMode(8);
        }
    }

    // Doubles the minimum list item height when the font scale is above 2.
    public static void setListItemMinHeight(View view) {
        Resources resources = AppManager.getInstance().getContext().getResources();
        float dimension = resources.getDimension(R.dimen.emui10_list_min_height_48);
        Configuration configuration = resources.getConfiguration();
        // A font scale above 2 doubles the height, for example 48 dp becomes 96 dp. A scale of
        // exactly 2.0 keeps the single height.
        float height = configuration != null && configuration.fontScale > 2.0F ? dimension * 2.0F : dimension;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = (int) height;
        view.setLayoutParams(layoutParams);
    }

    public static void showCommonDialog(CommonDialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static boolean containsLetter(String text) {
        for (int index = 0; index < text.length(); index++) {
            if (Character.isLetter(text.charAt(index))) {
                return true;
            }
        }
        return false;
    }

    public static AlertDialogWrapper getCloseExtServiceDialog(Context context, DialogInterface.OnClickListener stopListener,
            DialogInterface.OnClickListener cancelListener) {
        if (context == null) {
            FilesLogger.i("HiDiskCommonUtil", "getCloseExtServiceDialog context is null");
            return null;
        }
        if (context.getResources() == null) {
            FilesLogger.i("HiDiskCommonUtil", "getCloseExtServiceDialog resources is null");
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.close_ext_service_dialog_view, null);
        View sourceView = ViewUtils3.findView(view, R.id.src_close_ext_service);
        // The source view is kept out of both input focus and accessibility focus.
        sourceView.setFocusable(false);
        ViewUtils3.disableFocusHighlight(sourceView);
        AlertDialogWrapper dialog = WidgetFactory.createPrimaryWidget(context).setDialogView(view)
                .setPositiveButton(R.string.function_item_stop_btn, stopListener)
                .setNegativeButton(R.string.cancel, cancelListener);
        // Cancelling the dialog goes through handleCancel with the same listener as the cancel
        // button.
        dialog.setOnCancelListener(di -> dispatchCancelClick(cancelListener, di));
        return dialog;
    }

    public static Intent buildPickResultIntent(ArrayList<Uri> uris, ArrayList<String> fileNames) {
        Intent intent = new Intent();
        intent.putExtra("key_is_from_a_file_manager_return", true);
        if (uris != null && !uris.isEmpty()) {
            // The list extra is always set. ClipData is added as well because the URI grant flags
            // apply to URIs in the intent's ClipData.
            intent.putParcelableArrayListExtra("select-item-list", uris);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ClipData data = null;
                for (Uri uri : uris) {
                    if (uri != null) {
                        // The first non-null URI creates the clip and later ones are appended. If
                        // every URI is null, the clip stays null.
                        if (data == null) {
                            data = ClipData.newRawUri(null, uri);
                            continue;
                        }
                        data.addItem(new ClipData.Item(uri));
                    }
                }
                intent.setClipData(data);
            }
            if (fileNames != null && !fileNames.isEmpty()) {
                String[] names = new String[fileNames.size()];
                for (int index = 0; index < fileNames.size(); index++) {
                    String name = fileNames.get(index);
                    // Null names become empty strings so the array keeps the same length and order
                    // as the list.
                    if (name == null) {
                        name = "";
                    }
                    names[index] = name;
                }
                intent.putExtra("file_name_list", names);
            }
            // Grant read and write uri permissions.
            intent.addFlags(3);
        }
        return intent;
    }

    public static boolean isTestDemo(Context context) {
        String demoVersion;
        if (context != null) {
            demoVersion = Settings.Secure.getString(context.getContentResolver(), "DemoVersion");
        } else {
            demoVersion = "";
        }
        FilesLogger.i("HiDiskCommonUtil", "getTestDemo --> " + demoVersion);
        // Only the exact string "true" counts, so a missing setting or a null context gives false.
        return "true".equals(demoVersion);
    }

    public static boolean containsListedFileId(ArrayList<CloudFileInfo> files) {
        if (files != null && !files.isEmpty()) {
            CopyOnWriteArrayList<String> fileIds = FileIdListHolder.getFileIds();
            if (fileIds != null && !fileIds.isEmpty()) {
                for (CloudFileInfo file : files) {
                    String fileId = file.getFileId();
                    for (String id : fileIds) {
                        if (id.equals(fileId)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static String joinWithComma(ArrayList<String> list) {
        StringBuilder builder = new StringBuilder();
        for (String item : list) {
            builder.append(item);
            // Every item gets a trailing comma, so ["a", "b"] gives "a,b,".
            builder.append(",");
        }
        return builder.toString();
    }

    public static void reportPageEvent846() {
        reportEntry(846);
        UBAAnalyze.reportEvent("PVF", String.valueOf(846), "1", "8");
    }

    public static void setAutoUpload(Context context, Boolean autoUpload) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = SpUtil.getSharedPreferences(context, "sp_auto_upload", 0).edit();
        if (editor != null) {
            // The in-memory flag in AppManager is updated together with the preference, and
            // apply() writes in the background.
            AppManager.getInstance().setAutoUploadData(autoUpload);
            editor.putBoolean("key_auto_upload", autoUpload).apply();
        }
    }

    public static FileManagerPrivacyFragment showPrivacyFragment2(Activity activity, int replaceId, String tagName, View view,
            ActionBar actionBar) {
        // The shown flag is reset even when activity is null.
        AppManager.getInstance().setAgreementDialogShown(false);
        if (activity == null) {
            return null;
        }
        // The check time and init version are saved only on the first check, when no time is
        // stored yet.
        if (AppManager.getInstance().getAgreementCheckTime() == 0L && AppUtils.isSupportedEdition()) {
            AppManager.getInstance().saveAgreementCheckTime();
            AppManager.getInstance().saveAgreementInitVersion(20211230L);
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A fragment already under this tag is reused and not added again. A new one is added and
        // committed, and commit() runs asynchronously, so the new fragment is not attached yet on
        // return.
        Fragment fragment = fragmentManager.findFragmentByTag(tagName);
        FileManagerPrivacyFragment privacyFragment;
        if (fragment instanceof FileManagerPrivacyFragment) {
            privacyFragment = (FileManagerPrivacyFragment) fragment;
            privacyFragment.setPrivacyTag(tagName);
        } else {
            privacyFragment = new FileManagerPrivacyFragment();
            privacyFragment.setPrivacyTag(tagName);
            fragmentTransaction.add(replaceId, privacyFragment, tagName);
            fragmentTransaction.commit();
        }
        privacyFragment.setStandalone(false);
        View privacyLayout = (FrameLayout) ViewUtils3.findView(activity, replaceId);
        // Returns null when the container view is not found, even if a fragment was just added.
        if (privacyLayout != null) {
            if (view != null) {
                // INVISIBLE keeps the hidden view's space in the layout.
                view.setVisibility(View.INVISIBLE);
            }
            privacyLayout.setVisibility(View.VISIBLE);
            if (actionBar != null) {
                actionBar.hide();
            }
            return privacyFragment;
        }
        return null;
    }

    public static void correctBottomButtonWidth(LinearLayout layout, HwButton leftButton, HwButton rightButton) {
        FilesLogger.i("HiDiskCommonUtil", "correctBottomButtonWidth");
        if (layout != null) {
            // Half of the layout width after a 16 dp gap. Example: a 1000 px layout with 16 dp as
            // 48 px gives (1000 - 48) / 2 = 476, and a button at least that wide is set to 456.
            int halfWidth = (layout.getWidth() - dpToPx(16)) / 2;
            if (leftButton != null && leftButton.getWidth() >= halfWidth) {
                ViewGroup.LayoutParams params = ViewUtils3.getLayoutParams(leftButton);
                params.width = halfWidth - 20;
                leftButton.setLayoutParams(params);
            }
            if (rightButton != null && rightButton.getWidth() >= halfWidth) {
                ViewGroup.LayoutParams params = ViewUtils3.getLayoutParams(rightButton);
                // halfWidth is lowered only after the left button has used it, so both buttons get
                // the same width.
                halfWidth -= 20;
                params.width = halfWidth;
                rightButton.setLayoutParams(params);
            }
        }
    }

    public static String getFormattedSize(long size) {
        Context context = AppManager.getInstance().getContext();
        if (context == null) {
            return "";
        }
        return context.getResources().getString(R.string.iw_ltr_arab_escape,
                CommonUtil.formatSize(context, asLong(size)));
    }

    // Returns the shared top-level mime type of the given types, or "*/*" when they differ.
    public static String getCommonMimeType(HashSet<String> mimeTypes) {
        Set<String> topTypes = new HashSet<>();
        // Only the part before the first slash counts, and entries without a slash are ignored.
        for (String mimeType : mimeTypes) {
            int indexOf = mimeType.indexOf("/");
            if (indexOf != -1 && indexOf < mimeType.length()) {
                topTypes.add(mimeType.substring(0, indexOf));
            }
        }
        int size = topTypes.size();
        String result = "*/*";
        if (size <= 1) {
            if (topTypes.contains("video")) {
                result = "video/*";
            } else if (topTypes.contains("image")) {
                result = "image/*";
            } else if (topTypes.contains("audio")) {
                result = "audio/*";
            } else if (topTypes.contains("text")) {
                result = "text/*";
            } else if (topTypes.contains("application")) {
                result = "application/*";
            }
        }
        topTypes.clear();
        return result;
    }

    // Formats a time as "just now", minutes ago, a clock time, "yesterday" or a date.
    public static String getRelativeTimeString(long timeMillis, Calendar calendar, boolean showDateTime) {
        Context context = AppManager.getInstance().getContext();
        boolean is24HourFormat = DateFormat.is24HourFormat(context);
        // The calendar is reused. It is first set to now, then stepped back one day to find
        // yesterday's date, and only then set to timeMillis, so the later fields and getTime() all
        // refer to the given time.
        calendar.setTimeInMillis(System.currentTimeMillis());
        long nowYear = calendar.get(Calendar.YEAR);
        long nowMonth = calendar.get(Calendar.MONTH) + 1;
        long nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        long nowHour = calendar.get(Calendar.HOUR_OF_DAY);
        long nowMinute = calendar.get(Calendar.MINUTE);
        long nowSecond = calendar.get(Calendar.SECOND);
        // Stepping back a day through Calendar rolls the month and year, so on the first of a
        // month yesterday is the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        long yesterdayDay = calendar.get(Calendar.DAY_OF_MONTH);
        long yesterdayMonth = calendar.get(Calendar.MONTH) + 1;
        long yesterdayYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(timeMillis);
        long year = calendar.get(Calendar.YEAR);
        long month = calendar.get(Calendar.MONTH) + 1;
        long day = calendar.get(Calendar.DAY_OF_MONTH);
        long hour = calendar.get(Calendar.HOUR_OF_DAY);
        long minute = calendar.get(Calendar.MINUTE);
        long second = calendar.get(Calendar.SECOND);
        boolean isYesterday = yesterdayYear == year && yesterdayMonth == month && yesterdayDay == day;
        long sixty = 60;
        long nowMinutes = nowHour * sixty + nowMinute;
        long minutes = hour * sixty + minute;
        // Compares time of day only and ignores the date. Example: now 10:05:30 and time 09:50:10
        // give nowMinutes 605, minutes 590 and secondsAgo 36330 - 35410 = 920, shown as 15 minutes
        // ago.
        long secondsAgo = nowMinutes * sixty + nowSecond - (minutes * sixty + second);
        // Strings come from the ContextHolder resources when they are available, otherwise from
        // the AppManager context.
        Context holderContext = AppContext2.getContext();
        Resources resources;
        if (holderContext != null) {
            resources = holderContext.getResources();
        } else {
            resources = null;
        }
        if (resources == null) {
            resources = context.getResources();
        }
        String result;
        // A different year gets a plain date only when the time is not yesterday, so a time on 31
        // December still reads as yesterday on 1 January.
        if (year != nowYear && !isYesterday) {
            result = formatDate(calendar.getTime());
        } else if (month == nowMonth && (day == nowDay || day == nowDay - 1L) || isYesterday) {
            if (isYesterday) {
                result = resources.getString(R.string.yesterday);
            } else if (nowMinutes - minutes >= sixty) {
                result = is24HourFormat
                        ? new SimpleDateFormat(resources.getString(R.string.time_format)).format(calendar.getTime())
                        : TimeFormatUtil.formatTime(context, calendar.getTime());
            } else if (secondsAgo >= sixty) {
                int mins_ago = R.plurals.mins_ago;
                int minutesAgo = (int) (secondsAgo / sixty);
                result = resources.getQuantityString(mins_ago, minutesAgo, Integer.valueOf(minutesAgo));
            } else {
                result = resources.getString(R.string.just_now);
            }
        } else {
            // Older times show a date, and the time is added only when showDateTime is set.
            result = showDateTime ? AppUtils.formatDateTime(calendar.getTime()) : formatDate(calendar.getTime());
        }
        return result;
    }

    public static boolean isSpecialFoldScreen() {
        if (DeviceUtils.isBaliDevice()) {
            return isHonorBaliFolded();
        }
        if (DeviceUtils.isInwardFoldDevice()) {
            return isInwardFoldScreen();
        }
        return false;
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
        // 2 is Configuration.ORIENTATION_LANDSCAPE.
        return configuration.orientation == 2;
    }

    public static void reportPageEvent808() {
        reportEntry(808);
        UBAAnalyze.reportEvent("PVF", String.valueOf(808), "1", "8");
    }

    public static void setBackButtonPaddingStart(int paddingDp) {
        if (backButton == null) {
            return;
        }
        int padding = dpToPx(AppManager.getInstance().getContext(), paddingDp);
        // Start padding follows the layout direction, and top, end and bottom are set to 0.
        backButton.setPaddingRelative(padding, 0, 0, 0);
    }

    public static void setTitleImageVisible(boolean visible) {
        // Hiding always goes through. Showing is skipped when the title image is marked hidden or
        // the screen is landscape.
        if (visible && (sHideTitleImage || isLandscape(AppContext2.getContext()))) {
            return;
        }
        setViewVisible(imageView, visible);
    }

    public static AlertDialogWrapper createHelpServiceDlg(Activity activity) {
        if (activity == null) {
            FilesLogger.i("HiDiskCommonUtil", "createHelpServiceDlg activity is null.");
            return null;
        }
        if (activity.getResources() == null) {
            FilesLogger.i("HiDiskCommonUtil", "createHelpServiceDlg resource is null");
            return null;
        }
        AlertDialogWrapper dialog = WidgetFactory.createPrimaryWidget(activity);
        dialog.setMessage(R.string.link_save_error_to_help);
        dialog.setPositiveButton(R.string.mine_help, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                // Repeated fast taps are dropped before the report and the feedback view.
                if (isFastClick((String) null)) {
                    FilesLogger.i("HiDiskCommonUtil", "share link jumpToHelp click fast");
                    return;
                }
                HiDiskCommonUtil.reportEntry(542);
                UBAAnalyze.reportEvent("PVF", String.valueOf(542), "1", "8");
                FeedbackCallback callback = new FeedbackCallback();
                FeedbackSdkProcessor.getInstance(activity, callback).jumpToSdkView(activity, 1);
            }
        }).setNegativeButton(R.string.cancel, null);
        return dialog;
    }
    private static final String CLASS_NAME = "com.huawei.android.pc.HwPCManagerEx";

    public static final String MODULE = "dbank";

    private static final String IS_GRID_MODE = "isShowGrid";

    /**
     * Matches one or more characters from the basic CJK Unified Ideographs block.
     */
    public static final Pattern COMPILE = Pattern.compile("[\u4e00-\u9fa5]+");

    private static final String ANDROID = "/storage/emulated/0/android";

    private static final String OBB = "/storage/emulated/0/android/obb";

    private static final String DATA = "/storage/emulated/0/android/data";

    private static final int IS_MORE_P_VERSION = Build.VERSION.SDK_INT;

    public static final boolean IS_HW_DEVICE;

    private static final String HW_PRIMARY_STORAGE_INFO_METHOD = "getPrimaryStorageSize";

    public static Date backGroundTime;
    public static boolean initialize = false;
    public static volatile CloudAccount cloudSession;
    public static volatile boolean recentFileLoading;
    public static HashMap<String, HwBottomNavigationView> naviInstances;
    public static HashMap<String, Boolean> activityCheckedStatus = new HashMap<>();
    public static CustomPopupMenu mainHelper;
    public static int mBgCount;

    public static boolean isLogInfo;
    public static final boolean STORAGE_IS_SI;

    public static volatile CommonFileBean globalMediaString;

    public static volatile boolean isSelectPhotoState;
    public static boolean mCurrentState;

    /**
     * The passed calendar is reused and changed: afterwards it holds timeMillis. Labels come from
     * the current activity's resources when there is one, so they follow that activity's
     * configuration.
     */
    public static String getRelativeDateLabel(long timeMillis, Calendar cal) {
        Context context = AppManager.getInstance().getContext();
        cal.setTimeInMillis(System.currentTimeMillis());
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH) + 1;
        int currentDay = cal.get(Calendar.DATE);
        // Stepping the calendar back one day, rather than subtracting one from the day number,
        // keeps "yesterday" right across month and year boundaries.
        cal.add(Calendar.DATE, -1);
        int yesterdayDay = cal.get(Calendar.DATE);
        int yesterdayMonth = cal.get(Calendar.MONTH) + 1;
        int yesterdayYear = cal.get(Calendar.YEAR);
        cal.setTimeInMillis(timeMillis);
        int date = cal.get(Calendar.DATE);
        int mon = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);
        boolean isYesterday = (yesterdayYear == year) && (yesterdayMonth == mon)
                && (yesterdayDay == date);
        Context ctx = ActivityCallbacks.getCurrentActivity();
        Resources res = ctx != null ? ctx.getResources() : null;
        if (res == null) {
            res = context.getResources();
        }
        if ((date == currentDay) && (year == currentYear) && (mon == currentMonth)) {
            return res.getString(R.string.category_today);
        } else if (isYesterday) {
            return res.getString(R.string.yesterday);
        } else {
            return formatDate(cal.getTime());
        }
    }


    /**
     * An activity with no recorded entry counts as not flagged.
     */
    public static boolean isActivityFlagged(Activity activity) {
        Boolean flag = activityCheckedStatus.get(HiDiskCommonUtil.getActivityKeyFromContext(
                activity));
        if (flag != null) {
            return flag;
        } else {
            return false;
        }
    }


    /**
     * ASCII letters and digits only; null or empty gives false.
     */
    public static boolean isAlphanumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String pattern = "^[a-zA-Z0-9]+$";
        return str.matches(pattern);
    }


    public static void loginToCloud(Context context, boolean needInactivePage) {
        if (context == null) {
            FilesLogger.logInfo(TAG, "loginCloud failed context is null");
            return;
        }
        Bundle extra = new Bundle();
        extra.putString("module", MODULE);
        extra.putBoolean("needEnterInactivePage", needInactivePage);
        Intent intent = new SafeIntent(new Intent());

        intent.setAction("com.huawei.hicloud.action.EXTERNAL_LOGIN_FOR_FILEMANAGER");
        intent.setPackage("com.huawei.hidisk");
        // The context may not be an activity, which requires a new task to start one. Any start
        // failure is logged and swallowed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(extra);

        // Fall back to the generic login action when the file-manager login entry cannot be resolved
        ComponentName cn = intent.resolveActivity(context.getPackageManager());
        if (cn == null) {
            FilesLogger.logInfo(TAG, "goto old hisyncexternal");
            intent.setAction("com.huawei.hicloud.action.EXTERNAL_LOGIN");
        } else {
            FilesLogger.logInfo(TAG, "goto hisyncexternalforfilemanager");
        }

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            FilesLogger.logError(TAG, "startActivity failed" + e.toString());
        }
    }


    /**
     * LinkedHashMap keeps insertion order for the report. addReportInfo adds to param before both
     * reports use it.
     */
    public static void reportPageView(int code, String appId, String page, int flag) {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("appId", appId);
        param.put("page", page);
        param.put("ok", String.valueOf(flag));
        HiDiskCommonUtil.addReportInfo(param);
        HiDiskCommonUtil.reportEventWithParams(code, param);
        UBAAnalyze.G("PVF", String.valueOf(code), "1", "8", param);
    }


    public static void setActionBarIcon(ImageView actionBarIcon, Activity act) {
        if (act == null) {
            return;
        }
        Resources res = act.getResources();
        if (res == null) {
            return;
        }
        if (EmuiUtils.getEmuiApiLevel() < 21) {
            actionBarIcon.setImageDrawable(res.getDrawable(R.drawable.actionbar_imageview_selector_old));
        } else {
            actionBarIcon.setImageDrawable(res.getDrawable(R.drawable.actionbar_imageview_selector));
        }
    }


    /**
     * Tablets keep their layout width. Elsewhere the button must sit in a RelativeLayout, and it
     * is set to half the screen width.
     */
    public static void setHalfWidthButton(HwButton btn, Context context) {
        if (!DeviceUtils.isTablet()) {
            int screenWidth = CommonUtil.getScreenWidth(context);
            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) ViewUtils3.getLayoutParams(btn);
            lp.width = screenWidth / 2;
            btn.setLayoutParams(lp);
        }
    }


    /**
     * Reports whenever the count reaches zero or below, so surplus calls still trigger a report.
     */
    public static void onAppBackground() {
        mBgCount--;
        if (mBgCount <= 0) {
            AnalyticsReportUtil.reportUsingTime("filemanager_is_background", backGroundTime);
        }
    }


    /**
     * Falls back to the default name when no name is found or it is empty.
     */
    public static String getNameOrDefault(int id) {
        String name = AppUtils.getMenuItemType(id);
        if (TextUtils.isEmpty(name)) {
            name = getMenuActionName(id);
        }
        return name;
    }


    public static String formatDateTime(long timeMillis, Calendar cal) {
        Context context = AppManager.getInstance().getContext();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.setTimeInMillis(timeMillis);
        // A new formatter is built per call because SimpleDateFormat is not thread-safe. The
        // pattern comes from resources, so it follows the app's locale strings.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                context.getResources().getString(R.string.time_format));
        return formatDate(cal.getTime()) + " " + simpleDateFormat.format(cal.getTime());
    }


    public static boolean isSameApp(String appShare, String appName) {
        if (appShare == null || appName == null) {
            return false;
        }
        boolean appHasInit = appShare.contains(".") && appName.contains(".");
        boolean state = isExtensionMatch(appShare, appName);
        boolean state2 = isExtensionMatch(appName, appShare);
        if (appHasInit) {
            return !getExtensionFromName(appShare).equals(getExtensionFromName(appName));
        } else {
            return state || state2;
        }
    }


    public static void reportPrivacyPolicyView(final String state) {
        HiDiskCommonUtil.reportViewEvent("oper", String.valueOf(System.currentTimeMillis()),
                "viewEvent", "privacyPolicy", "1", state);
    }


    public static void applySplitLineOption(ActionBar actionBar) {
        if (!darkMode && actionBar != null) {
            int flag = 0;
            try {
                // This field exists only on some platforms; reflection lets the same code run
                // where it is missing.
                Field field = ActionBar.class.getField("DISPLAY_HW_NO_SPLIT_LINE");
                flag = field.getInt(null);
            } catch (NoSuchFieldException noSuchE) {
                FilesLogger.logError(TAG, "NoSuchFieldException:DISPLAY_HW_NO_SPLIT_LINE");
            } catch (Exception illegalE) {
                FilesLogger.logError(TAG, "reflect get split_line error");
            }
            if (flag != 0) {
                // setDisplayOptions(int) replaces every display option bit at once, not just the
                // split-line bit. When the field is absent the flag stays 0 and the options are
                // left untouched.
                actionBar.setDisplayOptions(flag);
            }
        }
    }


    /**
     * recentFiles must already be set. Contents are replaced in place, so holders of the same list
     * see the new entries.
     */
    public static void replaceRecentList(ArrayList<CloudFileInfo> tmpRecentFile) {
        recentFiles.clear();
        recentFiles.addAll(tmpRecentFile);
    }


    public static AlertDialog showPermissionInstructionDialog(Context context) {
        View layout = LayoutInflater.from(context)
                .inflate(R.layout.permission_instruction_dialog, null);
        ViewUtils3.disableFocusHighlight(layout);
        TextView deatailTextView = ViewUtils3.findView(layout, R.id.permission_detail);
        Resources res = context.getResources();
        deatailTextView.setText(res.getQuantityString(HiDiskCommonUtil
                .getPermissionInstructionRes(), 2, "2"));
        // The neutral button has no listener and the dialog cannot be cancelled, so only that
        // button closes it. Quantity 2 picks the plural form, and "2" fills the format argument.
        AlertDialog dialog = new AlertDialog.Builder(context).setCustomTitle(null).setView(
                layout).setNeutralButton(context.getText(R.string.paste_ok), null)
                .create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }


    /**
     * Only "\n" is replaced, so the "\r" of a "\r\n" pair stays. Null or empty gives "".
     */
    public static String replaceNewlines(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            return text.replaceAll("\n", " ");
        }
    }


    public static int getComponentState(Context context, PackageManager pm, Class<?> clazz) {
        int iEnable = pm.getComponentEnabledSetting(
                new ComponentName(context, clazz));
        FilesLogger.logInfo(TAG, "ienable=" + iEnable);
        return iEnable;
    }


    public static boolean isGridMode() {
        return SpUtil.getProtectedSharedPreferences(AppManager.getInstance().getContext(),
                "sortInfo", Context.MODE_PRIVATE).getBoolean(IS_GRID_MODE, false);
    }


    /**
     * Checks run in this order, so a type matching several kinds gets the first one.
     */
    public static String getCategoryName(MimeType type) {
        if (type.isImage()) {
            return "image";
        } else if (type.isAudio()) {
            return "audio";
        } else if (type.isVideo()) {
            return "video";
        } else if (type.isDoc()) {
            return "document";
        } else if (type.isZip()) {
            return "compress";
        } else if (type.isApk()) {
            return "apk";
        } else {
            return "other";
        }
    }


    public static String getTotalStorageString() {
        FilesLogger.logInfo(TAG, "IS_MORE_P_VERSION int = " + IS_MORE_P_VERSION);
        long size;
        String totalStorageString;
        if (IS_HW_DEVICE) {
            size = 0;
            try {
                StorageManager sm =
                        (StorageManager) AppManager.getInstance().getContext().getSystemService(
                                "storage");
                Class clazz = sm.getClass();
                // This is a platform method not present on every StorageManager, so it is looked
                // up by reflection. On the caught failures, size stays 0 and "0" is returned.
                Method getTotalStorage = clazz.getDeclaredMethod(HW_PRIMARY_STORAGE_INFO_METHOD);
                size = (Long) getTotalStorage.invoke(sm);
            } catch (NoSuchMethodException e) {
                FilesLogger.logError(
                        TAG, "getTotalStorage  NoSuchMethodException  " + e.toString());
            } catch (IllegalAccessException e) {
                FilesLogger.logError(
                        TAG, "getTotalStorage  IllegalAccessException  " + e.toString());
            } catch (InvocationTargetException e) {
                FilesLogger.logError(
                        TAG, "getTotalStorage  InvocationTargetException  " + e.toString());
            }
            FilesLogger.logInfo(TAG, "size --> " + size);
            totalStorageString = String.valueOf(size);
        } else if (DeviceUtils.isHonorDevice()) {
            totalStorageString = SystemInfo.getDeviceEmmc();
        } else {
            totalStorageString = com.huawei.android.util.SystemInfo.getDeviceEmmc();
        }
        FilesLogger.logInfo(TAG, "totalStorageString  = " + totalStorageString);
        return totalStorageString;
    }

    /**
     * Only the roots are lowercased; path is compared as given. The Android directory matches only
     * exactly, while data and obb match by prefix, so their contents match too. For example, root
     * "/storage/emulated/0" yields "/storage/emulated/0/android/data" as a prefix.
     */
    public static boolean isUnderAndroidDir(String path, List<String> rootPath) {
        boolean result = false;
        for (int i = 0; i < rootPath.size(); ++i) {
            String virtualRootPath = rootPath.get(i).toLowerCase(Locale.ENGLISH);
            String tmpAndroid = ANDROID.replace("/storage/emulated/0", virtualRootPath);
            String tmpData = DATA.replace("/storage/emulated/0", virtualRootPath);
            String tmpObb = OBB.replace("/storage/emulated/0", virtualRootPath);
            result = TextUtils.equals(path, tmpAndroid)
                    || path.startsWith(tmpData) || path.startsWith(tmpObb);
            if (result) {
                break;
            }
        }
        return result;
    }


    public static boolean containsIgnoreCase(String str, ArrayList<String> list) {
        // The loop runs over a snapshot, so changes to the caller's list during the loop do not
        // affect it. Null or empty items are skipped, and a null str never matches.
        CopyOnWriteArrayList<String> copyList = new CopyOnWriteArrayList<>(list);
        if (!copyList.isEmpty()) {
            for (String item : copyList) {
                if (!TextUtils.isEmpty(item) && item.equalsIgnoreCase(str)) {
                    return true;
                }
            }
        }
        return false;
    }


    public static void reportShareMenu(int tabType, String menu, LinkedHashMap<String, String> data) {
        String currentTime = HiDiskCommonUtil.getCurrentTimeText();
        data.put("endTime", currentTime);
        AnalyticsReporter.reportEvent(tabType, menu,
                 EventCodeMapper.getEventCode("09013"), "clickShareMenu", data);
    }


    public static void setGridMode(boolean isGrid) {
        SpUtil.getProtectedSharedPreferences(AppManager.getInstance().getContext(),
                "sortInfo", Context.MODE_PRIVATE).edit().putBoolean(IS_GRID_MODE, isGrid).commit();
    }


    public static void updateSambaCacheTime() {
        PrefsUtil.putLong(AppContext2.getContext(),
                "sambaUploadCachedirCreateTime", "samba_upload_cachedir_create_time",
                System.currentTimeMillis());
    }


    public static AlertDialog showPersonalizationDialog(Context context) {
        if (context == null) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.personalization_dialog, null);
        boolean isAgingMode = isLargeFontScale(context);
        if (isAgingMode) {
            // In aging mode the aging layout replaces the default one; everything below binds to
            // whichever layout is kept.
            layout = inflater.inflate(R.layout.personalization_dialog_aging, null);
        }
        ViewUtils3.disableFocusHighlight(layout);
        AlertDialog dialog = new AlertDialog.Builder(context).setCustomTitle(null).setView(layout)
                .setNeutralButton(context.getText(R.string.conform),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface switchButten, int which) {
                                if (null != switchButten) {
                                    switchButten.dismiss();
                                }
                                AdManager.getInstance().saveSwitchState(
                                        AdManager.getInstance().getSwitchState());
                            }
                        }).create();
        ImageView close = ViewUtils3.findView(layout, R.id.personalization_dialog_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilesLogger.logInfo(TAG, "click close personalization dialog");
                if (null != dialog) {
                    dialog.dismiss();
                }

                AdManager.getInstance().setPersonalizationEnabled(
                        AdManager.getInstance().isPersonalizationEnabled());
            }
        });

        final UnionSwitch switchView = ViewUtils3.findView(layout, R.id.personalization_dialog_switch);
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton per, boolean isChecked) {
                FilesLogger.logInfo(TAG,
                        "personalization dialog switch isChecked: " + isChecked);
                AdManager.getInstance().setPersonalizationEnabled(isChecked);
            }
        });

        // The change listener is attached before this call. If the layout's default state differs
        // from the stored value, the pending checked value is set to the stored one at once. If
        // they already match, the listener does not fire.
        switchView.setChecked(AdManager.getInstance().isPersonalizationEnabled());

        AccountManager3 am = AccountManager3.getInstance();
        if (DeviceUtils.isRestricted()) {
            // With a locked account the dialog is still shown, but the switch cannot be changed.
            switchView.setEnabled(false);
        }

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }


    /**
     * Deletes bottom-up: children first, recursing into subdirectories, then dir itself. Returns
     * false for null, a missing path, or a regular file. Failed deletes are only logged.
     */
    public static boolean deleteDirectory(File dir) {
        boolean isDel = false;
        if (null == dir) {
            return false;
        }
        FileRedirector fileRedirector = new FileRedirector(dir);
        if (!fileRedirector.exists() || fileRedirector.isFile()) {
            return isDel;
        }
        File[] files = fileRedirector.listFiles();
        if (files != null) {
            for (File file : files) {
                FileRedirector filesRedirector = new FileRedirector(file);
                if (filesRedirector.isFile()) {
                    boolean deileState = file.delete();
                    if (!deileState) {
                        FilesLogger.logDebug(TAG, " delDir ," + "Delete fail!");
                    }
                } else {
                    if (filesRedirector.isDirectory()) {
                        deleteDirectory(file);
                    }
                }
            }
        }
        boolean deileState = dir.delete();
        if (!deileState) {
            FilesLogger.logDebug(TAG, " delDir ," + "Delete fail!");
        }
        isDel = true;
        return isDel;
    }

    public static String getFolderNameByPackage(String appId) {
        String name = "";
        ContentResolver resolver =
                AppManager.getInstance().getContext().getContentResolver();
        Cursor cursor = null;
        try {
            // Only the first matching row is used. No match, a null cursor or any exception leaves
            // "".
            cursor = resolver.query(AppConfig.APP_NAME_URI, null,
                    "appid=?", new String[] {appId}, null);
            if (cursor != null && cursor.moveToNext()) {
                name = HiDiskCommonUtil.getSplitValue(cursor.getString(
                        cursor.getColumnIndex("name")));
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "getFolderNameByPkg: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }


    /**
     * Tries the installed package label first and stores it to the database, so it can serve as a
     * fallback later. Otherwise it falls back to the stored folder name. The display override is
     * applied last in both cases. A null package gives "".
     */
    public static String getAppLabel(String packageName) {
        String result = "";
        if (packageName != null) {
            Context ctx = AppManager.getInstance().getContext();
            Resources res = ctx.getResources();
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(packageName,
                        PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException | RuntimeException notFoundE) {
                FilesLogger.logError(TAG, "getLabelByPkg name not found");
            }

            if (packageInfo == null || packageInfo.applicationInfo == null) {
                result = getFolderNameByPackage(packageName);
            } else {
                result = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
                AppUtils.savePkgNameToDb(packageName, result);
            }

            result = getDisplayNameOverride(packageName, result, res);
        }
        return result;
    }


    public static Context getCurrentContext() {
        Activity activity = ActivityCallbacks.getCurrentActivity();
        // A finishing activity is skipped in favor of the application context.
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return AppManager.getInstance().getContext();
    }

    /**
     * Parsed sizes from non-Huawei devices get one more unit step: 1000 when STORAGE_IS_SI is set,
     * 1024 otherwise. For example, a parsed 64 becomes 65536 before calcBufferSize when
     * STORAGE_IS_SI is false. Null, empty or unparsable input gives 0.
     */
    public static long parseStorageSize(String appInfo) {
        int ratio1K = STORAGE_IS_SI ? 1000 : 1024;
        long value = 0L;
        try {
            if (appInfo != null && !appInfo.isEmpty()) {
                value = Long.parseLong(appInfo);
                if (!IS_HW_DEVICE) {
                    value *= ratio1K;
                }
                value = calcBufferSize(value);
            }
        } catch (NumberFormatException e) {
            FilesLogger.logDebug("getTotalStorageSummary", e.toString());
        }
        return value;
    }


    public static boolean isChineseLocale() {
        return LocaleUtil.getLanguage().equalsIgnoreCase("zh");
    }


    public static boolean isDragModeSupported() {
        boolean isDragMode = false;
        try {
            Class<?> myClass =
                    Class.forName(DeviceUtils.resolveClassName(CLASS_NAME));
            Method method = myClass.getMethod("isModeSupportDrag");
            // This is a static method, so it is invoked with a null receiver. Any reflection
            // failure yields false.
            isDragMode = (boolean) method.invoke(null);
        } catch (Exception e) {
            FilesLogger.logError(TAG,
                    "get HwPCManagerEx.isModeSupportDrag() Method" + " Exception e: " + e.toString());
        }
        return isDragMode;
    }


    /**
     * matchString must not be null. Either list may be null or empty and is then skipped.
     */
    public static boolean isInEitherList(
            String matchString, List<String> listOne, List<String> listTwo) {
        if (!isEmpty(listOne)) {
            for (String item : listOne) {
                if (matchString.equalsIgnoreCase(item)) {
                    return true;
                }
            }
        }

        if (!isEmpty(listTwo)) {
            for (String item : listTwo) {
                if (matchString.equalsIgnoreCase(item)) {
                    return true;
                }
            }
        }
        return false;
    }


    public static void reportSubTab(int tabType, String subTab) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("sub_tab", subTab);
        HiDiskCommonUtil.reportEventWithParams(tabType, map);
        UBAAnalyze.G("PVF", String.valueOf(tabType), "1", "8", map);
    }


    public static boolean isPersonalizationEnabled(boolean adPersonalFlag) {
        return AccountManager3.getInstance().isLoggedIn() && adPersonalFlag
                    && (AppConfig.isPadMode() || AppConfig.isFoldableDevice());
    }


    /**
     * Only category 0 (image) and 2 (video) have a text; any other category gives "". A null res
     * falls back to the application resources.
     */
    public static String getTalkBackText(int category, long updateDate, int count, Resources res) {
        if (null == res) {
            res = AppManager.getInstance().getContext().getResources();
        }
        String date = HiDiskCommonUtil.formatRelativeDate(new Date(updateDate));
        int resId;
        if (category == 0) {
            resId = R.string.talkback_image;
        } else if (category == 2) {
            resId = R.string.talkback_video;
        } else {
            return "";
        }
        return res.getString(resId, count) + "." + System.lineSeparator() + date;
    }


    /**
     * Tries sources in order until one is non-empty: installed label, the fixed share name, stored
     * folder name, folder nickname, the display override, the mapped name, and finally the display
     * path of extraInfo. Returns "" only when both extraInfo and pkg are empty.
     */
    public static String getShareTargetName(String extraInfo, String pkg, ProgressCallback callback,
                                            Map<String, String> errorSet) {
        if (TextUtils.isEmpty(extraInfo) && TextUtils.isEmpty(pkg)) {
            return "";
        }
        String result = "";
        Context context = AppManager.getInstance().getContext();
        Resources res = AppManager.getInstance().getContext().getResources();
        if (pkg != null) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = getPackageInfoSafe(packageManager, pkg);
            if (packageInfo == null || packageInfo.applicationInfo == null) {
                if ("com.huawei.android.instantshare".equals(pkg)) {
                    result = "Huawei Share";
                } else {
                    result = getFolderNameByPackage(pkg);
                    if (result != null && (result.equals("") || result.equals("null"))
                            || result == null) {
                        result = AppUtils.getFolderNameByPkg2(pkg);
                    }
                }
            } else {
                result = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
                AppUtils.savePkgNameToDb(pkg, result);
            }
        }
        result = getDisplayNameOverride(pkg, result, res);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        String name = getMappedName(extraInfo, errorSet);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return PathManager.getInstance().getDisplayPath(extraInfo, false, true, callback);
    }


    /**
     * Null input or an empty or missing list gives "". Otherwise the result is a JSON array, e.g.
     * ["a","b"].
     */
    public static String toUploadCategoryJson(RecentSourceListBean summary) {
        if (null == summary) {
            return "";
        }
        List<?> summaryList = summary.getUploadCategoryPathList();
        if (summaryList == null || summaryList.isEmpty()) {
            return "";
        }
        return new Gson().toJson(summaryList);
    }


    public static boolean isSpecialLanguage() {
        String language = LocaleUtil.getLanguage();
        // Chinese, Tibetan and Uyghur, compared case-insensitively.
        return "zh".equalsIgnoreCase(language) || "bo".equalsIgnoreCase(language)
                || "ug".equalsIgnoreCase(language);
    }

    /**
     * An action for AccessController.doPrivileged that makes the field accessible; it always
     * returns null.
     */
    public static class AccessibleFieldAction implements PrivilegedAction {
        public Field field;

        public AccessibleFieldAction(Field field) {
            this.field = field;
        }

        @Override
        public Object run() {
            this.field.setAccessible(true);
            return null;
        }
    }
    public static final String PARAM_IS_CLOUD_DIRECTORY = "isFolder";

    private static final int LANDSCAPE_BUTTON_DIVISOR = 4;

    private static final int PORTRAIT_BUTTON_DIVISOR = 2;

    public static volatile int cachedResult;

    public static boolean editable;

    public static View cachedView;

    public static HashMap<String, Boolean> activityFlags = new HashMap<>();

    public static final boolean rotationLayoutEnabled;

    public static boolean areAdsFromSamePackage(INativeAd ad, INativeAd ad2) {
        if (ad != null && ad2 != null) {
            AppInfo appInfo = ad.getAppInfo();
            AppInfo appInfo2 = ad2.getAppInfo();
            if (appInfo != null && appInfo2 != null) {
                // Returns false only when both ads carry app info with the same package name. A
                // missing ad or missing app info gives true, and so do differing packages.
                return !TextUtils.equals(appInfo.getPackageName(), appInfo2.getPackageName());
            }
        }
        return true;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installFlag = false;
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 16384);
            installFlag = true;
        } catch (Exception e) {
            FilesLogger.logError(TAG, "getInnerReqThread NameNotFoundException");
        }
        // The lookup still runs and logs, but this flag forces false even for an installed
        // package. Any exception from the lookup counts as not installed.
        if (Constants.isPackageCheckDisabled) {
            return false;
        }
        return installFlag;
    }

    public static void reportFileDetail(CommonFileBean commonFileBean, String isFrom) {
        LinkedHashMap<String, String> reportParams = new LinkedHashMap<>();
        if (commonFileBean != null) {
            reportParams.put("fileType", FileCategory.nameOf(commonFileBean.getFileCategory()));
            reportParams.put("fileSubType", commonFileBean.getFileSuffix(commonFileBean.getFileName()));
            reportParams.put("platform", "fileManager");
            reportParams.put(PARAM_IS_CLOUD_DIRECTORY, String.valueOf(commonFileBean.isCloudDirectory()));
            reportParams.put("fileSize", String.valueOf(commonFileBean.getSize()));
            reportParams.put("isFrom", isFrom);
        }
        // A null bean still sends event 807, with an empty parameter map.
        reportEventWithParams(807, reportParams);
        UBAAnalyze.G("PVF", String.valueOf(807), "1", "8", reportParams);
    }

    public static void setActivityVisibility(Activity activity, boolean isFinishing) {
        String activityKey = getActivityKeyFromContext(activity);
        if (!TextUtils.isEmpty(activityKey)) {
            activityFlags.put(activityKey, isFinishing);
        }
    }

    public static float dipToPx(Context context, float dip) {
        if (context == null) {
            return 0.0f;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return 0.0f;
        }
        // Unit 1 is dip, so at density 3.0, 10 dip gives 30 px. A null context or resources gives
        // 0.
        return TypedValue.applyDimension(1, dip, resources.getDisplayMetrics());
    }

    public static int getCachedResult(Context context) {
        // Once set, the cached value is returned even for a null context. While it is still 0, the
        // result is 0 either way.
        if (cachedResult != 0) {
            return cachedResult;
        }
        if (context == null) {
            return 0;
        }
        return cachedResult;
    }

    public static String getRelativeTimeText(long secondsDuration) {
        String relativeTimeText = "";
        Context context = AppManager.getInstance().getContext();
        long currentSeconds = System.currentTimeMillis() / 1000;
        // secondsDuration is an epoch time in seconds, not a length. A time in the future gives a
        // negative delta and shows "just now".
        long deltaTime = currentSeconds - secondsDuration;
        Resources resource = context.getResources();
        if (resource == null) {
            return "";
        }
        if (deltaTime < 60) {
            relativeTimeText = resource.getString(R.string.just_now);
        } else if (deltaTime < 3600) {
            int min = (int) (deltaTime / 60);
            relativeTimeText = resource.getQuantityString(R.plurals.mins_ago, min, Integer.valueOf(min));
        } else if (deltaTime < 86400) {
            int hour = (int) (deltaTime / 3600);
            relativeTimeText = resource.getQuantityString(R.plurals.hours_ago, hour, Integer.valueOf(hour));
        } else if (deltaTime < 2592000) {
            int day = (int) (deltaTime / 86400);
            relativeTimeText = resource.getQuantityString(R.plurals.days_ago, day, Integer.valueOf(day));
        } else if (deltaTime < 31104000) {
            int month = (int) (deltaTime / 2592000);
            relativeTimeText = resource.getQuantityString(R.plurals.months_ago, month, Integer.valueOf(month));
        } else {
            int years = (int) (deltaTime / 31104000);
            relativeTimeText = resource.getQuantityString(R.plurals.years_ago, years, Integer.valueOf(years));
        }
        return relativeTimeText;
    }

    public static boolean hasNavigationBar(Activity activity) {
        boolean ret = false;
        if (activity == null) {
            return ret;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        Point size = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        // Only the height difference is compared, so a bar along the side of the screen in
        // landscape is not seen.
        return realSize.y != size.y;
    }

    public static void reportFirstShare(int isFrom) {
        // Only isFrom 5 is reported; every other value returns silently.
        if (isFrom != 5) {
            return;
        }
        LinkedHashMap<String, String> reportParams = new LinkedHashMap<>();
        reportParams.put("isFrom", "firstShare");
        reportEventWithParams(801, reportParams);
        UBAAnalyze.G("PVF", String.valueOf(801), "1", "8", reportParams);
    }

    public static void setButtonWidthForAll(HwButton HwButton, Context context) {
        if (context == null) {
            FilesLogger.logError(TAG, "setButtonWidthForAll context is null");
            return;
        }
        boolean isLandscape = context.getResources().getConfiguration().orientation == 2;
        int screenWidth = CommonUtil.getScreenWidth(context);
        ViewGroup.LayoutParams layoutParams = ViewUtils3.getLayoutParams(HwButton);
        // Phones in landscape, and pads in multi-window, get a quarter of the screen width;
        // everything else gets half. For example, 1080 px becomes 270 or 540.
        if ((isLandscape && !DensityUtils.isTablet(context)) || (DensityUtils.isTablet(context) && isInMultiWindow(ActivityCallbacks.getTopActivity()))) {
            layoutParams.width = screenWidth / LANDSCAPE_BUTTON_DIVISOR;
        } else {
            layoutParams.width = screenWidth / PORTRAIT_BUTTON_DIVISOR;
        }
        HwButton.setLayoutParams(layoutParams);
    }

    public static void openNavigationSettings(Activity activity) {
        if (isLandscape(activity) && !AppUtils.isAppReady()) {
            DeviceUtils.openGestureSettings(activity);
        } else {
            DeviceUtils.openNavigationBarSettings(activity);
        }
    }

    public static float spToPx(Context context, float sp) {
        if (context == null) {
            return 0.0f;
        }
        // Unit 2 is sp, which also applies the user's font scale.
        return TypedValue.applyDimension(2, sp, context.getResources().getDisplayMetrics());
    }

    public static void disableShareActivityByClass(Context context, PackageManager packageManager) {
        FilesLogger.logInfo(TAG, "disable ShareActivity with class");
        Class<?> ransferActivity = null;
        try {
            ransferActivity = context.getClassLoader().loadClass("com.huawei.hidisk.cloud.view.activity.ShareActivity");
        } catch (ClassNotFoundException e) {
            FilesLogger.logError(TAG, "disableShare loadClass ClassNotFoundException");
        }
        if (ransferActivity != null) {
            // State 2 disables the component and flag 1 keeps the app process alive. If the class
            // cannot be loaded, nothing changes.
            packageManager.setComponentEnabledSetting(new ComponentName(context, ransferActivity), 2, 1);
        }
    }

    public static String getCachedString(String key) {
        if (key == null) {
            return null;
        }
        ConcurrentHashMap cache = keyValueCache;
        if (cache == null) {
            return null;
        }
        return (String) cache.get(key);
    }

    public static String getImageResolution(CommonFileBean file, Context context, String filePath) {
        String tempResolution = getImageResolution(file);
        // A cached value is used only for local files. Cloud-disk files are always read again.
        if (tempResolution != null && !file.isFromCloudDisk()) {
            return tempResolution;
        }
        // EXIF is read only for files up to 20971520 bytes (20 * 1024 * 1024). Larger files go
        // straight to the slower fallbacks.
        if (file.getFileSize() <= 20971520L) {
            ExifInterface exif = null;
            String width = null;
            String height = null;
            try {
                exif = new ExifInterface(filePath);
                width = exif.getAttribute("ImageWidth");
                height = exif.getAttribute("ImageLength");
                // The EXIF dimensions are stored on the bean before the zero check below, so "0"
                // or null values are stored too.
                setImageDimensions(file, width, height);
            } catch (IOException | OutOfMemoryError e) {
                FilesLogger.logError(TAG, "getResolutionForImage: " + e.toString());
            }
            // A width or height of null or "0" means EXIF gave nothing usable, so the next source
            // is tried.
            if (!(width == null || width.equals("0") || height == null || height.equals("0"))) {
                tempResolution = formatResolution(width, height);
            }
            if (tempResolution != null) {
                return tempResolution;
            }
        }
        // Fallback order is the bean or media-store value first, then decoding the image header.
        String imageResolution = getResolutionForImage(context, file, filePath);
        if (imageResolution != null) {
            return imageResolution;
        }
        return getResolutionFromSelf(context, file, filePath);
    }

    public static boolean isNavigationBarMinimized(Context context) {
        if (context == null) {
            context = AppManager.getInstance().getContext();
        }
        DeviceUtils.checkNavigationBarState();
        // The setting defaults to 0 when absent, so this returns true when "navigationbar_is_min"
        // is 0 or unset and false for any other value.
        return Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0) == 0;
    }

    public static void setImmersiveStyle(Activity activity, View targetView, boolean isGone) {
        if (targetView == null) {
            FilesLogger.logError(TAG, "view is null");
        } else if (RotationUtil.isLandscape(activity) && RotationUtil.isRotationEnabled(activity) && rotationLayoutEnabled) {
            AppUtils.adjustViewForRotation(activity, targetView, isGone, 0);
        }
    }

    public static void reportReason(String reason) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("reason", reason);
        reportEventWithParams(810, map);
        UBAAnalyze.G("PVF", String.valueOf(810), "1", "8", map);
    }

    public static void setButtonWidthWithConfigChange(HwButton button, Context context) {
        if (button == null || context == null) {
            FilesLogger.logError(TAG, "setButtonWidthWithConfigChange BUTTON NULL");
            return;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            FilesLogger.logError(TAG, "setButtonWidthWithConfigChange Resources NULL");
            return;
        }
        if (AppManager.getInstance().isNetSyncEnabled()) {
            int screenWidth = CommonUtil.getScreenWidth(context);
            // The cast requires the button's parent to be a LinearLayout. Nothing is resized
            // unless net sync is enabled.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ViewUtils3.getLayoutParams(button);
            if (layoutParams != null) {
                // Landscape uses a third of the width here, not the quarter used in
                // setButtonWidthForAll.
                if (resources.getConfiguration().orientation == 2) {
                    layoutParams.width = screenWidth / 3;
                } else {
                    layoutParams.width = screenWidth / PORTRAIT_BUTTON_DIVISOR;
                }
                button.setLayoutParams(layoutParams);
            }
        }
    }

    public static ArrayList<String> splitToList(String raw, String dex) {
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(raw) || TextUtils.isEmpty(dex)) {
            return list;
        }
        // dex is a regular expression, so characters such as "." or "|" must be escaped. Trailing
        // empty items are dropped, so "a,b,," split by "," gives [a, b].
        String[] items = raw.split(dex);
        for (int i = 0; i < items.length; i++) {
            list.add(items[i]);
        }
        return list;
    }

    public static void disableShareActivity(Context context, PackageManager packageManager, Class<?> cls) {
        FilesLogger.logInfo(TAG, "disable ShareActivity");
        packageManager.setComponentEnabledSetting(new ComponentName(context, cls), 2, 1);
    }

    public static List<INativeAd> filterValidAds(List<INativeAd> list) {
        List<INativeAd> validAds = new ArrayList<>();
        // Null entries and expired ads are dropped. A null or empty input returns an empty list
        // without logging.
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                INativeAd nativeAd = list.get(i);
                if (nativeAd != null && !nativeAd.isExpired()) {
                    validAds.add(nativeAd);
                }
            }
            FilesLogger.logInfo(TAG, "onAdsLoaded, ad list size = " + list.size() + ", valid ad list size = " + validAds.size());
        }
        return validAds;
    }

    public static boolean isNavigationBarVisibleBySize(Activity activity) {
        Display display = ((WindowManager) activity.getSystemService("window")).getDefaultDisplay();
        Point screenSize = new Point();
        display.getRealSize(screenSize);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int usableHeight = displayMetrics.heightPixels;
        int navigationBarHeight = getNavigationBarHeight(activity);
        // For example, real height 2340, usable height 2210 and a bar of 130 give 2340 <= 2340, so
        // the bar counts as visible.
        if (usableHeight + navigationBarHeight <= screenSize.y) {
            FilesLogger.logInfo(TAG, "isNavigationBarVisible: true");
            return true;
        }
        FilesLogger.logInfo(TAG, "isNavigationBarVisible: false");
        return false;
    }

    public static void setCutoutMode(ProgressDialog2 dialogLoading) {
        if (dialogLoading == null) {
            FilesLogger.logWarn(TAG, "dialogLoading null");
            return;
        }
        Window window = dialogLoading.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        try {
            // The field is set through reflection, and any failure is only logged, leaving the
            // window's cutout mode unchanged.
            Object layoutInDisplayCutoutMode = params.getClass().getDeclaredField("layoutInDisplayCutoutMode");
            AccessController.doPrivileged(new AccessibleFieldAction((Field) layoutInDisplayCutoutMode));
            ((Field) layoutInDisplayCutoutMode).set(params, 1);
        } catch (Exception e) {
            FilesLogger.logError(TAG, e.toString());
        }
    }

    public static void reportEditModeEntry() {
        reportEntry(809);
        UBAAnalyze.E("PVF", String.valueOf(809), "1", "8");
    }

    public static void setSelectedItems(List<CloudFileInfo> list) {
        // list must not be null, because the old items are already cleared when addAll runs.
        pendingItems.clear();
        pendingItems.addAll(list);
    }

    public static void putBottomNavigationView(String tag, HwBottomNavigationView bottomNavigationView) {
        if (TextUtils.isEmpty(tag) || bottomNavigationView == null) {
            return;
        }
        // A second view under the same tag replaces the first.
        bottomNavigationViews.put(tag, bottomNavigationView);
    }

    public static void dismissDialog(AlertDialogWrapper alertDialogWrapper) {
        if (alertDialogWrapper != null && alertDialogWrapper.isShowing()) {
            alertDialogWrapper.dismiss();
        }
    }

    public static int getCurrentTabIndex() {
        Context context = AppManager.getInstance().getContext();
        boolean isRecentTabShow = RecentFileUtil.isRecentTabShown();
        boolean isShow = RecentFileUtil.isBottomTabShown();
        int index = 0;
        if (context != null && (isShow || isRecentTabShow)) {
            String key = PrefsUtil.getString(context, "sp_tab_sign", "key_current_index", "");
            // Maps the stored tab key to an index: category is 1, settings or mine is 2, recent or
            // any other key is 0. The index is 0 whenever neither tab bar is shown.
            switch (key) {
                case "current_category":
                    index = 1;
                    break;
                case "key_current_setting":
                case "current_mine":
                    index = 2;
                    break;
                case "current_recent":
                default:
                    break;
            }
        }
        return index;
    }

    public static String toJson(List<?> list) {
        String result = "";
        if (list == null) {
            return result;
        }
        // Null and empty lists both give "", so callers cannot tell them apart. Otherwise the
        // result is a JSON array.
        if (!list.isEmpty()) {
            result = new Gson().toJson(list);
        }
        return result;
    }

    public static String getResolutionForImage(Context context, CommonFileBean bean, String src) {
        String resolution = null;
        if (bean != null) {
            resolution = bean.getResolutionForImage();
        }
        if (TextUtils.isEmpty(resolution)) {
            resolution = getResolutionFromSelf(context, bean, src);
        }
        // When no source has a resolution, a media scan of src is started so a later call may find
        // one. This call still returns null.
        if (TextUtils.isEmpty(resolution) && !TextUtils.isEmpty(src)) {
            MediaScanner.scanPath(context, src, true, false);
        }
        return resolution;
    }

    public static boolean isClassSupported(String src) {
        Class<?> cls = null;
        if (TextUtils.isEmpty(src)) {
            return false;
        }
        try {
            // Class.forName also runs the class's static initializer when the class is found.
            cls = Class.forName(src);
        } catch (ClassNotFoundException e) {
            FilesLogger.logError(TAG, "isClassSupport ClassNotFoundException");
        }
        if (cls != null) {
            return true;
        }
        return false;
    }

    public static boolean isOneDayPassed() {
        long preTime = getSambaUploadCacheTime();
        // 86400000 ms is 24 hours. A stored time of 0 always counts as passed.
        return System.currentTimeMillis() - preTime >= 86400000;
    }

    public static void notifyMediaScan(ArrayList<String> deletedDirs, ArrayList<String> deletedFiles, String desFolder) {
        Context context = AppManager.getInstance().getContext();
        int deletedDirsSize = 0;
        // deletedFilesSize is taken from deletedDirs and deletedDirsSize from deletedFiles, so the
        // per-path scan runs only while deletedFiles has under 100 entries and deletedDirs under
        // 1000. Past either limit a single full scan replaces it and desFolder is not scanned on
        // its own.
        int deletedFilesSize = deletedDirs != null ? deletedDirs.size() : 0;
        if (deletedFiles != null) {
            deletedDirsSize = deletedFiles.size();
        }
        if (deletedDirsSize < 100 && deletedFilesSize < 1000) {
            AppUtils.notifyMediaScanPaths(context, deletedDirs, deletedFiles);
            if (desFolder != null) {
                FilesLogger.logInfo(TAG, "notifyMedia scan desFolder path: " + desFolder);
                MediaScanner.scanPath(context, desFolder, false, true);
                return;
            }
            return;
        }
        FilesLogger.logInfo(TAG, "notifyMedia scan all");
        MediaScanner.scanAll(context);
    }

    public static void reportEditModeOperation(int editMode, String isFrom) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isFrom", isFrom);
            jsonObject.put("operation", getNameOrDefault(editMode));
            reportEventWithKey(714, "EditModeAllOperationReport", jsonObject.toString());
            UBAAnalyze.F("PVF", String.valueOf(714), "1", "8", "EditModeAllOperationReport", jsonObject.toString());
        } catch (JSONException e) {
            FilesLogger.logError(TAG, "reportEditModeOptionBI JSONException: " + e.toString());
        }
    }

    public static void setTextSizeByConfig(Context context, TextView textView, int textSize) {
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
        float size = textSize;
        // Text is never scaled beyond 1.75 times its base size
        int maxSize = (int) (size * 1.75f + 0.5);
        float fontScale = configuration.fontScale;
        // The size is set in dip units, so TextView does not apply the system font scale again; it
        // is applied here by hand. For example, textSize 14 at fontScale 1.3 gives (int)(18.2 +
        // 0.5) = 18, and the cap is (int)(24.5 + 0.5) = 25.
        textView.setTextSize(1, fontScale < 1.75f ? Math.min(maxSize, (int) (fontScale * size + 0.5)) : maxSize);
    }

    public static boolean openWebView(Activity activity, Class<?> webViewActivityClass, String url, String title, boolean checkWhiteList) {
        try {
            Intent intent = new Intent(activity, webViewActivityClass);
            intent.setAction("com.huawei.android.hicloud.action.SHOW_WEBVIEW");
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("isEnableJs", true);
            intent.putExtra("checkWhiteList", checkWhiteList);
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            FilesLogger.logError(TAG, "ActivityNotFound");
            return false;
        } catch (Exception e) {
            FilesLogger.logError(TAG, "toOpenRecentGuideDetail: " + e.toString());
            return false;
        }
    }

    public static String addDoubleQuotes(String srcDisplayName, boolean isSpokenHere) {
        if (TextUtils.isEmpty(srcDisplayName)) {
            FilesLogger.logInfo(TAG, "addDoubleQuotes srcDisplayName is null");
            return "";
        }
        // German and Slovak use low-high quotes. Arabic uses guillemets only when isSpokenHere is
        // set and is otherwise returned unquoted. Every other language gets ASCII double quotes.
        if (LocaleUtil.getLanguage().equals("de") || LocaleUtil.getLanguage().equals("sk")) {
            srcDisplayName = "\u201e" + srcDisplayName + "\u201c";
        } else if (LocaleUtil.getLanguage().equals("ar")) {
            if (isSpokenHere) {
                srcDisplayName = "\u00ab" + srcDisplayName + "\u00bb";
            }
        } else {
            srcDisplayName = "\"" + srcDisplayName + "\"";
        }
        return srcDisplayName;
    }

    public static void dismissDialogSafely(AlertDialogWrapper alertDialogWrapper) {
        if (alertDialogWrapper != null && alertDialogWrapper.isShowing()) {
            alertDialogWrapper.dismiss();
        }
    }

    public static String getCurrentTimeText() {
        // A new formatter is made on each call because SimpleDateFormat instances are not
        // thread-safe. It uses the default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }

    public static String getResolutionFromSelf(Context context, CommonFileBean file, String filePath) {
        BitmapFactory.Options options;
        try {
            options = new BitmapFactory.Options();
            // Only the image header is read, so no pixel memory is allocated. On a failed decode
            // outWidth and outHeight are -1, and those values are passed on as they are.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            setBeanSize(file, options.outWidth, options.outHeight);
            return formatResolution(options.outWidth, options.outHeight);
        } catch (Exception e) {
            FilesLogger.logError(TAG, "getResolutionFromSelf Exception: " + e.toString());
            return context.getString(R.string.unknown);
        }catch (Error e){
            FilesLogger.logError(TAG, "getResolutionFromSelf error: " + e.toString());
            return context.getString(R.string.unknown);
        }
    }

    public static int measureHeight(View view) {
        if (view == null) {
            return 0;
        }
        // Both specs are UNSPECIFIED with size 0, so the view reports its natural height without a
        // parent constraint.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        return view.getMeasuredHeight();
    }

    public static void refreshFileList(Context context, ArrayList<FileInfo2> srcFileList, String folderPath, ArrayList<File> desFolderLists) {
        if (context == null || srcFileList == null || folderPath == null) {
            return;
        }
        FilesLogger.logInfo(TAG, "srcFileList size = " + srcFileList.size());
        // Up to 1000 entries are scanned one by one and followed by a refresh broadcast. Above
        // that, only the folder is scanned and no broadcast is sent.
        if (srcFileList.size() <= 1000) {
            for (FileInfo2 fileInfo2 : srcFileList) {
                if (fileInfo2 != null) {
                    String fileName = fileInfo2.getFileName();
                    MediaScanner.scanPath(context, folderPath + File.separator + fileName, true, true);
                }
            }
            // desFolderLists must not be null on this path.
            if (!desFolderLists.isEmpty()) {
                for (int i = 0; i < desFolderLists.size(); i++) {
                    File desFolder = desFolderLists.get(i);
                    if (desFolder != null) {
                        MediaScanner.scanPath(context, desFolder.getPath(), !desFolder.isDirectory(), true);
                    }
                }
            }
            SafeIntent intent = new SafeIntent(new Intent("com.huawei.hidisk.refresh"));
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            return;
        }
        MediaScanner.scanPath(context, folderPath, false, true);
    }

    public static void reportEntry(int which) {
        // Entry events are sent only after all terms are agreed and while net sync is enabled or
        // in debug.
        if (isAgreedAllTerms() && AppUtils.isSupportedEdition()) {
            reportEvent(which, new LinkedHashMap<>());
        }
    }

    public static void setCheckBoxTextSize(Context context, CheckBox checkBox, int dpValue) {
        boolean isLargeFont = isLargeFontScale(context);
        // Only a large font scale changes the size, to 1.75 times dpValue in dip. Otherwise the
        // checkbox keeps its size.
        if (isLargeFont && checkBox != null) {
            checkBox.setTextSize(1, dpValue * 1.75f);
        }
    }

    public static ArrayList<CommonFileBean> fileList;

    public static boolean flag;

    public static boolean hideHeader;

    public static volatile ArrayList<FileInfo2> cachedItems2;
    public static int eInkSupportMode = -1;

    public static boolean openWebViewActivity(Activity activity, String url, String title, boolean checkWhiteList, boolean isSetNet) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.filemanager", "com.huawei.hidisk.view.activity.webview.ExternalWebViewActivity"));
            intent.setAction("com.huawei.android.hicloud.action.SHOW_WEBVIEW");
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            // JavaScript is always enabled. Any failure, including a null activity, returns false
            // instead of throwing.
            intent.putExtra("isEnableJs", true);
            intent.putExtra("checkWhiteList", checkWhiteList);
            intent.putExtra("isSetNet", isSetNet);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FilesLogger.e("HiDiskCommonUtil", "ActivityNotFound");
            return false;
        } catch (Exception exception) {
            FilesLogger.e("HiDiskCommonUtil", "toOpenPCGuideDetail: " + exception.toString());
            return false;
        }
        return true;
    }

    public static void setLinearButtonWidth(HwButton button, Context context) {
        if (button == null) {
            FilesLogger.e(TAG, "setLinearButtonWidth BUTTON NULL");
            return;
        }
        // Tablets keep their layout width. Elsewhere the button gets half the screen width, and
        // its layout params must be LinearLayout params.
        if (!DeviceUtils.isTablet()) {
            int width = CommonUtil.getScreenWidth(context);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ViewUtils3.getLayoutParams(button);
            lp.width = width / 2;
            button.setLayoutParams(lp);
        }
    }

    public static void setSearchViewGlobalListener(Activity activity, SearchView searchView) {
        FilesLogger.i(TAG, "setSearchViewGlobalListener");
        // Only the listener interfaces the activity implements are attached. The others are left
        // as they were.
        if (activity instanceof SearchView.OnQueryTextListener) {
            FilesLogger.i(TAG, "OnQueryTextListener");
            searchView.setOnQueryTextListener((SearchView.OnQueryTextListener) activity);
        }
        if (activity instanceof View.OnFocusChangeListener) {
            FilesLogger.i(TAG, "OnFocusChangeListener");
            searchView.setOnQueryTextFocusChangeListener((View.OnFocusChangeListener) activity);
        }

    }

    public static void addUniqueString(String path) {
        // contains and add run under one lock, so two threads cannot both add the same path.
        cacheLock2.lock();
        try {
            if (!pendingPaths.contains(path)) {
                pendingPaths.add(path);
            }
        } finally {
            cacheLock2.unlock();
        }
    }

    public static void dismissDialog(ProgressDialog2 progressDialog) {
        // Dismisses only a dialog that is showing; null is ignored.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns -1 when the state cannot be read, 0 when no account of that type exists, and 1 when
     * at least one does.
     */
    public static int getHwAccountLoginState(Context context) {
        AccountManager accountManager;
        if (context == null) {
            return -1;
        }
        if (DeviceUtils.isNewAccountSystem()) {
            return queryLoginStatus(context);
        }
        try {
            accountManager = AccountManager.get(context);
            if (accountManager == null) {
                FilesLogger.e(TAG, "get accounts exception, systemAccountManager == null");
                return -1;
            }
            Account[] accounts = accountManager.getAccountsByType("com.huawei.hwid");
            if (accounts == null || accounts.length == 0) {
                FilesLogger.i(TAG, "hwid not login");
                return 0;
            }
            FilesLogger.i(TAG, "hwid login");
            return 1;
        } catch (Exception exception) {
            FilesLogger.e(TAG, "get accounts exception, e:" + exception.toString());
            return -1;
        }
    }

    public static Bitmap getResourceBitmap(Resources resources, int resId) {
        if (resources != null) {
            try {
                return BitmapFactory.decodeResource(resources, resId);
            } catch (Exception exception) {
                FilesLogger.e(TAG, "getResourceBitmap exception: " + exception.toString());
            }
        }
        return null;
    }

    public static ProgressDialog2 getWaitingProgressDialog(Context context, int waitId) {
        if (context == null) {
            FilesLogger.i(TAG, "getWaitingProgressDialog context is null");
            // Returns null for a null context or null resources, so callers must check before
            // showing.
            return null;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            FilesLogger.i(TAG, "getWaitingProgressDialog resources is null");
            return null;
        }
        ProgressDialog2 progressDialog = WidgetFactory.createSecondaryWidget(context);
        progressDialog.setProgressStyle(0);
        progressDialog.setMessage(resources.getString(waitId));
        progressDialog.setIndeterminate(true);
        // Back can cancel the dialog, but a touch outside cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnKeyListener(new CopyAlmostFullDialog.DismissOnBackListener());
        return progressDialog;
    }

    public static boolean checkPrivacyState() {
        // True only when tablet network use is not allowed and either no account is logged in or
        // the file system is limited.
        return !AppUtils.canUseNetwork() && (!AccountManager3.getInstance().isLoggedIn() || AppUtils.isSecondaryRestricted());
    }

    public static void notifyMediaScan(Context context, ArrayList<String> pathList, ArrayList<String> parentPathList) {
        String failedPath;
        String parentpath;
        int i;
        // Parent directories are scanned before single files, with a different first flag. Null
        // lists and null entries are skipped.
        if (parentPathList != null) {
            for (i = 0; i < parentPathList.size(); i++) {
                parentpath = parentPathList.get(i);
                if (parentpath != null) {
                    FilesLogger.i(TAG, "notifyMedia scan parent path is: " + parentpath);
                    MediaScanner.scanPath(context, parentpath, false, true);
                }
            }
        }

        if (pathList != null) {
            FilesLogger.i(TAG, "notifyMedia scan single file total is: " + pathList.size());
            for (i = 0; i < pathList.size(); i++) {
                failedPath = pathList.get(i);
                if (failedPath != null) {
                    FilesLogger.i(TAG, "notifyMedia scan single path is: " + failedPath);
                    MediaScanner.scanPath(context, failedPath, true, true);
                }
            }
        }

    }

    public static void reportEvent(int eventID, LinkedHashMap<String, String> keyValuePairs) {
        // Nothing is sent unless all terms are agreed and analytics is enabled. The same gate
        // guards every report method here.
        if (!isAgreedAllTerms() || !AppUtils.isSupportedEdition()) {
            return;
        }
        try {
            String eventIdStr = String.valueOf(eventID);
            LinkedHashMap<String, String> reportKeyValuePairs = new LinkedHashMap<>();
            // A null or empty map still reports the event, with only the common params. The
            // caller's map is copied, never changed.
            if (keyValuePairs != null && keyValuePairs.size() > 0) {
                reportKeyValuePairs.putAll(keyValuePairs);
            }
            AnalyticsUtil.addCommonFields(reportKeyValuePairs, true, true);
            HiAnalytics.onEvent(0, eventIdStr, reportKeyValuePairs);
            if (AppConfig.isDebug) {
                LinkedHashMap<String, String> displayKeyValuePairs = new LinkedHashMap<>();
                displayKeyValuePairs.putAll(reportKeyValuePairs);
                // The report info is added only to the debug display copy, after the event has
                // already been sent.
                addReportInfo(displayKeyValuePairs);
                AnalyticsUtil.printFields(displayKeyValuePairs);
                FilesLogger.d(TAG, "HiAnalytics eventID：" + eventID + "key-values:" + displayKeyValuePairs.toString());
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "report exception: " + e.toString());
        }

    }

    public static void setCachedItems(ArrayList<FileInfo2> cachedItems) {
        // Each call builds a new list, so later changes to the caller's list do not show in
        // cachedItems2.
        cachedItems2 = new ArrayList<>();
        cachedItems2.addAll(cachedItems);
    }

    public static void updateInstalledSource(RecentFileBean file, SourceBean source, String pkgName, boolean needInstall) {
        // Only this package, and only when no install is needed, takes the file title as display
        // name and counts as installed.
        if ("com.huawei.android.instantshare".equals(pkgName) && !needInstall) {
            source.setDisplayName(file.getTitle());
            source.setIsInstalled(true);
        }
    }

    public static void addFileBean(CommonFileBean file) {
        // Remove then add moves an equal element to the end instead of keeping a duplicate. For
        // example [a,b,c] plus b gives [a,c,b]. Equality is the bean's equals.
        if (fileList.contains(file)) {
            fileList.remove(file);
        }
        fileList.add(file);
    }

    public static void dismissAndShowError(DialogInterface dialogInterface, String prefixKey) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }

        // The error is shown even when there is no dialog to dismiss.
        AppUtils.reportEvent(170, prefixKey);
    }

    public static String getSplitValue(String from) {
        if (from == null) {
            return "";
        } else {
            // Only the first two comma parts are read. In a Chinese locale the first part is
            // returned. Otherwise the second part is returned, unless it is the literal text
            // "null". For example "a,b" gives "b" and "a,null" gives "a".
            String[] strArray = from.split(",");
            if (isChineseLocale()) {
                return strArray[0];
            } else if (strArray[1] != null && strArray[1].equals("null")) {
                return strArray[0];
            } else {
                return strArray[1];
            }
        }

    }

    public static boolean isCloudOrStrongBox(String encryptValue, int deviceType) {
        if ("cloud_disk".equals(encryptValue) || "strong_box".equals(encryptValue)) {
            return true;
        }
        // Any deviceType of 0 or below also counts, even when encryptValue matches neither name.
        return deviceType <= 0;
    }

    public static void reportHiAnalytics() {
        if (isAgreedAllTerms() && AppUtils.isSupportedEdition()) {
            FilesLogger.d(TAG, "HiAnalytics eventID onReport()：");
            HiAnalytics.onReport();
        }
    }

    public static void reportEventWithKey(int eventID, String key, String message) {
        if (!isAgreedAllTerms() || !AppUtils.isSupportedEdition()) {
            return;
        }

        try {
            LinkedHashMap<String, String> keys = new LinkedHashMap<>();
            keys.put(key, message);
            addReportInfo(keys);
            // Unlike reportEvent, this goes through TaskScheduler3 and does not add the common
            // params.
            TaskScheduler3.getInstance().report(new ReportEventTask(String.valueOf(eventID), keys));
        } catch (Exception e) {
            FilesLogger.e(TAG, "report exception: " + e.toString());
        }
    }

    public static boolean isExtensionMatch(String fileName, String extension) {
        // Neither extension is compared. The result is true when the name has a dot that is not
        // its last character and the extension has no dot. For example ("a.txt", "pdf") gives true
        // and ("a.", "pdf") gives false. Both arguments must be non-null.
        return fileName.contains(".") && !extension.contains(".") && !fileName.endsWith(".");
    }

    public static void collectFileUris(File f, List<Uri> uriList, HashSet<String> types) {
        if (f == null) {
            return;
        }
        if (f.isDirectory()) {
            for (File child : FileUtils.listFiles(f)) {
                collectFileUris(child, uriList, types);
            }
        } else {
            String type = MimeTypeUtils.getMimeInfo(f).getMimeType();
            if (type == null) {
                type = "*/*";
            }
            MediaUriHelper.MediaInfo mediaInfo = MediaUriHelper.getInfoWithShareUri(f, true);

            Uri mediaUri = mediaInfo.getUri();
            String mimeType = mediaInfo.getMimeType();
            if (mimeType != null && !mimeType.equalsIgnoreCase(getFileExtension(f))) {
                type = mimeType;
            }
            if (TextUtils.isEmpty(type)) {
                FilesLogger.e(TAG, "current type error.");
                type = "*/*";
            }

            // types is a set, so repeated MIME types collapse, while uriList gets one entry per
            // file.
            types.add(type);
            uriList.add(mediaUri);
        }
    }

    public static List<String> getWildcardList() {
        List<String> wildcardList = new ArrayList<>();
        wildcardList.add("*");
        return wildcardList;
    }

    public static void openRecommendLink(Activity activity, Class<?> safeIntentClz) {
        if (activity == null) {
            return;
        }
        // Offline, a toast is shown and no task is submitted.
        if (!DeviceUtils.isNetworkConnected(activity)) {
            Toast.makeText(activity, activity.getString(R.string.alert_net_disconnect_new), Toast.LENGTH_SHORT).show();
            return;
        }
        // The URL is fetched on the executor, not the calling thread. The activity is captured, so
        // it may be finishing by the time the link opens.
        TaskScheduler3.getInstance().submit(new Task() {
            @Override
            public void call() {
                String recommendUrl = getRecommendInfoUrl();
                if (TextUtils.isEmpty(recommendUrl)) {
                    FilesLogger.i(TAG, "recommend link on click url empty");
                    return;
                }
                try {
                    startActivitySafely(activity, safeIntentClz, recommendUrl, " ");
                } catch (ActivityNotFoundException e) {
                    FilesLogger.e(TAG, "browser ActivityNotFoundException : " + e.toString());
                }
            }
        });
    }

    public static boolean isWorkspaceDraggable() {
        boolean isInWindowsCastingMode = false;
        boolean isInSinkWindowsCastingMode = false;
        try {
            Class<?> cls = Class.forName(DeviceUtils.resolveClassName("com.huawei.android.pc.HwPCManagerEx"));
            Method method = cls.getMethod("isInWindowsCastMode");
            isInWindowsCastingMode = (Boolean) method.invoke(null);
        } catch (Exception e) {
            FilesLogger.i(TAG, "get HwPCManagerEx.isInWindowsCastMode() Method Exception e: " + e.toString());
        }

        try {
            Class<?> cls = Class.forName(DeviceUtils.resolveClassName("com.huawei.android.pc.HwPCManagerEx"));
            Method method = cls.getMethod("isInSinkWindowsCastMode");
            isInSinkWindowsCastingMode = (Boolean) method.invoke(null);
        } catch (Exception e) {
            FilesLogger.i(TAG, "get HwPCManagerEx.isInSinkWindowsCastMode() Method Exception e: " + e.toString());
        }


        boolean isPcCastMode = isPcCastMode();
        boolean isMultiWindow = isInMultiWindow(ActivityCallbacks.getCurrentActivity());
        // Dragging counts as blocked only when no cast mode is active, the window is not in
        // multi-window and the drag mode check is false. A reflection lookup that fails leaves its
        // cast flag false, so it never blocks dragging.
        boolean workBeforeToDrag = !isInWindowsCastingMode && !isInSinkWindowsCastingMode && !isPcCastMode;
        if (workBeforeToDrag && !isMultiWindow && !isDragModeSupported()) {
            workBeforeToDrag = true;
        } else {
            workBeforeToDrag = false;
        }

        try {
            Class<?> cls = Class.forName(DeviceUtils.resolveClassName("com.huawei.android.app.ActivityManagerEx"));
            Method method = cls.getMethod("getVisibleTasks");
            List taskList = (List) method.invoke(null);
            if (taskList != null) {
                // Returns true only with more than one visible task while the blocking conditions
                // above hold. A null list or a failed lookup falls through to the foldable check.
                boolean draggable = workBeforeToDrag && taskList.size() > 1;
                FilesLogger.i(TAG, "workBeforeToDrag taskList.size(): " + taskList.size());
                if (draggable) {
                    return true;
                }
            }
        } catch (Exception e) {
            FilesLogger.i(TAG, "ActivityManagerEx.getVisibleTasks() e: " + e.toString());
        }
        // Otherwise only foldable devices outside the plain single-screen mode allow dragging
        return isFoldable && !workBeforeToDrag;
    }

    public static void toStorageActivity(Context context, String currentPath, String srcPath) {
        if (context == null) {
            return;
        }

        try {
            CloudPageState previousPageState;
            if (context instanceof HiDiskBaseActivity) {
                // Outside HiDiskBaseActivity a fresh default page state supplies the previous
                // state extras.
                previousPageState = ((HiDiskBaseActivity) context).getCloudPageState();
            } else {
                previousPageState = new CloudPageState();
            }
            Intent intent = new Intent();
            HiCloudSafeIntent storageIntent = new HiCloudSafeIntent(intent);
            storageIntent.setClassName(context.getPackageName(), "com.huawei.hidisk.view.activity.category.StorageActivity");
            storageIntent.addCategory("android.intent.category.DEFAULT");
            storageIntent.setType("filemanager.dir/*");
            // setComponent replaces the component that setClassName set above, so the target
            // package is always "com.huawei.filemanager", whatever package the context reports.
            storageIntent.setComponent(new ComponentName("com.huawei.filemanager", "com.huawei.hidisk.view.activity.category.StorageActivity"));
            storageIntent.putExtra("key_from", "key_from_file_detail");
            storageIntent.putExtra("key_from_detail_pre_state", previousPageState.getPreState());
            storageIntent.putExtra("key_pre_option_path", previousPageState.getPreOptionPath());
            storageIntent.putExtra("curr_dir", currentPath);
            storageIntent.putExtra("src_path", srcPath);
            attachPickFileParams(context, storageIntent);
            context.startActivity(storageIntent);
        } catch (ActivityNotFoundException exception) {
            FilesLogger.d(TAG, "StorageActivity ActivityNotFound");
        } catch (Exception exception) {
            FilesLogger.e(TAG, "toStorage: " + exception.toString());
        }
    }

    public static void reportEventWithParams(int eventId, LinkedHashMap<String, String> stringLinkedHashMap) {
        if (!isAgreedAllTerms() || !AppUtils.isSupportedEdition()) {
            return;
        }
        try {
            String eventIDStr = String.valueOf(eventId);
            LinkedHashMap<String, String> keyValuePairs = new LinkedHashMap<>();
            // Unlike reportEvent, addReportInfo runs on the caller's own map before it is copied,
            // and the copy is what gets the common params. putAll on a null map throws, which ends
            // in the catch below.
            addReportInfo(stringLinkedHashMap);
            keyValuePairs.putAll(stringLinkedHashMap);
            AnalyticsUtil.addCommonFields(keyValuePairs, true, true);
            HiAnalytics.onEvent(0, eventIDStr, keyValuePairs);
            if (AppConfig.isDebug) {
                LinkedHashMap<String, String> displayPairs = new LinkedHashMap<>();
                displayPairs.putAll(keyValuePairs);
                AnalyticsUtil.printFields(displayPairs);
                FilesLogger.d(TAG, "HiAnalytics eventID：" + eventId + "key-values:" + displayPairs.toString());
            }
        } catch (Exception exp) {
            FilesLogger.e(TAG, "report exception: " + exp.toString());
        }
    }

    public static boolean isFeatureEnabled(int deviceType, boolean mediaEnabled, boolean thirdParties) {
        boolean deleterEnabled = AppUtils.isFeatureEnabled();
        boolean encrypter = AccountManager3.getInstance().isEncrypter();
        // Needs deviceType of at least 1, the complement of the range isCloudOrStrongBox accepts.
        return deleterEnabled && deviceType >= 1 && mediaEnabled && encrypter && thirdParties;
    }

    public static void collectMediaUris(File f, List<Uri> uriList, HashSet<String> types) {
        if (f == null) {
            return;
        }
        if (f.isDirectory()) {
            // Children go through collectFileUris, so only a plain file passed here directly takes
            // the getShareUri path below.
            for (File child : FileUtils.listFiles(f)) {
                collectFileUris(child, uriList, types);
            }
        } else {
            String type = MimeTypeUtils.getMimeInfo(f).getMimeType();
            Uri mediaUri = MediaUriHelper.getShareUri(f);

            if (TextUtils.isEmpty(type)) {
                FilesLogger.e(TAG, "current type error.");
                type = "*/*";
            }

            types.add(type);
            uriList.add(mediaUri);
        }
    }

    public static List<String> getDigitList() {
        List<String> digitList = new ArrayList<>();
        digitList.add("0");
        digitList.add("1");
        digitList.add("2");
        digitList.add("3");
        digitList.add("4");
        digitList.add("5");
        return digitList;
    }

    public static Uri getMediaUriFromPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            Uri uri = MediaStore.Files.getContentUri("external");
            String mediaFilePathColumn = "_data";
            // Exact match on the _data path column. Only the first row's _id is used. The result
            // is null for an empty path, no row, no _id column or a failed query. The cursor is
            // always closed.
            String selection = mediaFilePathColumn + " = ? ";
            Context context = AppManager.getInstance().getContext();
            Cursor cursor = null;
            Uri uriDir = null;
            try {
                cursor = context.getApplicationContext().getContentResolver()
                    .query(uri, null, selection, new String[]{path}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int idIndex = cursor.getColumnIndex("_id");
                    if (idIndex >= 0) {
                        uriDir = ContentUris.withAppendedId(uri, cursor.getLong(idIndex));
                    }
                }
            } catch (Exception ex) {
                FilesLogger.e(TAG, "getMediaUriFromPath : " + ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return uriDir;
        }
        return null;
    }

    public static Bitmap toRoundedBitmap(Bitmap orginBitmap, float radius) {
        if (orginBitmap == null) {
            return null;
        }
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. The source bitmap is only read; a new bitmap of the
        // same size is returned.
        Paint paint = new Paint(1);
        int w = orginBitmap.getWidth();
        int h = orginBitmap.getHeight();
        Bitmap roundedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedBitmap);
        Rect rect = new Rect(0, 0, w, h);
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(false);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // Order matters: the rounded rect is drawn first, then SRC_IN keeps source pixels only
        // where that rect left coverage, so the corners stay transparent in the ARGB_8888 output.
        // Setting the mode before drawing the rect would lose the mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(orginBitmap, rect, rect, paint);
        return roundedBitmap;
    }

    public static PackageInfo getPackageInfoCompat(PackageManager pkgManager, String pkgName) {
        PackageInfo info = null;
        String targetPkgName = null;
        if ("com.android.email".equals(pkgName)) {
            targetPkgName = "com.huawei.email";
        } else if ("com.android.soundrecorder".equals(pkgName)) {
            targetPkgName = "com.huawei.soundrecorder";
        }
        HashMap<String, String> packageNameMap = AppMapHolder.getInstance().getMap();
        // An entry in the name map overrides the two fixed remaps above. A package with no mapping
        // returns null without querying.
        if (packageNameMap.containsKey(pkgName)) {
            targetPkgName = packageNameMap.get(pkgName);
        }
        if (TextUtils.isEmpty(targetPkgName)) {
            return info;
        }
        try {
            // Flag 1 is PackageManager.GET_ACTIVITIES. A lookup failure is logged and returns
            // null.
            info = pkgManager.getPackageInfo(targetPkgName, 1);
        } catch (Exception e) {
            FilesLogger.w(TAG, "pkgInfo error: " + targetPkgName + ", " + e.toString());
        }
        return info;
    }

    public static boolean isBlank(String str) {
        int len;
        if (str == null || (len = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < len; ++i) {
            // Only the space character counts as blank, so "\t" or "\n" returns false.
            if (str.charAt(i) != ' ') {
                return false;
            }
        }
        return true;
    }

    public static void openPrivacyActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            try {
                Intent intent = new Intent(activity, FileManagerPrivacyActivity.class);
                // The result comes back to the activity with request code 18. A finishing activity
                // opens nothing.
                activity.startActivityForResult(intent, 18);
            } catch (Exception e) {
                FilesLogger.e(TAG, "open FileManagerPrivacyActivity fail");
            }
        }
    }

    public static void reportEventWithName(String name, LinkedHashMap<String, String> kvPairs) {
        if (!isAgreedAllTerms() || !AppUtils.isSupportedEdition()) {
            return;
        }
        try {
            LinkedHashMap<String, String> param = new LinkedHashMap<>();
            addReportInfo(kvPairs);
            param.putAll(kvPairs);
            TaskScheduler3.getInstance().report(new ReportEventTask(name, param));
        } catch (Exception e) {
            FilesLogger.e(TAG, "report exception: " + e.toString());
        }
    }
    public static final boolean IS_HUAWEI;
    public static final boolean IS_HUAWEI_DEVICE;
    public static final boolean IS_FOLDABLE;
    public static volatile boolean dataReady;

    public static void setupSortDialog(AlertDialogWrapper alertDialogWrapper, final SortCategory sortCategory,
                                       final int position, final Resources resources) {
        // Only the two supported dialog types expose a list. For any other type nothing is
        // attached.
        final ListView listView = getDialogListView(alertDialogWrapper);
        if (listView == null) {
            FilesLogger.i("HiDiskCommonUtil", "sort dialog listView get null");
            return;
        }

        // Row views are reused as the list scrolls, so the content descriptions are applied again
        // after every scroll.
        listView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setSortContentDescription(listView, sortCategory, position, resources);
            }
        });

        // Posting defers the first pass until the list has laid out its rows.
        listView.post(new Runnable() {
            @Override
            public void run() {
                setSortContentDescription(listView, sortCategory, position, resources);
            }
        });
    }

    /**
     * Copies the pick-file parameters into params only when the context implements IManageable and
     * has them.
     */
    public static void attachPickFileParams(Context context, Intent params) {
        if (context instanceof IManageable) {
            IManageable manage = (IManageable)context;
            Bundle pickParams = manage.getPickFileParams();
            if (pickParams != null) {
                params.putExtras(pickParams);
            }
        }
    }

    public static Uri getFileUri(String filePath, Context context, boolean onlyShareUri) {
        Context temp = context;
        if (temp == null) {
            temp = AppManager.getInstance().getContext();
        }

        File file = new File(filePath);
        Uri uri = MediaUriHelper.getInfoWithShareUri(file, false).getUri();

        if (uri == null && !onlyShareUri) {
            int emuiAPILv = EmuiUtils.getEmuiApiLevel();
            if (emuiAPILv < 21) {
                uri = Uri.fromFile(file);
            } else if (temp != null) {
                uri = FileProvider.getUriForFile(
                        temp, "com.huawei.filemanager.share.fileprovider", file);
            }
        }

        return uri;
    }

    /**
     * Returns -1 when the category is null or has no cached value.
     */
    public static long getCachedSortType(SortCategory sortCategory) {
        if (sortCategory != null) {
            Long time = sortTypeByKey.get(sortCategory.getKey());
            if (time != null) {
                return time.longValue();
            }
        }
        return -1L;
    }

    /**
     * Returns 0 if the cache directory time was never stored.
     */
    public static long getSambaUploadCacheTime() {
        return PrefsUtil.getLong(
                AppContext2.getContext(), "sambaUploadCachedirCreateTime", "samba_upload_cachedir_create_time", 0L);
    }

    /**
     * A null activity counts as not granted.
     */
    public static boolean hasCameraPermission(Activity activity) {
        boolean ret = false;
        if (activity != null) {
            int per = activity.checkSelfPermission(Manifest.permission.CAMERA);
            ret = per == PackageManager.PERMISSION_GRANTED;
        }
        return ret;
    }

    public static void openPrivacyActivity(Fragment fragment) {
        Intent intent;
        if (fragment != null) {
            Activity context = fragment.getActivity();
            // Nothing is started for a finishing activity.
            if (context != null && !context.isFinishing()) {
                try {
                    intent = new Intent(context, FileManagerPrivacyActivity.class);
                    // The result comes back to this fragment with request code 18. Any result
                    // handler has to match that code.
                    fragment.startActivityForResult(intent, 18);
                } catch (Exception ex) {
                    FilesLogger.e("HiDiskCommonUtil", "open FileManagerPrivacyActivity fail");
                }
            }
        }
    }

    /**
     * The current activity adds its own fields to values first. The map is changed in place.
     */
    public static void reportDailyEvent(Context context, int eventID, LinkedHashMap<String, String> values) {
        addReportInfo(values);

        SharedPreferences sp = SpUtil.getProtectedSharedPreferences(context, "reportDate", 0);
        long currentTime = System.currentTimeMillis();
        long reportTime = -1L;
        if (eventID == 128) {
            reportTime = sp.getLong("reportCardTime", 0L);
        } else if (eventID == 127) {
            reportTime = sp.getLong("reportInternalTime", 0L);
        }

        // 604800000 ms is 7 days, so events 128 and 127 are reported at most once a week each. For
        // any other eventID, reportTime stays -1, so the event is reported every time and no
        // timestamp is stored.
        if (reportTime == 0L || currentTime - reportTime - 604800000L >= 0L) {
            // The timestamp is committed before reporting, so a report that fails is not retried
            // until the next week.
            if (eventID == 128) {
                sp.edit().putLong("reportCardTime", currentTime).commit();
            } else if (eventID == 127) {
                sp.edit().putLong("reportInternalTime", currentTime).commit();
            }
            reportEventWithParams(eventID, values);
            UBAAnalyze.D("CKF", String.valueOf(eventID), values);
        }
    }

    public static void adjustConstraintLayout(Activity activity,
                                              View parent, int constraintId, float versionPercent, float pcPercent) {
        if (activity != null && parent != null && parent instanceof ConstraintLayout) {
            ConstraintLayout constraintLayout = (ConstraintLayout)parent;
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(constraintLayout);
            // Pad mode or multi-window uses versionPercent. Everything else uses pcPercent.
            boolean isBigPercent = AppUtils.isTabletMode(activity) || isInMultiWindow(activity);
            if (isBigPercent) {
                constraintSet.setGuidelinePercent(constraintId, versionPercent);
            } else {
                constraintSet.setGuidelinePercent(constraintId, pcPercent);
            }
            constraintSet.applyTo(constraintLayout);
        }
    }

    /**
     * Packs the sort type for one page into the shared "allSortInfo" long. It updates the
     * in-memory copy and then commits synchronously. A negative pageIndex is ignored.
     */
    public static void saveSortType(int pageIndex, long sortType) {
        if (pageIndex < 0) {
            return;
        }
        long sortInfo = getAllSortInfo();
        int shift = pageIndex * 4;
        // Each page owns a 4-bit slot, so sortType must be 0..15 and pageIndex 0..15 to stay
        // inside the long. For example, pageIndex 2 gives shift 8: bits 8..11 are cleared and
        // sortType is written there, leaving the other pages' slots unchanged.
        long spSortInfo = (sortInfo & (~(15L << shift))) | (sortType << shift);

        FilesLogger.i("HiDiskCommonUtil",
                      "sortType = " +  sortInfo + " ; position = " + pageIndex + " ; type = " + sortType);
        defaultSortInfo = spSortInfo;
        Context applicationContext = AppManager.getInstance().getContext();
        android.content.SharedPreferences.Editor editor =
                SpUtil.getProtectedSharedPreferences(applicationContext, "sortInfo", 0).edit();
        editor.putLong("allSortInfo", spSortInfo).commit();
    }

    public static void openDataVersionHelp(final Context context) {
        FilesLogger.i("HiDiskCommonUtil", "learn more text onclick");
        if (context == null) {
            FilesLogger.i("HiDiskCommonUtil", "toDateVersionTwoHelp context = null");
            return;
        }

        if (!DeviceUtils.isNetworkConnected(context)) {
            Toast.makeText(context, context.getString(R.string.alert_net_disconnect_new), Toast.LENGTH_SHORT).show();
            return;
        }

        // Config lookup and launch run on the task executor, not on the calling thread.
        Task task = new Task() {
            @Override
            public void call() {
                String dataVersionHelp = "/dataversiontwohelp";
                // A cached URL is used as-is. Otherwise, the help path is appended to the server's
                // help base URL. If the config lookup fails, only the bare path is kept.
                String baseUrl = AppUtils.getCurrentTitle();
                if (baseUrl == null) {
                    try {
                        CloudServerUrls serverConfig = CloudServerUrls.getInstance();
                        dataVersionHelp = serverConfig.getHelpBaseUrl() + "/dataversiontwohelp";
                    } catch (CloudException ace) {
                        FilesLogger.e("HiDiskCommonUtil", "toDateVersionTwoHelp: " + ace.toString());
                    }
                } else {
                    dataVersionHelp = baseUrl;
                }
                String countryCode =  LocaleUtil.getCountry();
                String language =  LocaleUtil.getLanguage();
                String url = dataVersionHelp + "?country=" + countryCode + "&language=" + language;
                FilesLogger.d("HiDiskCommonUtil", "Http :" + url);
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK. It is needed because the context
                    // may not be an activity.
                    intent.setFlags(268435456);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException noactivity) {
                    FilesLogger.d("HiDiskCommonUtil", "ActivityNotFound");
                } catch (Exception e) {
                    FilesLogger.e("HiDiskCommonUtil", "toDateVersionTwoHelp: " + e.toString());
                }
            }
        };
        TaskScheduler3 executor = TaskScheduler3.getInstance();
        executor.execute(task);
    }

    public static void addReportInfo(LinkedHashMap<String, String> event) {
        Activity activity = ActivityCallbacks.getCurrentActivity();
        if (activity instanceof IManageable) {
            IManageable manage = (IManageable)activity;
            manage.addReportBI(event);
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable needs a positive intrinsic size, because Bitmap.createBitmap rejects zero
        // or negative dimensions.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // A getOpacity() of -1 is PixelFormat.OPAQUE, so opaque drawables use the smaller RGB_565
        // format and anything with alpha keeps ARGB_8888.
        Bitmap.Config config = drawable.getOpacity() != -1 ?
                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static String getDeleteCountText(Context context, int selectedItemCount) {
        if (context == null) {
            return "";
        }
        // A count of 1 uses its own string rather than the plural resource.
        return selectedItemCount == 1 ? context.getString(R.string.delete_one_file_or_folder) :
                context.getResources().getQuantityString(
                        R.plurals.delete_file_or_folder, selectedItemCount, selectedItemCount);
    }

    /**
     * Prefix match on the MIME type: image 0, audio 1, video 2, document 3. Empty or anything else
     * gives 6.
     */
    public static int getFileCategory(String mime) {
        if (!TextUtils.isEmpty(mime)) {
            if (mime.startsWith("image")) {
                return 0;
            } else if (mime.startsWith("audio")) {
                return 1;
            } else if (mime.startsWith("video")) {
                return 2;
            } else if (RecentSourceCache.isDocument(mime)) {
                return 3;
            }
        }
        return 6;
    }

    public static boolean hasNotchInScreen(Context context) {
        boolean ret = false;
        try {
            Class<?> hwNotchSizeUtil = context.getClassLoader()
                    .loadClass(DeviceUtils.resolveClassName("com.huawei.android.util.HwNotchSizeUtil"));
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            // hasNotchInScreen is invoked as a static method, so the receiver argument is ignored.
            // Any failure, including a null context, leaves the result false.
            ret = (boolean) get.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            FilesLogger.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            FilesLogger.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            FilesLogger.e("test", "hasNotchInScreen Exception");
        }
        return ret;
    }

    public static void openOpenSourceNotice(Context context) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(
                    "com.huawei.filemanager", "com.huawei.hidisk.view.activity.webview.ExternalWebViewActivity"));
            intent.setAction("com.huawei.android.hicloud.action.SHOW_WEBVIEW");
            // The URL and title are passed empty. The isFromOpenSource flag tells the web view
            // what to show.
            intent.putExtra("url", "");
            intent.putExtra("title", "");
            intent.putExtra("isEnableJs", true);
            intent.putExtra("isFromOpenSource", true);
            context.startActivity(intent);
        } catch (ActivityNotFoundException noactivity) {
            FilesLogger.e("HiDiskCommonUtil", "ActivityNotFound");
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "openSourceHtml: " + e.toString());
        }
    }

    public static void reportEvent2(int eventTag, LinkedHashMap<String, String> event) {
        // Nothing is sent unless the terms are agreed and analytics is enabled.
        if (!isAgreedAllTerms() || !AppUtils.isSupportedEdition()) {
            return;
        }

        try {
            String eventId = String.valueOf(eventTag);
            // Works on a copy so the caller's map is not changed by the added report fields.
            LinkedHashMap<String, String> want = new LinkedHashMap<>();
            want.putAll(event);
            AnalyticsUtil.addCommonFields(want, true, true);
            HiAnalytics.onEvent(0, eventId, want);

            if (AppConfig.isDebugMode) {
                // Only a second copy is masked for the log. The uploaded values stay unmasked.
                LinkedHashMap<String, String> logValues = new LinkedHashMap<>();
                logValues.putAll(want);
                AnalyticsUtil.printFields(logValues);
                FilesLogger.d("HiDiskCommonUtil",
                        "reportJsonForUpload HiAnalytics eventID：" + eventTag + "key-values:" + logValues.toString());
            }
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "report exception: " + e.toString());
        }
    }

    public static void setMoreIcon(ImageView moreIcon, Activity activity) {
        if (activity == null) {
            return;
        }

        Resources resources = activity.getResources();
        if (resources != null) {
            int emuiAPILv = EmuiUtils.getEmuiApiLevel();
            if (emuiAPILv >= 17) {
                moreIcon.setImageDrawable(
                        resources.getDrawable(R.drawable.hidisk_ic_appbar_more));
            } else {
                moreIcon.setImageDrawable(
                        resources.getDrawable(R.drawable.hidisk_ic_toolbar_more));
            }
        }
    }

    /**
     * With no category, this falls back to the global sort info. Otherwise a negative pageIndex is
     * ignored.
     */
    public static void saveSortTypeFor(SortCategory spSortInfo, int pageIndex, long sortType) {
        if (spSortInfo == null) {
            saveSortType(pageIndex, sortType);
        } else if (pageIndex >= 0) {
            long type = getSortInfo(spSortInfo);
            int shift = pageIndex * 4;
            // Same 4-bit-per-page packing as saveSortType, applied to this category's own stored
            // value. The in-memory map and the preference file named by the category key both get
            // the new value.
            long tag = (type & (~(15L << shift))) | (sortType << shift);

            lastUpdateTimes.put(spSortInfo.getKey(), tag);
            FilesLogger.i("HiDiskCommonUtil",
                          "spSortInfo = " + spSortInfo + " ; sortType = " + type + " ; position = " + pageIndex + " ; type = " + sortType);
            android.content.SharedPreferences.Editor editor =
                    SpUtil.getProtectedSharedPreferences(AppManager.getInstance().getContext(), spSortInfo.getKey(), 0).edit();
            editor.putLong("allSortInfo", tag).commit();
        }
    }

    public static void openExternalWebView(Context context) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(
                    "com.huawei.filemanager", "com.huawei.hidisk.view.activity.webview.ExternalWebViewActivity"));
            intent.setAction("com.huawei.android.hicloud.action.SHOW_WEBVIEW");
            CloudServerUrls serverConfig = CloudServerUrls.getInstance();
            intent.putExtra("url", serverConfig.getWebViewUrl());
            intent.putExtra("title", "");
            intent.putExtra("isEnableJs", true);
            context.startActivity(intent);
        } catch (ActivityNotFoundException noactivity) {
            FilesLogger.e("HiDiskCommonUtil", "ActivityNotFound");
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "openSourceHtml: " + e.toString());
        }
    }

    /**
     * Entries with an empty key or value are ignored. A repeated key overwrites the old value.
     */
    public static void putSharedParam(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            secondaryStrings.put(key, value);
        }
    }

    public static void enableShareActivity(Context context, PackageManager packageManager) {
        FilesLogger.i("HiDiskCommonUtil", "enable ShareActivity with class");
        // The class is loaded by name, so a build without it only logs and enables nothing.
        Class shareActivityClass = null;
        try {
            shareActivityClass = context.getClassLoader().loadClass("com.huawei.hidisk.cloud.view.activity.ShareActivity");
        } catch (ClassNotFoundException e) {
            FilesLogger.e("HiDiskCommonUtil", "enableShare loadClass ClassNotFoundException");
        }
        if (shareActivityClass != null) {
            ComponentName shareComponent = new ComponentName(context, shareActivityClass);
            // DONT_KILL_APP keeps the running process alive while the component state changes.
            packageManager.setComponentEnabledSetting(
                    shareComponent,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }

    public static ListView getDialogListView(AlertDialogWrapper dialogWrapper) {
        if (dialogWrapper instanceof RawAndroidDialog) {
            return dialogWrapper.getListView();
        } else if (dialogWrapper instanceof RawAndroidDlg) {
            return dialogWrapper.getListView();
        } else {
            return null;
        }
    }

    /**
     * A null activity counts as not granted.
     */
    public static boolean hasStoragePermission(Activity activity) {
        boolean ret = false;
        if (activity != null) {
            int per = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ret = per == PackageManager.PERMISSION_GRANTED;
        }
        return ret;
    }

    /**
     * Documents are not mapped here and return false, like empty or unknown types. Only images are
     * also flagged as pictures.
     */
    public static boolean setFileTypeFromMime(CommonFileBean fileInfo, String mime) {
        if (TextUtils.isEmpty(mime)) {
            return false;
        } else if (mime.startsWith("image")) {
            fileInfo.setFileType((byte)0);
            fileInfo.setPicture(true);
            return true;
        } else if (mime.startsWith("audio")) {
            fileInfo.setFileType((byte)1);
            return true;
        } else if (mime.startsWith("video")) {
            fileInfo.setFileType((byte)2);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns an empty string when the search view has no context or resources. Otherwise it
     * returns the styled hint text.
     */
    public static SpannableString setSearchViewTextStyle(Activity activity, Resources resources, SearchView view, int resId) throws NoSuchFieldException, IllegalAccessException {
        SpannableString ret = null;
        Context context = view.getContext();

        if (context == null) {
            FilesLogger.i("HiDiskCommonUtil", "setSpanTextStyle context is null");
            ret = new SpannableString("");
            return ret;
        }

        Resources searchResources = context.getResources();
        if (searchResources == null) {
            FilesLogger.i("HiDiskCommonUtil", "setSpanTextStyle searchResources is null");
            ret = new SpannableString("");
            return ret;
        }

        int id = searchResources.getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) ViewUtils3.findView(view, id);
        int mTextSize = AppUtils.getFontSizeDp(context);
        // The size is applied in dp so it matches the dp size used for the hint span.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
        // Throws NoSuchFieldException when the platform TextView has no mCursorDrawableRes field.
        // The field is made accessible before the cursor drawable is set through it.
        Field cursorResField = TextView.class.getDeclaredField("mCursorDrawableRes");
        AccessController.doPrivileged(new AccessibleFieldAction(cursorResField));
        SpannableString strSearchHint = new SpannableString(activity.getString(resId));
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(AppUtils.getFontSizeDp(context), true);
        strSearchHint.setSpan(absoluteSizeSpan, 0, strSearchHint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // darkMode picks between two colour and cursor sets for both the input text and the hint.
        if (darkMode) {
            textView.setTextColor(resources.getColor(R.color.hidisk_search_input_color));
            cursorResField.set(textView, R.drawable.searchview_cursor);
            strSearchHint.setSpan(new ForegroundColorSpan(
                    resources.getColor(R.color.hidisk_search_hint_color)),
                    0, strSearchHint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            textView.setTextColor(resources.getColor(R.color.hidisk_search_input_color_8));
            cursorResField.set(textView, R.drawable.searchview_cursor_8);
            strSearchHint.setSpan(new ForegroundColorSpan(
                    resources.getColor(R.color.hidisk_search_hint_color_8)),
                    0, strSearchHint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        ret = strSearchHint;
        return ret;
    }

    public static void openOpenSourceNotices(Context context) {
        FilesLogger.i("HiDiskCommonUtil", "OPEN_SOURCE_NOTICES onclick");
        if (context == null) {
            FilesLogger.i("HiDiskCommonUtil", "toOpenSource context = null");
            return;
        }
        openOpenSourceNotice(context);
    }

    /**
     * Entries with an empty key or value are ignored. A repeated key overwrites the old value.
     */
    public static void putExtraParam(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            extraParams.put(key, value);
        }
    }

    public static void enableActivity(Context context, PackageManager packageManager, Class<?> targetClass) {
        FilesLogger.i("HiDiskCommonUtil", "enable ShareActivity");
        ComponentName shareComponent = new ComponentName(context, targetClass);
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        packageManager.setComponentEnabledSetting(
                shareComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Returns null if encoding fails or the encoded URL is empty.
     */
    public static Intent buildDlAppWebViewIntent(String action, String dlUrl) {
        String start = "hicloud://cloudDrive/startWeb?path=OperationWebViewActivity&salChannel="
                + "500" + "&srcChannel=" + action + "&url=";
        String url = dlUrl;
        Intent intent = null;
        try {
            // The target URL is encoded so its own '?' and '&' do not split the outer query. It is
            // appended last as the "url" parameter. dlUrl must be non-null.
            url = URLEncoder.encode(dlUrl, "UTF-8");
            if (TextUtils.isEmpty(url)) {
                return null;
            }

            intent = new SafeIntent(new Intent());
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(start + url));
            // Setting the package restricts resolution to that one app.
            intent.setPackage("com.huawei.hidisk");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } catch (UnsupportedEncodingException e) {
            FilesLogger.e("HiDiskCommonUtil", "getDlAppWebViewIntent encodeError:" + e.toString());
        }

        return intent;
    }

    /**
     * Returns 0 when there is no context, window manager or display.
     */
    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }

        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            return 0;
        }

        display.getMetrics(dm);
        return dm.heightPixels;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            View currentFocusView = activity.getCurrentFocus();
            if (currentFocusView != null) {
                // Focus is cleared after hiding so the keyboard is not brought back by the same
                // view.
                InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
                currentFocusView.clearFocus();
            }
        }
    }

    public static boolean isPcCastMode() {
        boolean ret = false;
        try {
            Class<?> hwPCUtils = Class.forName("com.huawei.android.util.HwPCUtilsEx");
            Method isPcCastMode = hwPCUtils.getMethod("isPcCastMode");
            // Reflective static call. Any failure, including the class being absent, yields false.
            ret = (boolean) isPcCastMode.invoke(null);
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "get HwPCUtilsEx.isPcCastMode() Method Exception");
        }
        return ret;
    }

    public static String getParentPath(String filePath) {
        if (filePath != null && filePath.contains(File.separator)) {
            // Everything before the last separator is returned. For example, "/a/b" gives "/a" and
            // "/a" gives "". A path with no separator, or a null path, returns null.
            return filePath.substring(0, filePath.lastIndexOf(File.separator));
        }
        return null;
    }

    public static void reportLocalLinkShare(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            FilesLogger.e("HiDiskCommonUtil", "reportLocalLinkShare filepath is null");
            return;
        }

        File file = FileUtils.getFile(filepath);
        // Only existing files are reported, under event 819, with type, extension and size in
        // bytes.
        if (file.exists()) {
            LinkedHashMap<String, String> values = new LinkedHashMap<>();
            MimeType mimeType = MimeTypeUtils.getMimeType(file.getName(), false);
            values.put("fileType", getCategoryName(mimeType));
            values.put("fileSubType", getFileExtension(file.getName()));
            values.put("platform", "fileManager");
            values.put("fileSize", String.valueOf(file.length()));
            reportEventWithParams(819, values);
            UBAAnalyze.G("PVF", String.valueOf(819), "1", "8", values);
        } else {
            FilesLogger.e("HiDiskCommonUtil", "file not exist");
        }
    }

    /**
     * Nothing is saved when the application context is unavailable.
     */
    public static void saveCurrentTabIndex(final String fullName) {
        Context applicationContext = AppManager.getInstance().getContext();
        if (applicationContext == null) {
            return;
        }

        PrefsUtil.putString(applicationContext, "sp_tab_sign", "key_current_index", fullName);
    }

    private static final String SAFEBOX_DIR = "/.File_SafeBox";

    private static final String UNION_CODE = "07042";

    private static final String KEY_FILE_MANAGER_LOGIN_MSG = "msg";

    private static final String ANNOTATION_LAYOUT_IN_DISPLAY_CUTOUT_MODE = "layoutInDisplayCutoutMode";

    private static final String CLASS_WINDOW = "android.view.Window";

    private static final String METHOD_ADD_PRIVATE_FLAGS = "addPrivateFlags";

    public static volatile boolean sIsRunning;

    public static volatile FileItem sCurrentItem;

    public static volatile int sCount;

    public static boolean sDarkMode;

    public static BaseDistributedDeviceBean sDistributedDevice;

    public static Context sContext;

    public static boolean sInitialized;

    public static Fragment sFragment;

    public static FileOperationHelper sFileHelper;

    public static int sMode;

    public static volatile boolean sCancelled;

    public static boolean isCancelled() {
        return sCancelled;
    }

    /** The files last listed in a share's folder, by folder id, and whether it holds a risk file. */
    public static final Map<String, List<CloudFileInfo>> SHARE_FILE_CACHE = new java.util.concurrent.ConcurrentHashMap<>();

    public static final Map<String, Boolean> SHARE_RISK_CACHE = new java.util.concurrent.ConcurrentHashMap<>();

    /** The files of the share link being viewed. */
    public static volatile List<CloudFileInfo> sShareFileList;

    public static void cacheFileList(String dirId, List<CloudFileInfo> fileList) {
        if (dirId != null && fileList != null) {
            SHARE_FILE_CACHE.put(dirId, fileList);
        }
    }

    public static void cacheFileList(List<CloudFileInfo> fileList) {
        sShareFileList = fileList;
    }

    public static void setExistRiskFile(String dirId, Boolean existRiskFile) {
        if (dirId != null && existRiskFile != null) {
            SHARE_RISK_CACHE.put(dirId, existRiskFile);
        }
    }

    /** Saved-share tasks are made on the phone's own channel (0); no device sets the flag for 1. */
    public static boolean isDeviceFlagSet() {
        return false;
    }

    /** Large fonts (scale 1.75 and up) take the scaled layouts. */
    public static boolean isScaleLayout(Context context) {
        return getFontScale(context) >= 1.75f;
    }

    /**
     * Pads a button's text for large fonts: the small, medium and large paddings for font scales
     * from 1.75, of 2 and above 2; other scales keep the layout's padding.
     */
    public static void setButtonPadding(Button button, Context context, int smallRes, int mediumRes, int largeRes) {
        if (button == null || context == null) {
            return;
        }
        float fontScale = getFontScale(context);
        int res = fontScale > 2.0f ? largeRes : fontScale == 2.0f ? mediumRes : fontScale >= 1.75f ? smallRes : 0;
        if (res != 0) {
            int padding = (int) context.getResources().getDimension(res);
            button.setPadding(padding, button.getPaddingTop(), padding, button.getPaddingBottom());
        }
    }

    /** A query of the saved shares stops once the account is gone. */
    public static boolean shouldAbortSync() {
        return !AccountManager3.getInstance().isLogin();
    }

    public static final Pattern CHINESE_CHARSET_PATTERN = Pattern.compile("[\u4e00-\u9fa5]+");

    public static final ReentrantLock LOCK = new ReentrantLock();

    public static boolean sChecked = false;

    public static HashMap<String, Boolean> sStateMap = new HashMap<>();

    public static boolean sEnabled = true;

    public static final boolean FEATURE_SUPPORTED;

    public static boolean sShowing;

    public static List<Activity> sActivities;

    public static class LoginReportTask2 extends TaskType {
        public String eventId;

        public String message;

        public LoginReportTask2(String eventId, String message) {
            this.eventId = eventId;
            this.message = message;
        }

        @Override
        public void call() {
            try {
                ReportEvent event = new ReportEvent();
                event.setServiceName("com.huawei.hidisk\u0001_cloud");
                event.setOperationType(EventCodeMapper.getOperationType(UNION_CODE));
                event.setOperationCode(UNION_CODE);
                event.setMessage(message);
                event.setEventId(eventId);
                event.setAccountName(AccountManager2.getInstance().getAccountName());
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
        public TaskType.ItemType getEnum() {
            return TaskType.ItemType.DATA_ANALYZE;
        }
    }

    /**
     * addPrivateFlags -- access
     */
    public static class SetAccessibleAction3 implements PrivilegedAction<Void> {
        public Method method;

        public SetAccessibleAction3(Method method) {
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
    public static class AccessibleFieldAction2 implements PrivilegedAction<Void> {

        public Field field;

        public AccessibleFieldAction2(Field field) {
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

        TaskScheduler3.getInstance().execute(new Task() {
            @Override
            public void call() {
                String privacyServer = "";
                try {
                    if (clickSource.equals("change_details")) {
                        privacyServer = CloudServerUrls.getInstance().getChangeDetailsServer();
                    } else {
                        privacyServer = CloudServerUrls.getInstance().getPrivacyServer();
                    }
                } catch (CloudException exception) {
                    FilesLogger.logError(TAG, "toPrivacyView: " + exception.toString());
                }

                String country = DeviceUtils.getCountryCode(context);
                String language = LocaleUtil.getLanguage();
                String branchId = "0";
                if (EmuiUtils.getEmuiApiLevel() > 21) {
                    branchId = "1";
                }
                String url = null;

                if (clickSource.equals("change_details")) {
                    url = privacyServer + "/legal/files/change.htm?country=" + country + "&language=" +
                            language + "&branchid=" + branchId;
                } else if (clickSource.equals("collect_info")) {
                    if (AppUtils.isTermsAgreed()) {
                        url = privacyServer + "/minisite/cloudservice/files/privacy-statement.htm?country=" + country + "&language=" +
                                language + "&branchid=" + branchId + "&contenttag=di";
                    }
                } else {
                    if (AppUtils.isTermsAgreed()) {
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
            SetAccessibleAction3 action = new SetAccessibleAction3(method);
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
                FileDeleter.execute(task);
            } else {
                FileDeleter.execute(task);
            }
        } else {
            FilesLogger.logInfo(TAG, "executeThumbnailThread");
            if (fileInfo.isSambaFile()) {
                FileDeleter.execute(task);
            } else {
                FileDeleter.execute(task);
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
        TaskType reportTask = new LoginReportTask2(eventId, message);
        TaskScheduler3.getInstance().execute(reportTask, false);
    }

    public static void enableCutoutMode(Activity activity) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        try {
            Field field = layoutParams.getClass().getDeclaredField(ANNOTATION_LAYOUT_IN_DISPLAY_CUTOUT_MODE);
            AccessController.doPrivileged(new AccessibleFieldAction2(field));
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
            AccessController.doPrivileged(new AccessibleFieldAction2(field));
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
            initPpsSdk(context);
            loadNativeAds(adSlots, context, listener);
        }
    }

    /**
     * Collect the uris and mime types of a file, walking into directories
     */
    public static void collectFileUris(FileInfo2 fileInfo, DeviceType deviceType, List<Uri> uris,
            HashSet<String> mimeTypes) {
        if (fileInfo == null) {
            return;
        }
        if (fileInfo.isDirectory()) {
            File[] files = FileUtils.listFiles(fileInfo.getFile());
            for (File file : files) {
                FileInfo2 child = new FileInfo2(file);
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
        if (!AppUtils.isChinaRegion()) {
            return SpUtil.isExtServiceEnable(true);
        }
        if (AppManager.getInstance().isManageLocalConfirmed()) {
            return false;
        }
        return SpUtil.isExtServiceEnable(false);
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
        if (activity != null && AppUtils.isSupportedEdition() && AppManager.getInstance().getAgreementCheckTime() == 0
                && AppUtils.isTermsAgreed()) {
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
            putFileExtension(fileInfo, eventInfoMap);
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
        } else if (isRenameMenu(itemId)) {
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
        if (sDarkMode || isPadLayout(AppManager.getInstance().getContext())) {
            return;
        } else {
            MenuHelper.setGroupVisible(menu, menuGroup, false);
        }
    }

    public static boolean checkAccessStrict() {
        if (!AppUtils.isChinaRegion()) {
            return SpUtil.isExtServiceEnable(true);
        }
        if (AppManager.getInstance().isManageLocalConfirmed()) {
            return false;
        }
        return SpUtil.isExtServiceEnable(true);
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
    public static HashMap<String, CloudFileInfo> cloudFileInfoMap;
    public static FileInfo2 currentFileInfo;
    public static volatile int currentState;
    public static boolean shareMode;
    public static CustomPopupMenu sortPopupMenu;
    public static int bottomTabCount;
    public static int einkSupportMode = -1;
    public static boolean needRefresh = false;
    public static boolean firstEnter = true;
    public static boolean firstResume = true;
    public static boolean dataChanged = false;
    public static Boolean cachedSupportFlag;
    public static int requestCount;
    public static ConcurrentHashMap<String, String> cacheMap;
    public static final int[][] STATE_SETS;

    public static class InputDialogClickListener2 implements DialogInterface.OnClickListener {
        public final String inputText;
        public final boolean keepSelection;
        public final InputDialog dialog;

        public InputDialogClickListener2(String inputText, boolean keepSelection, InputDialog inputDialog) {
            this.inputText = inputText;
            this.keepSelection = keepSelection;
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

    public static class SetAccessibleAction4 implements PrivilegedAction<Object> {
        public Method method;

        public SetAccessibleAction4(Method method) {
            this.method = method;
        }

        @Override
        public Object run() {
            this.method.setAccessible(true);
            return null;
        }
    }

    public static void initBottomTab(Activity activity, int defaultIndex, boolean isFiles) {
        HwBottomNavigationView navigationView = getCurrentBottomNavigation(activity);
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
        if (Constants.twoTabMode) {
            drawableArr = getBottomBarDrawables(resources, 2, isFiles);
            tabNames = getTabNames(resources, 2, isFiles);
        } else {
            drawableArr = getBottomBarDrawables(resources, 3, isFiles);
            tabNames = getTabNames(resources, 3, isFiles);
        }
        if (activity instanceof HwBottomNavigationView.BottomNavListener) {
            navigationView.setBottomNavListener((HwBottomNavigationView.BottomNavListener) activity);
        }
        FilesLogger.i("HiDiskCommonUtil", "initBottomTab : defaultIndex = " + defaultIndex + ";textSize = " + tabNames.length + "; drawableSize = " + drawableArr.length);
        addBottomTabs(activity, tabCount, defaultIndex, drawableArr, tabNames);
        if (SplitModeUtils.isNavigationSplit(activity)) {
            AppUtils.setNavBarColorBlurFallback(activity);
        } else {
            AppUtils.setNavBarColorDefault(activity);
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
            AppContext2.getContext().grantUriPermission("com.huawei.desktop.explorer", uri, 1);
            AppContext2.getContext().grantUriPermission("com.hihonor.desktop.systemui", uri, 1);
            AppContext2.getContext().grantUriPermission("com.hihonor.associateAssistant", uri, 1);
            AppContext2.getContext().grantUriPermission("com.hihonor.pcassistant", uri, 1);
            AppContext2.getContext().grantUriPermission("com.hihonor.virtualinput", uri, 1);
            return true;
        }
        return false;
    }

    public static void reportMultiModeOptionBI(int operation, int eventId, String from) {
        try {
            JSONObject reportJson = new JSONObject();
            reportJson.put("isFrom", from);
            reportJson.put("operation", getNameOrDefault(operation));
            reportEventWithKey(eventId, "MultiModeOperationReport", reportJson.toString());
            UBAAnalyze.onPageEvent("PVF", String.valueOf(eventId), "1", "8", "MultiModeOperationReport", reportJson.toString());
        } catch (JSONException e) {
            FilesLogger.e("HiDiskCommonUtil", "reportMultiModeOptionBI JSONException: " + e.toString());
        }
    }

    public static void setSplitAppBarBackgroundWhite(Activity activity) {
        if (activity == null) {
            FilesLogger.i("HiDiskCommonUtil", "setSplitAppBarBackgroundWhite activity is null");
            return;
        }
        ActionBar actionBar = activity.getActionBar();
        Resources resources = activity.getResources();
        if (actionBar != null && resources != null && AppUtils.isUpdated()) {
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(resources.getColor(R.color.hidisk_action_bar_bg_white)));
        }
    }

    public static void setSortMenuItemVisible(int itemId, boolean visible) {
        PopupMenu popupMenu = AppUtils.dialogHelper2;
        if (popupMenu != null && popupMenu.getMenu() != null) {
            MenuItem menuItem = popupMenu.getMenu().findItem(itemId);
            if (menuItem != null) {
                menuItem.setVisible(visible);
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
        SharedPreferences preferences = PrefsUtil.getPreferences(AppManager.getInstance().getContext(), "init_client");
        return preferences != null ? preferences.getInt("cloud_disk_folder_level", 0) : 0;
    }

    public static Drawable getAppIconWithFallback(PackageManager manager, String packageName, HashMap<String, String> map) {
        Drawable drawable = getAppIcon(manager, packageName);
        if (drawable != null) {
            return drawable;
        }
        return map.containsKey(packageName) ? AppUtils.getAppIconByPackage(manager, map.get(packageName)) : drawable;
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
        if (!AppUtils.isFlagFour(type)) {
            AppUtils.saveSortInfo(type, AppUtils.getPermissionBits(type) + 4);
        }
    }

    public static boolean isEnglishLanguage() {
        return LocaleUtil.getLanguage().equalsIgnoreCase("en");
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
        AppUtils.reportEventWithMap("recommended_ad_return", map);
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
        MediaUriHelper.MediaInfo info = MediaUriHelper.getInfoWithShareUri(file, true);
        Uri uri = info.getUri();
        String shareMimeType = info.getMimeType();
        if (shareMimeType != null && !shareMimeType.equalsIgnoreCase(getFileExtension(file))) {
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

    public static int getScreenWidth2(Context context) {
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

    public static void adjustConfigSortMode(SortCategory preference, int type) {
        if (!AppUtils.hasFlag4(preference, type)) {
            saveSortTypeFor(preference, type, getSortField(preference, type) + 4);
        }
    }

    public static boolean isSameHashValue(File file, CommonFileBean bean) {
        boolean same = false;
        try {
            String fileSHA256 = bean.getFileSHA256();
            String fileMD5 = bean.getFileMD5();
            if (!StringUtils.isNullOrEmpty(fileSHA256)) {
                same = fileSHA256.equals(HashUtils.computeFileHash(file).getHash());
            } else if (!StringUtils.isNullOrEmpty(fileMD5)) {
                if (fileMD5.length() == 32) {
                    same = fileMD5.equals(HashUtils.computeFileHash(file).getMD5());
                } else if (fileMD5.length() == 64) {
                    same = fileMD5.equals(HashUtils.computeFileHash(file).getHash());
                }
            }
        } catch (CloudException e) {
            FilesLogger.e("HiDiskCommonUtil", "isSameHashValue CloudException error = " + e.toString());
        } catch (Exception e) {
            FilesLogger.e("HiDiskCommonUtil", "isSameHashValue Exception error = " + e.toString());
        }
        return same;
    }

    public static void reportOnlineOperation(final int operationId, final String fileName, final Long fileSize) {
        BackgroundTask task = new BackgroundTask() {
            @Override
            public void call() {
                FilesLogger.i("HiDiskCommonUtil", "edit doc reportOnlineOperation start and fileName is: " + fileName);
                String subType;
                if (fileName != null && fileName.lastIndexOf(".") != -1) {
                    subType = fileName.substring(fileName.lastIndexOf("."));
                } else {
                    subType = "";
                }
                LinkedHashMap<String, String> reportParams = new LinkedHashMap<>();
                reportParams.put("fileName", fileName);
                reportParams.put("fileSubType", subType);
                reportParams.put("fileSize", String.valueOf(fileSize));
                AppUtils.addReportBI2(reportParams);
                AppUtils.reportHiAnalyticsEvent(operationId, reportParams);
                UBAAnalyze.onPageEventMap("PVF", String.valueOf(operationId), "1", "8", reportParams);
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
        TaskScheduler3.getInstance().submit(task);
    }

    public static void setNavigationBarGray(Activity activity) {
        activity.getWindow()
                .setNavigationBarColor(activity.getResources().getColor(R.color.hidisk_navigation_bar_bg_gray));
    }

    public static void setSplitFragmentBackground(Activity activity, Fragment fragment, int colorId) {
        if (activity == null) {
            return;
        }
        if (!SplitModeUtils.isNavigationSplit(activity)) {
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

    public static AlertDialogWrapper showExtraFileNameDialog(InputDialog dialog, String inputText, boolean keepSelection, Context context,
            DialogInterface.OnClickListener listener) {
        if (context == null) {
            return null;
        }
        AlertDialogWrapper alertDialog = WidgetFactory.createPrimaryWidget(context);
        alertDialog.setTitle(R.string.str_title);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(R.string.indicate_extra_file_name).setPositiveButton(R.string.menu_ok, listener)
                .setNegativeButton(R.string.menu_cancel, new InputDialogClickListener2(inputText, keepSelection, dialog));
        alertDialog.show();
        return alertDialog;
    }

    public static void buildSortMenuTitles(SortCategory preference, String[] titles, String[] result, int type, Resources resources) {
        for (int i = 0; i < titles.length; i++) {
            result[i] = titles[i];
        }
        int sortType = AppUtils.getSortFlag(preference, type);
        String arrow;
        if (AppUtils.hasFlag4(preference, type)) {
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
        AppUtils.addReportBI2(map);
        AppUtils.reportHiAnalyticsEvent(eventId, map);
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
        if (SplitModeUtils.isNavigationSplit(activity)) {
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
        return DateUtils.formatDateTime(context, date.getTime(), getDefaultFlags());
    }

    public static String formatElapsedTime(long millis) {
        return DateUtils.formatElapsedTime(new StringBuilder(10), millis / 1000L);
    }

    public static void setFileServiceSummary(View view) {
        TextView summaryOne = (TextView) ViewUtils3.findView(view, R.id.txt_summary_one);
        if (summaryOne != null) {
            summaryOne.setText(AppUtils.getAppContext().getString(R.string.mine_file_service_des_one, Integer.valueOf(1)));
        }
        TextView summaryTwo = (TextView) ViewUtils3.findView(view, R.id.txt_summary_two);
        if (summaryTwo != null) {
            summaryTwo.setText(AppUtils.getAppContext().getString(R.string.mine_file_service_des_two, Integer.valueOf(2)));
        }
    }

    public static boolean isFastClick(int first, int second) {
        String tag = String.format(Locale.ENGLISH, "%d-%d", Integer.valueOf(first), Integer.valueOf(second));
        FilesLogger.i("HiDiskCommonUtil", "isFastClick :tag = " + tag + " ; lastClickTag= " + lastClickTag);
        return isFastClick(tag);
    }

    public static void setBottomPaddingForNavigationBar(Activity activity, View view, boolean adjustForNavigationBar, int bottomPadding) {
        if (activity == null) {
            return;
        }
        int rotation = RotationUtil.getRotation(activity);
        int navigationBarHeight = RotationUtil.getNavigationBarHeight(activity);
        boolean specialMode = AppUtils.isTabletMode(activity)
                && (UIUtil.isTabletAspectRatio(activity) || DeviceUtils.isTabletDevice());
        if (isInMultiWindow(activity) && !specialMode) {
            navigationBarHeight = 0;
        }
        boolean withNavigationBar = RotationUtil.isNavigationBarVisible(activity) && adjustForNavigationBar;
        if (1 == rotation) {
            FilesLogger.d("HiDiskCommonUtil", "ROTATION_90");
            AppUtils.setPaddingByLayout(activity, withNavigationBar, view, navigationBarHeight, bottomPadding);
        } else if (3 == rotation) {
            FilesLogger.d("HiDiskCommonUtil", "ROTATION_270");
            AppUtils.adjustViewForNavBar(activity, withNavigationBar, view, navigationBarHeight, bottomPadding);
        } else {
            FilesLogger.d("HiDiskCommonUtil", "portrait");
            if (specialMode || (!activity.isInMultiWindowMode() && adjustForNavigationBar)) {
                setViewMargins(view, 0, navigationBarHeight, 0, bottomPadding);
            } else {
                setViewMargins(view, 0, 0, 0, bottomPadding);
            }
        }
    }

    public static void reportOperationWithSource(int eventId, String operation, String from) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(operation)) {
            map.put("operation", operation);
        }
        AppUtils.addReportBI2(map);
        map.put("isFrom", from);
        AppUtils.reportHiAnalyticsEvent(eventId, map);
        UBAAnalyze.onPageEventMap("PVF", String.valueOf(eventId), "1", "8", map);
    }

    public static void updateAndNotifyFileInfo(FileInfo2 fileInfo, String first, String second) {
        setFileType(fileInfo, first, second, true);
        setFileTypeFromMime(fileInfo, second);
    }

    public static void addBottomTabs(Activity activity, int bottomNumber, int defaultIndex, Drawable[] drawables, String[] textList) {
        HwBottomNavigationView navigationView = getCurrentBottomNavigation(activity);
        if (navigationView == null) {
            FilesLogger.w("HiDiskCommonUtil", "setNavigaNavigationViewInfo : navigationView is null");
            return;
        }
        for (int i = 0; i < bottomNumber; i++) {
            String text = textList[i];
            Drawable drawable = drawables[i];
            if (!navigationView.addMenu(text, drawable, false)) {
                FilesLogger.e("HiDiskCommonUtil", "add bottomTab error");
            } else {
                FilesLogger.i("HiDiskCommonUtil", "setNavigaNavigationViewInfo : text = " + text + " ; drawable = " + drawable);
            }
        }
        if (defaultIndex <= bottomNumber) {
            AppUtils.putNavBarFlag(activity, true);
            navigationView.setItemChecked(defaultIndex);
        }
    }
    private static final String CLASS_NAME2 = "HiDiskCommonUtil";

    /**
     * Each sort type takes one nibble of the packed sort info, so a 64-bit value has room for
     * sixteen types.
     */
    private static final int SORT_MODE_BITS = 4;

    public static volatile boolean mHiSyncReady;

    public static volatile boolean mShowProgressDialog;

    public static Share mSharedItem;

    public static boolean mHasShowDataIntent;

    public static List<CloudFileInfo> mDeviceList;

    public static int mSortType;

    public static LoadState mDisplayMode;

    public static Fragment mCurrentFragment;

    public static volatile ArrayList<CommonFileBean> mSelectedFiles;

    public static volatile ArrayList<FileItem2> mSelectedItems;

    public static boolean mIsDarkMode;

    public static BaseDistributedDeviceBean mCurrentDevice;

    public static boolean mIsSelectAll;

    public static boolean mIsEditable;

    public static View mCachedView;

    public static boolean mIsIndeedContentId;

    public static boolean mIsHideHeader;

    public static int mTabIndex;

    public static volatile boolean mLauncherFromRemote;

    public static Date mUseDate;

    public static volatile boolean mHiSyncForbid;

    public static volatile boolean mIsPermissionGpsEnabled;

    public static boolean mIsEnabled = true;

    public static Map<String, String> mPrimaryStrings = new HashMap<>();

    public static Map<String, String> mSecondaryStrings = new HashMap<>();

    public static HashMap<String, HwBottomNavigationView> mBottomNavViews;

    public static String mLastClickTag;

    public static long mLastClickTime;

    public static boolean mCompact;

    public static int mUseCount;

    public static volatile ArrayList<String> mTypeList;

    public static volatile boolean mLoadData;

    public static volatile boolean mIsDraglight;

    public static boolean mIsSpaceshipSupport;

    public static ConcurrentHashMap<String, String> mStringCache;

    public static boolean mCloudDiskFullScreenFlag;

    public static HwBlurEngine mBlurEngine;

    public static volatile Map<String, Boolean> mIsPermissionOpened;

    /**
     * Wraps setAccessible(true) in a PrivilegedAction; run always returns null.
     */
    public static class SetAccessibleAction5 implements PrivilegedAction {
        public Method method;

        public SetAccessibleAction5(Method method) {
            this.method = method;
        }

        @Override
        public Object run() {
            method.setAccessible(true);
            return null;
        }
    }

    public static void setStatusBarTint(Activity activity, boolean isColorOSSetting) {
        // The bar colour is kept only when both the activity asks to keep it and isColorOSSetting
        // is set.
        if (ActivityUtils.shouldKeepBarColor(activity) && isColorOSSetting) {
            return;
        }
        if (activity != null) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.hidisk_category_tab_bg));
        }
    }

    public static String formatFullDate(Date date) {
        if (AppUtils.isChineseLanguage()) {
            return formatDate(date, "yyyy/MM/dd HH:mm:ss");
        } else if (AppUtils.isEnglish()) {
            return formatDate(date, "dd/MM/yyyy HH:mm:ss");
        }
        // Used when neither the year-first nor the day-first layout applies.
        return DateFormatter.formatDateTime(date.getTime());
    }

    public static int getEmuiApiLevel() {
        int apiLevel = EmuiUtils.getEmuiApiLevel();
        FilesLogger.i(CLASS_NAME2, "EMUI_SDK_INT :" + apiLevel);
        return apiLevel;
    }

    public static String getOpenThirdAppPackage(Activity activity) {
        String packName = null;
        try {
            // getCallingPackage is set only when the activity was started for a result, so the
            // reflected mReferrer field is the fallback.
            packName = activity.getCallingPackage();
            if (!TextUtils.isEmpty(packName)) {
                return packName;
            }
            Class activityClass = Class.forName("android.app.Activity");
            Field activityField = activityClass.getDeclaredField("mReferrer");
            activityField.setAccessible(true);
            packName = (String) activityField.get(activity);
        } catch (Exception e) {
            FilesLogger.e(CLASS_NAME2, "getOpenThirdApp error:" + e.toString());
        }
        return packName;
    }

    public static void initHiCloudAnalytics(Context context) {
        boolean isTermsAgree = AppPreferences.getPrefs(context).getBoolean("is_hicloud_terms_confirm");
        boolean isOpenHiCloudAnalytics = AccountManager2.getInstance().isLogin() && isTermsAgree;
        int isOpenHiClouds = isOpenHiCloudAnalytics ? 1 : 0;
        String deviceId = DeviceUtils.getDeviceId(context);
        long timeMillis = System.currentTimeMillis();
        // Without a device id, nothing is initialised and no init time is stored.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }

        // The uploader is initialised and the time recorded only when analytics is off or the
        // terms are not confirmed.
        if (isOpenHiClouds == 0) {
            CloudServerUrls.getInstance().initServer(context, deviceId, false);
            AnalyticsUtil.setEnabled(context, true);
            PrefsUtil.putLong(context, "hianlytics_url", "init_time", timeMillis);
        }
    }

    public static boolean isFastClick(String type) {
        long currentTime = System.currentTimeMillis();
        boolean flag = false;

        // A different non-null tag is never a fast click and starts a new window. A null tag on
        // either side is compared by time alone.
        if ((type == null) || (mLastClickTag == null) || (type.equals(mLastClickTag))) {
            long timeDiff = currentTime - mLastClickTime;
            FilesLogger.i(CLASS_NAME2, "isFastClick :time = " + timeDiff);
            // A difference of zero or less is not treated as fast, so a clock that goes backwards
            // never blocks a click.
            if ((timeDiff > 0) && (timeDiff < 500)) {
                FilesLogger.i(CLASS_NAME2, "is fast click");
                flag = true;
            }
        }

        // The time is saved only for an accepted click, so the window runs from the last accepted
        // click. With an accepted click at 1000 ms, a tap at 1300 is rejected and a tap at 1600 is
        // accepted.
        if (!flag) {
            mLastClickTag = type;
            mLastClickTime = currentTime;
        }

        return flag;
    }

    /**
     * Rejects null or empty paths, paths that begin with "./", "../" or "~/", and paths with a
     * "/../" segment anywhere.
     */
    public static boolean isSafePath(String path) {
        return ((!TextUtils.isEmpty(path))
                && !path.startsWith("./") && !path.startsWith("../")
                && !path.startsWith("~/") && !path.contains("/../"));
    }

    public static int dipToPx2(Context context, float dip) {
        int pixel = 0;
        if ((context != null) && (context.getResources() != null)) {
            // Divides by scaledDensity and rounds half up. For example, 30 with a scaledDensity of
            // 3.0 gives 10. A null context or null resources gives 0.
            pixel = (int) (dip / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
        }
        return pixel;
    }

    public static void reportViewEvent(String type, String eventTime, String event,
                                       String viewType, String onClick, String fromPage) {
        // A LinkedHashMap keeps the parameters in insertion order when they are reported.
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("type", type);
        param.put("eventtime", eventTime);
        param.put("event", event);
        param.put("view_type", viewType);
        param.put("on_click", onClick);
        param.put("from_page", fromPage);

        addReportInfo(param);
        reportEventWithParams(780, param);
        UBAAnalyze.G("PVF", String.valueOf(780), "1", "8", param);
    }

    /**
     * Set Bean file type
     *
     * @param bean       File object
     * @param displayName File name
     * @param mimeType   MIME type
     * @param hasMimeType whether to try the MIME type first
     */
    public static void setFileType(CommonFileBean bean, String displayName, String mimeType, boolean hasMimeType) {
        // The MIME type is tried first only when hasMimeType is set. If it yields nothing, name
        // and MIME checks follow in a fixed order: an ".apk" suffix (case-sensitive) wins before
        // either MIME-based check.
        if (!hasMimeType || !setFileTypeFromMime(bean, mimeType)) {
            if (displayName.endsWith(".apk")) {
                bean.setFileType((byte) 5);
            } else if (RecentSourceCache.isDocument(displayName, mimeType)) {
                bean.setFileType((byte) 4);
            } else if (RecentSourceCache.isCompressedFile(mimeType)) {
                bean.setFileType((byte) 3);
            } else {
                bean.setFileType((byte) 6);
            }
        }
    }

    public static void applyActionBarBackground(View view) {
        if (view != null) {
            final int actionbarbg = isDarkMode()
                    ? R.color.hidisk_action_bar_bg_white : R.color.hidisk_action_bar_bg_gray_8_0;
            view.setBackgroundResource(actionbarbg);
        }
    }

    public static void applySubTabTextSize(HwSubTabWidget hwSubTab) {
        if (isTabletLayout()) {
            setSubTabTextSize(hwSubTab, "4");
        } else {
            setSubTabTextSize(hwSubTab, "6");
        }
    }

    public static String formatTimeByLocale(Date date) {
        String resDate = null;
        // Only Urdu and Persian are handled; any other language returns null. For Urdu, the time
        // comes before the date.
        if (LocaleUtil.getLanguage().equalsIgnoreCase("ur")) {
            String dateFormat = formatDate(date, "dd/MM/yyyy");
            String timeFormat = new SimpleDateFormat("HH:mm").format(date);
            StringBuilder builder = new StringBuilder(timeFormat);
            builder.append(' ').append(dateFormat);
            resDate = builder.toString();
        } else if (LocaleUtil.getLanguage().equalsIgnoreCase("fa")) {
            resDate = formatDate(date, "yyyy/MM/dd HH:mm:ss");
        }
        return resDate;
    }

    /**
     * Gets the extension name of a file.
     *
     * @param file src file
     * @return extension name
     */
    public static String getFileExtension(File file) {
        // A null file throws. Otherwise the name-based rules of getExtensionFromName apply.
        if (file == null) {
            throw new IllegalArgumentException("The file is illegal argument:");
        }

        return getExtensionFromName(file.getName());
    }

    public static Intent buildWebViewIntent(Context context, String url, int webType) {
        Intent intent = new SafeIntent(new Intent());
        intent.setAction("com.huawei.hicloud.action.SHOW_TAB_WEBVIEW");
        intent.setPackage("com.huawei.filemanager");
        intent.putExtra("srcChannel", "0");
        intent.putExtra("salChannel", "0");
        intent.putExtra("url", url);
        intent.putExtra("title", context.getString(R.string.HiCloud_app_name));
        intent.putExtra("isEnableJs", true);
        intent.putExtra("launch_web_type", webType);
        // When nothing resolves the web-view action in the file manager package, the intent is
        // replaced by createFileManagerIntent.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = buildFileManagerViewIntent(url);
        }
        return intent;
    }

    public static int getSearchHintResId(int tabIndex, CategoryEnum category) {
        int searchHintId;
        switch (tabIndex) {
            case 0:
                searchHintId = R.string.search_image;
                break;
            case 1:
                searchHintId = R.string.search_audio;
                break;
            case 2:
                searchHintId = R.string.search_video;
                break;
            case 3:
                searchHintId = R.string.search_doc;
                break;
            case 4:
                searchHintId = R.string.search_compress;
                break;
            case 5:
                // Tab 5 covers both apps and APK files, so the category picks between the two
                // hints.
                searchHintId = category == CategoryEnum.APP_UNINSTALL_APK
                        ? R.string.search_apk : R.string.search_app;
                break;
            // Any tab index outside 0 to 5 falls back to the general file hint.
            default:
                searchHintId = R.string.search_file;
                break;
        }
        return searchHintId;
    }

    /**
     * Check whether a click with the same tag came within the given interval.
     *
     * @param type click event type
     * @param time interval in milliseconds
     * @return if it is fast click, return true, otherwise false
     */
    public static boolean isFastClickWithInterval(String type, int time) {
        long currentTime = System.currentTimeMillis();
        boolean flag = false;

        // Shares mLastClickTag and mLastClickTime with isFastClick, so the two checks see each
        // other's accepted clicks.
        if ((type == null) || (mLastClickTag == null) || (type.equals(mLastClickTag))) {
            long timeDiff = currentTime - mLastClickTime;
            FilesLogger.i(CLASS_NAME2, "isFastClick :time = " + timeDiff);
            if ((timeDiff > 0) && (timeDiff < time)) {
                FilesLogger.i(CLASS_NAME2, "is fast isFastClick");
                flag = true;
            }
        }

        if (!flag) {
            mLastClickTag = type;
            mLastClickTime = currentTime;
        }

        return flag;
    }

    public static void setViewWhiteBackground(Activity activity, View view) {
        if ((activity != null) && (activity.getResources() != null) && (view != null)) {
            view.setBackgroundColor(activity.getResources().getColor(R.color.emui_white));
        }
    }

    public static void initCloudDiskContexts(Context context) {
        if (context == null) {
            FilesLogger.i(CLASS_NAME2, "queryAndInitCloudDiskContext init context is null.");
        } else {
            // Holders get the application context, so none of them keeps an activity alive. Each
            // holder is set only if it has no context yet.
            Context appContext = context.getApplicationContext();
            if (appContext == null) {
                FilesLogger.i(CLASS_NAME2, "queryAndInitCloudDiskContext appcContext is null.");
            } else {
                if (AppContext2.getContext() == null) {
                    FilesLogger.i(CLASS_NAME2, "queryAndInitCloudDiskContext contextHolder context is null.");
                    AppContext2.setContext(appContext);
                }

                if (AppContextHolder.getInstance().getContext() == null) {
                    FilesLogger.i(CLASS_NAME2, "queryAndInitCloudDiskContext HmsApplication context is null.");
                    AppContextHolder.getInstance().setContext(appContext);
                }

                if (AppContextHolder.getInstance().getContext() == null) {
                    FilesLogger.i(CLASS_NAME2, "queryAndInitCloudDiskContext AccountApplication context is null.");
                    AppContextHolder.getInstance().setContext(appContext);
                }


                if (AppContextHolder.getInstance().getContext() == null) {
                    FilesLogger.i(CLASS_NAME2, "queryAndInitCloudDiskContext AppManager context is null.");
                    AppManager.getInstance().init(appContext);
                }
            }
        }
    }

    public static void reportFileOperation(String operation, String fileType, String fileSubType,
                                           long fileSize, String operationResult, String speed,
                                           String err) {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("operation", operation);
        param.put("fileType", fileType);
        param.put("fileSubType", fileSubType);
        param.put("fileSize", String.valueOf(fileSize));
        param.put("operation_result", operationResult);
        param.put("speed", speed);
        param.put("errCode", err);

        addReportInfo(param);
        reportEventWithParams(108, param);
        UBAAnalyze.G("PVF", String.valueOf(108), "1", "8", param);
    }

    public static void setSelectedFiles(ArrayList<CommonFileBean> files) {
        // A new list is assigned each time, so later changes to the caller's list do not show
        // here. Readers holding the old reference keep the old contents. A null argument throws.
        mSelectedFiles = new ArrayList<CommonFileBean>();
        mSelectedFiles.addAll(files);
    }

    public static void applyActionBarBackgroundGray(View view) {
        if (view != null) {
            final int actionbarbg = isDarkMode()
                    ? R.color.hidisk_action_bar_bg_gray : R.color.hidisk_action_bar_bg_gray_8_0;
            view.setBackgroundResource(actionbarbg);
        }
    }

    public static void setSubTabTextSize(HwSubTabWidget subTabWidget, String scale) {
        // Sizes change only when shouldShowHint is true. Otherwise the tabs keep their current
        // size.
        if (isLargeFont(AppContextHolder.getInstance().getContext(), true)) {
            final BigDecimal defaultTextSize = new BigDecimal("16");
            // Sixteen times the scale, so "4" gives 64 and "6" gives 96. Unit 0 in setTextSize is
            // raw pixels.
            BigDecimal fontSize = defaultTextSize.multiply(new BigDecimal(scale));
            if ((fontSize == null) || (subTabWidget == null)) {
                return;
            }
            float mXmScale = fontSize.floatValue();
            int subTabCount = subTabWidget.getSubTabCount();
            for (int i = 0; i < subTabCount; i++) {
                TextView textView = subTabWidget.getSubTabViewAt(i);
                if (textView != null) {
                    textView.setTextSize(0, mXmScale);
                }
            }
        }
    }

    /**
     * format date
     *
     * @param date date
     * @return date str
     */
    public static String formatRelativeDate(Date date) {
        final Context context = AppContextHolder.getInstance().getContext();
        // A null date gives an empty string.
        if (date == null) {
            return "";
        }

        return DateUtils.formatDateTime(context, date.getTime(),
                    DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_SHOW_YEAR
                            | DateUtils.FORMAT_SHOW_TIME);

    }

    /**
     * Gets the extension name of a file.
     *
     * @param name src file name
     * @return extension name
     */
    public static String getExtensionFromName(String name) {
        // A null or empty name throws rather than returning an empty extension.
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("The file name is illegal argument:" + name);
        }

        String extension = null;
        int lastDot = name.lastIndexOf(".");
        int extStartIndex = lastDot + 1;

        // lastDot of 0 or less covers names with no dot and names whose only dot is the first
        // character, such as ".nomedia", which have no extension.
        if (lastDot <= 0 || name.length() < extStartIndex) {
            extension = "";
        } else {
            // A trailing dot, as in "a.", gives an empty extension. "Photo.JPG" gives "jpg",
            // lowercased with the default locale.
            extension = name.substring(extStartIndex).toLowerCase(Locale.getDefault());
            // Some device models do not handle these formats
            boolean isFilterOneFormatForU9200or9500 = (Build.MODEL.contains("U9500") || Build.MODEL.contains("U9200")) && extension.equals("qcp");
            boolean isFilterOneFormatForU9202 = Build.MODEL.toUpperCase(Locale.getDefault()).contains("U9202") && extension.equals("asf");
            if (isFilterOneFormatForU9200or9500 || isFilterOneFormatForU9202) {
                extension = "";
            }
        }

        return extension;
    }

    /**
     * A folder path as it may go into the log: the storage root is not named.
     *
     * @param path the path
     * @return the path with its storage root replaced by "~"
     */
    public static String getLogPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        return path.replaceFirst("^/storage/emulated/\\d+", "~");
    }

    public static String getSortDescription(SortCategory helper, int sortType, Resources resources) {
        int sortMode = AppUtils.getSortFlag(helper, sortType);
        boolean isAscending = AppUtils.hasFlag4(helper, sortType);
        // Mode 0, sort by type, has no direction. Unknown modes give an empty string.
        switch (sortMode) {
            case 0:
                return resources.getString(R.string.menu_type) + "," + resources.getString(R.string.checked);
            case 1:
                return resources.getString(R.string.menu_name)
                        + resources.getString(isAscending ? R.string.sort_asc : R.string.sort_desc);
            case 2:
                return resources.getString(R.string.menu_size)
                        + resources.getString(isAscending ? R.string.sort_asc : R.string.sort_desc);
            case 3:
                return resources.getString(R.string.menu_data)
                        + resources.getString(isAscending ? R.string.sort_asc : R.string.sort_desc);
            default:
                return "";
        }
    }

    public static String getOtherDeviceResultText(String deviceName, int count) {
        Context context = AppContextHolder.getInstance().getContext();
        // An empty or null name gives an empty string even when count is non-zero.
        if (TextUtils.isEmpty(deviceName)) {
            return "";
        }
        // Wrap the name in right-to-left marks on RTL layouts
        String name = LocaleUtils.isRtlLayout(context) ? "\u200f" + deviceName + "\u200f" : deviceName;
        return context.getResources()
                .getQuantityString(R.plurals.search_other_device_result_count, count, name, Integer.valueOf(count));
    }

    public static void increaseUseCount() {
        // The use date is stamped only when the counter starts from zero or below, so it marks the
        // first use of a run.
        if (mUseCount <= 0) {
            mUseDate = new Date();
        }
        mUseCount++;
    }

    public static boolean isFastClickForImage(int group, int position) {
        // The tag is "group-position", for example "2-5". A tap on a different cell therefore
        // never counts as fast.
        String tag = String.format(Locale.ENGLISH, "%d-%d", Integer.valueOf(group), Integer.valueOf(position));
        FilesLogger.i(CLASS_NAME2, "isFastClickForImage :tag = " + tag + " ; lastClickTag= " + mLastClickTag);
        return isFastClick(tag);
    }

    public static boolean startsWithAny(String label, ArrayList<String> filters) {
        if (TextUtils.isEmpty(label) || (filters == null) || filters.isEmpty()) {
            return false;
        }

        for (String filter : filters) {
            // Matching ignores case under the default locale. Every filter must be non-null.
            if (label.toLowerCase(Locale.getDefault()).startsWith(filter.toLowerCase(Locale.getDefault()))) {
                return true;
            }
        }

        return false;
    }

    public static int queryLoginStatus(Context context) {
        // Returns -1 when the provider is unavailable. It returns 0 when there is no row or the
        // query fails; otherwise it returns the stored hasLogin value.
        int status = 0;
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://com.huawei.hwid.api.provider/has_login");
        if (!DeviceUtils.isProviderAvailable(uri, context)) {
            return -1;
        }

        Cursor query = null;
        try {
            query = resolver.query(uri, null, null, null, null);
            if (query != null && query.moveToFirst()) {
                status = query.getInt(query.getColumnIndex("hasLogin"));
            }
        } catch (Exception e) {
            FilesLogger.e(CLASS_NAME2, "queryLoginStatus error: " + e.toString());
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (query != null) {
                query.close();
            }
        }
        return status;
    }

    public static void handleMenuClick(int clickId, String category, FileInfo2 file) {
        // Copy and always-copy are reported under the same event 110.
        if (clickId == R.id.menu_copy_button || clickId == R.id.menu_always_copy_button) {
            reportEventWithKey(110, "isFrom", category);
            UBAAnalyze.F("PVF", String.valueOf(110), "1", "8", "isFrom", category);
        } else if (clickId == R.id.menu_cut_button) {
            reportEventWithKey(111, "isFrom", category);
            UBAAnalyze.F("PVF", String.valueOf(111), "1", "8", "isFrom", category);
        } else if (clickId == R.id.menu_delete_button) {
            reportEventWithKey(112, "isFrom", category);
            UBAAnalyze.F("PVF", String.valueOf(112), "1", "8", "isFrom", category);
        } else if (clickId == R.id.menu_category_details) {
            reportEventWithKey(120, "isFrom", category);
            UBAAnalyze.F("PVF", String.valueOf(120), "1", "8", "isFrom", category);
        } else {
            reportMenuClick(clickId, category, file);
        }
    }

    public static String getRecentFileCountText(int count) {
        StringBuilder builder = new StringBuilder(64);
        Context context = AppContextHolder.getInstance().getContext();
        String countText = UnitFormatter.formatNumber(count);
        // count picks the plural form, and its formatted text fills the placeholder.
        String unit = context.getResources().getQuantityString(R.plurals.recent_file_unit, count, countText);
        builder.append(unit);
        return builder.toString();
    }

    public static void setNavigationBarGray(Activity activity, boolean isColorOSSetting) {
        if (isColorOSSetting && ActivityUtils.shouldKeepBarColor(activity)) {
            return;
        }
        if (activity != null) {
            HwBlurEngine engine = mBlurEngine;
            // The colour is left alone when there is no blur engine or when the bottom navigation
            // is showing blur.
            if (engine != null && !engine.isShowHwBlur(getCurrentBottomNavigation(activity))) {
                activity.getWindow().setNavigationBarColor(
                        activity.getResources().getColor(R.color.hidisk_navigation_bar_bg_gray));
            }
        }
    }

    public static void setStatusBarWhite(Activity activity) {
        if (ActivityUtils.shouldKeepBarColor(activity)) {
            return;
        }
        if (activity != null) {
            activity.getWindow().setStatusBarColor(activity.getResources().
                            getColor(R.color.hidisk_action_bar_bg_white));
        }
    }

    public static void setCachedView(View view) {
        mCachedView = view;
    }

    public static void applyTitleDimens(View titleText, Context context) {
        int marginTop = R.dimen.dp_18;
        int twovMargin = R.dimen.dp_20;
        int marginBottom = R.dimen.dp_32;
        AppUtils.setViewSizeByDimens(titleText, context, marginTop, twovMargin, marginBottom);
    }

    public static ArrayList<CommonFileBean> getSelectedFiles() {
        return mSelectedFiles;
    }

    public static int hasText(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        return 1;
    }

    public static boolean isFirstBitSet(int sortType) {
        int nibble = getFlagsNibble(sortType);
        return (nibble & 1) == 1;
    }

    public static int getSystemBarsHeight(Activity activity) {
        if (activity != null) {
            return HiDiskCommonUtil.getActionBarHeight(activity) + HiDiskCommonUtil.getStatusBarHeightFromActivity(activity);
        }
        return 0;
    }

    public static ArrayList<FileItem2> getSelectedItems() {
        return mSelectedItems;
    }

    public static void addCollectionTab(Resources res, boolean isTabletLayout, String[] titles) {
        if (isTabletLayout) {
            // Only on tablet layouts, and then the last title is overwritten, so titles must not
            // be empty.
            titles[titles.length - 1] = res.getString(R.string.my_collection);
        }
    }

    public static void applyNavigationBarGray(Activity activity) {
        updateNavigationBarColor(activity, true);
    }

    public static boolean isLargeFontScale(Context context) {
        // Strictly above 2.0, so a scale of exactly 2.0 is not large.
        return getFontScale(context) > 2.0f;
    }

    public static boolean isSecondBitSet(int sortType) {
        int nibble = getFlagsNibble(sortType);
        // Tests the value 4, which is bit 2 of the nibble, not bit 1.
        return (nibble & 4) == 4;
    }

    public static void setTabIndex(int tabIndex) {
        mTabIndex = tabIndex;
    }

    public static List<CloudFileInfo> getDeviceList() {
        return mDeviceList;
    }

    public static boolean reverseOrderSortFlag(SortCategory helper, int sortType) {
        return (getSortField(helper, sortType) & 4) == 4;
    }

    public static Share getSharedItem() {
        return mSharedItem;
    }

    public static boolean isSelectAll() {
        return mIsSelectAll;
    }

    public static boolean isDarkMode() {
        return mIsDarkMode;
    }

    public static void setHideHeader(boolean mHideHeader) {
        HiDiskCommonUtil.mIsHideHeader = mHideHeader;
    }

    public static boolean isEditable() {
        return mIsEditable;
    }

    public static final void setFullScreen(boolean isFullScreen) {
        mCloudDiskFullScreenFlag = isFullScreen;
    }

    public static void setLoadState(LoadState displayMode) {
        mDisplayMode = displayMode;
    }

    public static String getSecondaryString(String name) {
        return mSecondaryStrings.get(name);
    }

    // Each sort type keeps a 4-bit group in the packed sort info
    public static int getFlagsNibble(int sortType) {
        // A sortType of -1 reads no stored bits and acts as the value 3: getLowBits gives 3,
        // isFirstBitSet is true and isSecondBitSet is false.
        if (sortType == -1) {
            return 3;
        }
        // Shifts by four bits per sort type and keeps the low four. For example, packed info
        // 0x0531 with sortType 1 gives (0x0531 >> 4) & 0xF = 0x3; sortType 2 gives 0x5.
        int nibble = (int) ((getAllSortInfo() >> (sortType * SORT_MODE_BITS)) & 0xFL);
        return nibble;
    }

    public static boolean isCompact() {
        return mCompact;
    }

    public static boolean isStatusBarDefaultColor(Activity activity) {
        return activity != null
                && activity.getWindow().getStatusBarColor()
                == activity.getResources().getColor(R.color.hidisk_category_tab_bg);
    }

    public static void setCurrentFragment(Fragment currentFragment) {
        HiDiskCommonUtil.mCurrentFragment = currentFragment;
    }

    public static BaseDistributedDeviceBean getCurrentDevice() {
        return mCurrentDevice;
    }

    public static String getPrimaryString(String name) {
        return mPrimaryStrings.get(name);
    }

    public static int getSortType() {
        return mSortType;
    }

    public static void putPermissionFlag(String key, Boolean hasRight) {
        // Null keys and null values are dropped instead of stored.
        if (key != null && hasRight != null) {
            mIsPermissionOpened.put(key, hasRight);
        }
    }

    public static void removeBottomNavView(String name) {
        mBottomNavViews.remove(name);
    }

    /**
     * Calculate the progress of used to total.
     *
     * @param used  Used size
     * @param total Total size
     * @return progress
     */
    public static int getPercent(long used, long total) {
        long val = 0;
        // A total of zero returns 0 and avoids a division by zero.
        if (total == 0) {
            return 0;
        }
        // Used is capped at total, so the result stays at or below 100 for non-negative input. For
        // example, used 300 of total 1200 gives 25, and used 1500 of 1200 gives 100.
        val = (used > total) ? total : used;
        return (int) ((val * 100) / total);
    }

    public static int getLowBits(int sortType) {
        int nibble = getFlagsNibble(sortType);
        return nibble & 3;
    }
    public static volatile boolean sIsCloudRefreshing;
    public static volatile CloudServerUrls sServerConfig;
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
    public static CommonFileBean sSelectedBean;
    public static ShareHandler sShareHandler;
    public static int sListPosition;
    public static volatile CommonFileBean sCurrentBean;
    public static int sListOffset;
    public static volatile int sTaskCount;
    public static boolean sKeepHomeState;
    public static boolean sIsFirstLaunch;
    public static View sRootView;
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
    public static final int[][] VALUE_MATRIX;
    public static long sLastTime;
    public static boolean sIsInBackground;
    public static volatile Map<String, List<FileItem>> sGroupedItems;

    public static void setHiddenShown(boolean hiddenShown) {
        sIsHiddenShown = hiddenShown;
    }

    public static void setInBackground(boolean inBackground) {
        sIsInBackground = inBackground;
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

    public static void setSyncing(boolean syncing) {
        sIsSyncing = syncing;
    }

    public static void setShareHandler(ShareHandler handler) {
        sShareHandler = handler;
    }

    public static void setEditing(boolean editing) {
        sIsEditing = editing;
    }

    public static boolean isStateTrue(String key) {
        return Boolean.TRUE.equals(sStateMap.get(key));
    }

    public static String getCachedString2(String key) {
        return sStringCache.get(key);
    }

    public static boolean isPrivacyMode() {
        return sIsPrivacyMode;
    }

    public static boolean isValidLocalPath(String path) {
        return AppUtils.containsLetter(path) && FileHelper.isValidFileName(path);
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

    public static void setScanning(boolean scanning) {
        sIsScanning = scanning;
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

    public static void setRenaming(boolean renaming) {
        sIsRenaming = renaming;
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

    public static void updateStatusBar(Activity activity, boolean isShow, int color) {
        showBottomTab(activity, isShow, color, false);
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
        return (AppUtils.getPermissionBits(category) & 8) == 8;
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

    public static Bitmap getAppIconBitmap(PackageManager manager, String packageName, BitmapCache2 cache, Context context) {
        if (packageName == null) {
            return null;
        }
        return loadPackageIcon(manager, packageName, cache, context);
    }

    public static boolean isLiteVersion() {
        return AppConfig.isLite;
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

    public static int getSortType2() {
        return sSortType;
    }

    public static boolean filterForLite(boolean enabled) {
        return AppConfig.isLite ? false : enabled;
    }

    public static void setSortChanged(boolean sortChanged) {
        sIsSortChanged = sortChanged;
    }

    public static CloudServerUrls getServerConfig() {
        return sServerConfig;
    }

    public static boolean isTabletLayout() {
        return sIsTabletLayout;
    }

    public static void setGridMode2(boolean gridMode) {
        sIsGridMode = gridMode;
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
        AppUtils.setNavBarFlag(context, false);
    }

    public static void setTabletLayout(boolean tabletLayout) {
        sIsTabletLayout = tabletLayout;
    }

    public static void setServerConfig(CloudServerUrls config) {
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

    public static void setRecentMode(boolean recentMode) {
        sIsRecentMode = recentMode;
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

    public static void setShareMode(boolean shareMode) {
        sIsShareMode = shareMode;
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
        return dpToPx(AppContextHolder.getInstance().getContext(), dp);
    }

    public static String getImageResolution(CommonFileBean bean) {
        if (bean != null) {
            return bean.getResolutionForImage();
        }
        return null;
    }

    public static void setLocked(boolean locked) {
        sIsLocked = locked;
    }

    public static void setContext(Context context) {
        sContext = context;
    }

    public static void report(int code, String key, String value) {
        AppUtils.reportEventWithValue(code, key, value);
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
        return !AppConfig.isRestrictedRegion && AppConfig.isCloudSupported;
    }

    public static final boolean isDarkMode2() {
        return sIsDarkMode;
    }

    public static void setSelectedItem(FileItem item) {
        sSelectedItem = item;
    }

    public static String getUserId() {
        return AccountManager3.getInstance().getUserId();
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
        return openWebView(activity, target, key, value, false);
    }

    public static int getResourceId(String name) {
        return UiUtil.getResourceId(AppContextHolder.getInstance().getContext(), name);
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

    public static void setCloudRefreshing(boolean cloudRefreshing) {
        sIsCloudRefreshing = cloudRefreshing;
    }

    public static void setMultiWindow(boolean multiWindow) {
        sIsMultiWindow = multiWindow;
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

    public static void setDragging(boolean dragging) {
        sIsDragging = dragging;
    }

    public static void setSearchMode(boolean searchMode) {
        sIsSearchMode = searchMode;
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
        return toRoundedBitmap(bitmap, DisplayUtil.getDensity() * 4.0F);
    }

    public static boolean isSyncReady() {
        return CloudSyncState.isLoggedIn() && CloudSyncState.isSyncAllowed(false);
    }

    public static void setSelectMode(boolean selectMode) {
        sIsSelectMode = selectMode;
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

    public static void setCurrentFragment2(Fragment fragment) {
        sCurrentFragment = fragment;
    }

    public static void setListPosition(int position) {
        sListPosition = position;
    }

    public static boolean checkAccess(boolean thirdParties) {
        return isFeatureEnabled(1, true, thirdParties);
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
        return UIUtil.isNightMode(ActivityCallbacks.getTopActivity());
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
        AppUtils.reportEventWithValue(code, key, StringMasker.maskSensitive(value));
    }

    public static void setCurrentItem(FileItem item) {
        sCurrentItem = item;
    }

    public static int getMultiShareIcon() {
        return AppUtils.isEInkSupported() ? R.drawable.hidisk_ic_multi_files_share_eink : R.drawable.hidisk_ic_multi_files_share;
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
        initBottomTab(activity, mode, false);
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
        return DeviceUtils.isNetworkConnected(context);
    }

    public static void setUploading(boolean uploading) {
        sIsUploading = uploading;
    }

    public static void setCopying(boolean copying) {
        sIsCopying = copying;
    }

    public static int[][] getValueMatrix() {
        return VALUE_MATRIX.clone();
    }

    public static boolean isGridMode2() {
        return sIsGridMode;
    }

    public static boolean isFileMissing(File file, long size) {
        return size <= 0L && (size < 0L || !file.exists());
    }

    public static void setHomeDisplay(ActionBar bar, boolean showHome) {
        if (bar == null) {
            return;
        }
        // Unless the home state is kept, the requested value is inverted
        if (!sKeepHomeState) {
            if (!showHome) {
                showHome = true;
            } else {
                showHome = false;
            }
        }
        bar.setDisplayShowHomeEnabled(showHome);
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
        return AppUtils.isEInkSupported() ? R.drawable.hidisk_ic_notification_icon_ink_src : R.drawable.hidisk_ic_notification_icon;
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
        return getPackageIconDrawable(manager, packageName);
    }

    public static DialogInterface.OnCancelListener getCancelListener() {
        return sCancelListener;
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean isDefaultEnabled() {
        return isAccessibilityEnabled(null);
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
        AppUtils.setNavBarColor(activity, color);
    }

    public static Fragment getCategoryFragment() {
        return sCategoryFragment;
    }

    public static void setStatusBarStyle(Activity activity) {
        CommonUtil.setSecureFlag(activity.getWindow(), true);
    }

    public static class AccessibleFieldAction3 implements PrivilegedAction {
        public Field field;

        public AccessibleFieldAction3(Field field) {
            this.field = field;
        }

        @Override
        public Object run() {
            field.setAccessible(true);
            return null;
        }
    }

    public static Long asLong(long value) {
        return Long.valueOf(value);
    }

    public static int getAppVersionCode(String packageName) {
        try {
            Context context = AppManager.getInstance().getContext();
            return (int) context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
        } catch (Exception e) {
            FilesLogger.e(TAG, "getAppVersionCode error: " + e.toString());
            return -1;
        }
    }

    public static void clearHandlerMessages(Handler handler) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public static Drawable getIconFromPackageInfo(PackageInfo packageInfo, PackageManager packageManager) {
        if (packageInfo == null || packageInfo.applicationInfo == null || packageManager == null) {
            return null;
        }
        return packageInfo.applicationInfo.loadIcon(packageManager);
    }

    public static boolean isFileManagerPrivacyNeeded() {
        return !AppManager.getInstance().isOnboardingDone();
    }

    public static boolean isRegionCheckRequired() {
        return !AppUtils.isChinaRegion();
    }

    public static boolean isSyncBlocked() {
        return !isSyncReady();
    }

    public static Drawable loadAppIcon(PackageManager packageManager, String packageName, int size) {
        Drawable icon = getPackageIconDrawable(packageManager, packageName);
        if (icon != null && size > 0) {
            icon.setBounds(0, 0, size, size);
        }
        return icon;
    }

    // Helpers the safe's screens call.

    /** A tablet-sized screen. */
    public static boolean isPadLayout(Context context) {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLargeScreenDevice(Activity activity) {
        return isPadLayout(activity);
    }

    public static boolean isFoldScreenExpanded() {
        return isInwardFoldScreen();
    }

    public static void setLayoutMargin(Activity activity, android.widget.RelativeLayout layout) {
        UiUtils.adjustLayoutMargin(activity, layout);
    }

    public static void updateLayoutMargin(Activity activity, android.widget.RelativeLayout layout, boolean refresh) {
        UiUtils.adjustLayoutMargin(activity, layout);
    }

    /** The user agreed to the current privacy statement. */
    public static void setAgreementConfirmed(boolean confirmed) {
        AppConfig.privacyConfirmed = confirmed;
        AppConfig.privacyChanged = false;
    }

    /** Work held back until the privacy statement is agreed; none is held back here. */
    public static void initAfterAgreement(Context context) {
        FilesLogger.i("HiDiskCommonUtil", "initAfterAgreement");
    }

    /** A build for the home market, where the terms service checks for updated terms. */
    public static boolean isChineseVersion() {
        return UiUtils.isChinaVersion();
    }

    /** The privacy page still waits for the user's agreement. */
    public static boolean isPrivacyPending() {
        return isFileManagerPrivacyNeeded() && !AppConfig.privacyConfirmed;
    }

    /** Readies the current screen before another one opens over it. */
    public static void prepareActivity(Activity activity) {
        UiUtils.hideSoftInput(activity);
    }

    /** The text after the last dot of name, "" when there is none. */
    public static String getExtension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 || dot == name.length() - 1 ? "" : name.substring(dot + 1);
    }

    // The stored sort word of a category before anything was saved for it.
    public static long getDefaultSortValue(SortCategory category) {
        return SortDefaults.DEFAULT_SORT_INFO_EX;
    }

    // Bit 4 of a list's sort field marks an ascending order (see isSecondBitSet).
    public static boolean isAscending(int sortType) {
        return isSecondBitSet(sortType);
    }

    // Members the callers of the start chain use: each points at the existing helper that does
    // the job, or keeps the small piece of state that the paste, download and menu code share.

    /** Whether the device is one of the maker's own (actions bars then need no extra setup). */
    public static boolean isHuaweiDevice = DeviceUtils.isHuaweiDevice();
    /** The select button sits in the action bar rather than in the menu. */
    public static boolean selectInActionBar;
    /** The tablet menus use the action bar's select button too. */
    public static boolean useActionBarSelect;

    private static volatile boolean sCopyCancel;
    private static volatile boolean sMoveCancel;
    private static volatile boolean sCloudCancel;
    private static volatile boolean sCopyPasting;
    private static volatile boolean sCloudPasting;
    private static volatile boolean sWorking;
    private static volatile boolean sAbortFlag;
    private static volatile boolean sNotifyVisible = true;
    private static volatile boolean sDeleteRunning;
    private static volatile boolean sStInvalid;
    private static volatile int sNoSpaceType;
    private static volatile int sCopyErrorCode;
    private static volatile int sCloudEntry;
    private static final HashMap<Integer, Boolean> MENU_VISIBLE = new HashMap<>();
    private static final ConcurrentHashMap<String, String> MAIN_DIR_IDS = new ConcurrentHashMap<>();

    public static void setCopyCancel(boolean cancel) {
        sCopyCancel = cancel;
    }

    public static void setCopyCanceled(boolean cancel) {
        setCopyCancel(cancel);
    }

    public static boolean isCopyCanceled() {
        return sCopyCancel;
    }

    public static void setMoveCancel(boolean cancel) {
        sMoveCancel = cancel;
    }

    public static boolean isCutCanceled() {
        return sMoveCancel;
    }

    public static void setCloudCancel(boolean cancel) {
        sCloudCancel = cancel;
    }

    public static void setCopyPasting(boolean pasting) {
        sCopyPasting = pasting;
    }

    public static void setCloudPasting(boolean pasting) {
        sCloudPasting = pasting;
    }

    public static void setWorking(boolean working) {
        sWorking = working;
    }

    /** The copy notification stays while a copy is still being pasted. */
    public static boolean isCopyKeepAlive() {
        return sCopyPasting;
    }

    /** The move notification stays while the cloud paste (moves run through it) works. */
    public static boolean isMoveKeepAlive() {
        return sWorking || sCloudPasting;
    }

    /** A paste runs in the background while its progress notification is kept. */
    public static boolean isBackgroundPaste() {
        return isCopyKeepAlive() || isMoveKeepAlive();
    }

    private static volatile boolean sPasteCanceled;

    /** A local paste was stopped (by the user or an error); its worker ends at the next check. */
    public static boolean isPasteCanceled() {
        return sPasteCanceled;
    }

    public static void setPasteStopped(boolean stopped) {
        sPasteCanceled = stopped;
    }

    /** Nothing reads a paste's start apart from isPasting, which setPasting keeps. */
    public static void setPasteStarted(boolean started) {
    }

    /** A local paste runs: its copy notification stays. */
    public static void setPasting(boolean pasting) {
        setCopyPasting(pasting);
    }

    /** The copies a paste made: each source's name in the destination, and the renamed targets. */
    public static void scanCopiedFiles(Context context, ArrayList<FileInfo2> sources, String destPath,
            ArrayList<File> createdFiles) {
        ArrayList<String> paths = new ArrayList<>();
        for (FileInfo2 source : sources) {
            paths.add(destPath + File.separator + source.getFileName());
        }
        for (File created : createdFiles) {
            paths.add(created.getPath());
        }
        notifyMediaScan(context, paths, null);
    }

    /** The number of folders in path below the given start depth: "/a/b/c" gives start + 3. */
    public static int countPathDepth(String path, int depth) {
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                depth++;
            }
        }
        return depth;
    }

    /** The real path of a file handed over for sharing; a path that cannot be resolved throws. */
    public static String getSafeSharePath(String path, Context context) throws java.io.IOException {
        return new File(path).getCanonicalPath();
    }

    public static void setAbortFlag(boolean abort) {
        sAbortFlag = abort;
    }

    /** Stop conditions of a paste, by storage mode: 0 copy, 1 move, other cloud. */
    public static boolean shouldStopDefault() {
        return sCopyCancel || sAbortFlag;
    }

    public static boolean shouldStopMode1() {
        return sMoveCancel || sAbortFlag;
    }

    public static boolean shouldStopMode2() {
        return sCloudCancel || sAbortFlag;
    }

    public static void setNotifyVisible(boolean visible) {
        sNotifyVisible = visible;
    }

    /** The paste dialog may be refreshed while its progress is shown in the foreground. */
    public static boolean isRefreshAllowed() {
        return sNotifyVisible;
    }

    /** The action bar is left alone while a delete is running. */
    public static boolean isActionBarLocked() {
        return sDeleteRunning;
    }

    public static void setDeleteRunning(boolean running) {
        sDeleteRunning = running;
    }

    public static void setStInvalid(boolean invalid) {
        sStInvalid = invalid;
    }

    /** Downloads wait while the account's service token is invalid. */
    public static boolean isDownloadPaused() {
        return sStInvalid;
    }

    public static void setNoSpaceType(int type) {
        sNoSpaceType = type;
    }

    public static void setCopyErrorCode(int code) {
        sCopyErrorCode = code;
    }

    public static void setCloudEntry(int entry) {
        sCloudEntry = entry;
    }

    /** Tells the launched screen where it was entered from. */
    public static void addLaunchExtra(Activity activity, Intent intent) {
        if (activity == null || intent == null) {
            return;
        }
        intent.putExtra("entry_activity", activity.getClass().getName());
        intent.putExtra("cloud_entry", sCloudEntry);
    }

    public static int[][] getNotificationCounts() {
        return EVENT_COUNTERS;
    }

    public static int getSmallIconRes() {
        return getNotificationIcon();
    }

    public static Bitmap getLargeIcon() {
        Context context = AppContext2.getContext();
        return context == null ? null : BitmapFactory.decodeResource(context.getResources(), getNotificationIcon());
    }

    public static boolean isPad() {
        return DeviceUtils.isPadDevice();
    }

    public static boolean isTablet(Activity activity) {
        return AppUtils.isTabletMode(activity);
    }

    public static boolean isWideScreen(Activity activity) {
        return isPadLayout(activity);
    }

    public static boolean isSplitScreen(Context context) {
        return context instanceof Activity && isInMultiWindow((Activity) context);
    }

    public static boolean isSplitScreen(Activity activity) {
        return isSplitScreen((Context) activity);
    }

    public static boolean isSelectButtonInMenu(Activity activity) {
        return isTablet(activity) || isPadLayout(activity);
    }

    public static void setMenuItemVisible(int itemId, boolean visible) {
        MENU_VISIBLE.put(itemId, visible);
    }

    public static void setSelectAllVisible(int itemId, boolean visible) {
        setMenuItemVisible(itemId, visible);
    }

    public static boolean isAgingFont(Context context) {
        return isLargeFont(context);
    }

    public static boolean isAgingFontEnabled(Context context) {
        return isLargeFont(context);
    }

    public static boolean isAgingMode(Context context) {
        return isLargeFont(context, true);
    }

    /** Keeps the text of a view at the large (not extra large) size in aging font modes. */
    public static void limitFontScale(Context context, TextView textView) {
        if (context == null || textView == null) {
            return;
        }
        float scale = getFontScale(context);
        if (scale > 1.75F) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() / scale * 1.75F);
        }
    }

    public static View.AccessibilityDelegate getButtonDelegate() {
        return buttonAccessibility();
    }

    public static TextHighlighter createHighlighter(Activity activity) {
        return getAccentColorInfo(activity);
    }

    public static boolean isLoggedIn(Context context) {
        return context != null && getHwAccountLoginState(context) == 1;
    }

    /** Downloads of these kinds may use the mobile network. */
    public static boolean isMobileDataAllowed() {
        return CommonUtil.NetworkSetting.isSyncUsingMobileNetwork();
    }

    public static boolean isWifiOnlyMode() {
        return isWifiOnly();
    }

    public static boolean isReportEnabled() {
        return isAgreedAllTerms() && AppUtils.isSupportedEdition();
    }

    public static String convertAppId(String appId) {
        return appId == null ? "" : appId;
    }

    public static void reportCounter(int eventId) {
        reportEvent(eventId, new LinkedHashMap<String, String>());
    }

    public static void reportEventWithKeyValue(int eventId, String key, String value) {
        reportEventWithKey(eventId, key, value);
    }

    public static void reportEventWithPackage(int eventId, String eventCode, String packageName) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("eventCode", eventCode);
        map.put("packageName", packageName);
        reportEvent(eventId, map);
    }

    public static void reportTransfer(String type, String fileType, String extension, long size, String result,
            String speed, String errMsg) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("type", type);
        map.put("fileType", fileType);
        map.put("extension", extension);
        map.put("size", String.valueOf(size));
        map.put("result", result);
        map.put("speed", speed);
        map.put("errMsg", errMsg);
        reportEventWithName("transfer", map);
    }

    public static String formatFileName(String name) {
        return name == null ? null : name.trim();
    }

    public static String formatCloudFileSize(long size) {
        return formatSizeText(size);
    }

    public static String formatDuration(long durationMillis) {
        return formatElapsedTime(durationMillis);
    }

    public static String formatTime(long timeMillis, Calendar calendar, boolean showDateTime) {
        return getRelativeTimeString(timeMillis, calendar, showDateTime);
    }

    public static String formatModifyTime(long timeMillis, Calendar calendar, boolean showDateTime) {
        return getRelativeTimeString(timeMillis, calendar, showDateTime);
    }

    public static String formatSubFileCount(int count) {
        return getRecentFileCountText(count);
    }

    /** The paste progress line: done of total and percent; moves (1) use the same form. */
    public static String formatProgressMessage(int operationType, Context context, String done, String total,
            String percent) {
        return done + "/" + total + "  " + percent;
    }

    public static int getProgressPercent(long done, long total) {
        return getPercent(done, total);
    }

    /** The largest file size the upload accepts, for a size of 0; otherwise the size itself. */
    public static long toDisplaySize(long size) {
        return size > 0 ? size : MAX_FILE_SIZE;
    }

    /** A storage size as reported, never below 0. */
    public static long normalizeSize(long size) {
        return Math.max(size, 0L);
    }

    public static boolean checkInputLength(HwErrorTipTextLayout layout, String name, Context context) {
        return checkRenameInputError(layout, name, context);
    }

    public static AlertDialogWrapper showExtensionChangeDialog(InputDialog renameDialog, String sourceName,
            boolean isFile, Context context, DialogInterface.OnClickListener confirmListener) {
        return showExtraFileNameDialog(renameDialog, sourceName, isFile, context, confirmListener);
    }

    public static String getUniqueName(String fileName, int suffix, ArrayList<String> existingNames) {
        if (existingNames == null || !existingNames.contains(fileName)) {
            return fileName;
        }
        return makeUniqueNameInLists(fileName, suffix, existingNames, new ArrayList<String>());
    }

    public static String getFallbackName(String fileName) {
        return appendDateToName(fileName, new SimpleDateFormat("_yyyyMMddHHmmss", Locale.ENGLISH));
    }

    public static Drawable getAppIconByName(String apkPath) {
        Context context = AppContext2.getContext();
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        info.applicationInfo.sourceDir = apkPath;
        info.applicationInfo.publicSourceDir = apkPath;
        return info.applicationInfo.loadIcon(pm);
    }

    public static Bitmap processVideoThumbnail(Bitmap bitmap) {
        return bitmap == null ? null : getRoundedBitmap(bitmap);
    }

    public static void sendFileBySize(FileInfo2 fileInfo, ThumbnailTask task) {
        executeThumbnail(fileInfo, task);
    }

    public static AppFileConfig readAppConfig() {
        return readAppFileConfig();
    }

    public static RecentConfigBean loadRecentConfigBean(Context context) {
        return getRecentConfig(context);
    }

    public static String listToString(ArrayList<String> list) {
        return list == null ? "" : TextUtils.join(",", list);
    }

    public static String toFileTypeString(List<String> fileTypes) {
        return fileTypes == null ? "[]" : new JSONArray(fileTypes).toString();
    }

    public static String toSubdirectoryFileTypeString(RecentSourceListBean bean) {
        return getSubdirectoryFileTypeJson(bean);
    }

    public static String toCategoryName(int fileType) {
        return getCategoryName(fileType);
    }

    public static boolean isTrue(boolean value) {
        return value;
    }

    public static Fragment getTopFragment() {
        return getCurrentFragment();
    }

    public static Fragment getSecondFragment() {
        return AppUtils.getDetailFragment();
    }

    public static HashMap<String, CloudFileInfo> getCloudFileCache() {
        HashMap<String, CloudFileInfo> map = AppUtils.getCacheMap();
        return map == null ? new HashMap<String, CloudFileInfo>() : map;
    }

    public static void updateCloudFileCache(HashMap<String, CloudFileInfo> map) {
        AppUtils.setFileMap(map);
    }

    public static CloudFileInfo getDefaultCloudFileInfo() {
        return sCurrentCloudFile;
    }

    public static String getMainDirId(String cloudPath) {
        return cloudPath == null ? null : MAIN_DIR_IDS.get(cloudPath);
    }

    public static void saveMainDirId(String cloudPath, String mainDirId) {
        if (cloudPath != null && mainDirId != null) {
            MAIN_DIR_IDS.put(cloudPath, mainDirId);
        }
    }

    /** Empty, or only the root separator. */
    public static boolean isEmptyPath(String path) {
        return TextUtils.isEmpty(path) || "/".equals(path);
    }

    /** A path that may not be touched: a relative or parent-escaping one. */
    public static boolean isInvalidPath(String path) {
        return TextUtils.isEmpty(path) || !path.startsWith("/") || path.contains("/../") || path.endsWith("/..");
    }

    /** The app's own resource folders (thumbnails, caches) are kept when the cache is cleared. */
    public static boolean isResourceFile(String path) {
        return path != null && (path.contains("/.thumbnail") || path.endsWith(".nomedia"));
    }

    public static boolean isOfflineAvailable(CommonFileBean file) {
        return file != null && file.isDownloaded();
    }

    public static boolean needsUploadRetry(CloudFileInfo item) {
        return item != null && item.isUpLoad();
    }

    public static void prepareFileInfo(CloudFileInfo info) {
        if (info != null && TextUtils.isEmpty(info.getFileId())) {
            info.setIsFile(true);
        }
    }

    public static boolean isRomSupported(Context context) {
        return isHuaweiDevice;
    }

    public static boolean canShowBanner() {
        return isAgreedAllTerms();
    }

    /** The selection is treated as shared files when it lies in a share folder. */
    public static boolean canShare(int selectedCount, boolean isSharedFile, boolean isShare) {
        return selectedCount > 0 && isSharedFile && isShare;
    }

    public static boolean isDeleteShareFile(boolean isShare) {
        return isShare;
    }

    /** A folder matched by the search can always be selected. */
    public static boolean isSelectableFolder(String searchKeyword, int folderId) {
        return !TextUtils.isEmpty(searchKeyword);
    }

    /** The take-photo entry is hidden on devices without a camera. */
    public static boolean isTakePhotoHidden() {
        Context context = AppContext2.getContext();
        return context == null
                || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean isPadScreen() {
        return DensityUtils.isTablet();
    }

    /** A file size limit as shown to the user: the limit itself, never below 0. */
    public static long getSizeLimit(long limit) {
        return Math.max(limit, 0L);
    }

    public static DialogStyle getDialogStyle() {
        return WidgetFactory.createDefaultStyle();
    }

    public static String getCurrentTime() {
        return getCurrentTimeText();
    }

    /** Sets the type from the path's name, trying the MIME type first. */
    public static void updateFileType(CommonFileBean bean, String path, String mimeType) {
        setFileType(bean, path, mimeType, true);
    }

    /** Quick-access upload goes to the cloud disk, so it is off where the cloud is not available. */
    public static boolean isUploadDisabled() {
        return !isCloudAvailable();
    }

    public static boolean isUploadSupported(boolean supportUpload) {
        return supportUpload && !isUploadDisabled();
    }

    public static long roundFileSize(long size) {
        return asLong(size);
    }

    /** Large thumbnail paths by file id, read back through getCachedString. */
    public static void putThumbnailPath(String fileId, String path) {
        if (fileId == null || path == null) {
            return;
        }
        if (keyValueCache == null) {
            keyValueCache = new ConcurrentHashMap<>();
        }
        keyValueCache.put(fileId, path);
    }

    public static volatile boolean sDownloadFailFlag;

    public static boolean hasDownloadFailFlag() {
        return sDownloadFailFlag;
    }

    /** The ids whose large thumbnail failed, gathered by addUniqueString. */
    public static ArrayList<String> getFailFlag() {
        return pendingPaths;
    }

    public static boolean isLargeTextNeeded(Context context, boolean extraLarge) {
        return isLargeFont(context, extraLarge);
    }

    public static String formatSize(long size) {
        return CommonUtil.formatSize(AppContext2.getContext(), size);
    }

    public static boolean isBannerSupported() {
        return canShowBanner();
    }

    public static boolean isLargeScreen(Context context) {
        return isLargeFont(context);
    }

    public static String formatCloudSize(long size) {
        return formatCloudFileSize(size);
    }

    public static int getDaysBetween(long now, long start, boolean clampNegative) {
        return getRemainingDays(now, start, clampNegative);
    }

    public static String formatModifiedTime(long timeMillis, Calendar calendar, boolean showDateTime) {
        return formatModifyTime(timeMillis, calendar, showDateTime);
    }

    /** The sort mode (low two bits) stored for the given sort index. */
    public static int getMenuState(int index) {
        return getLowBits(index);
    }

    public static boolean isProtectedPath(String path) {
        return isInvalidPath(path);
    }

    public static boolean isMultiWindow(Activity activity) {
        return isInMultiWindow(activity);
    }

    public static void reportClick(int eventId) {
        reportCounter(eventId);
    }

    /** Reports an online-edit open of a file: its extension and size. */
    public static void reportEditDocOperation(int eventId, String fileName, Long fileSize) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("houzhui", fileName == null ? "" : getFileExtension(fileName));
        params.put("size", String.valueOf(fileSize));
        addReportInfo(params);
        reportEventWithParams(eventId, params);
    }

    public static boolean isCopyStopped() {
        return isCutCanceled();
    }

    public static boolean isBlankPath(String path) {
        return isEmptyPath(path);
    }

    public static void setCopyErrorType(int type) {
        setCopyErrorCode(type);
    }

    public static String formatDate(long timeMillis, Calendar calendar, boolean showDateTime) {
        return formatTime(timeMillis, calendar, showDateTime);
    }

    /*
     * The values of the final flags that the merged pieces declare without one: this build's device
     * facts (a device that is not the maker's shows none of its features; sizes in SI units as
     * Android counts them), the buffer's start size, and empty tables.
     */
    static {
        blockSize = 4096L;
        IS_HUAWEI = "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
        IS_HUAWEI_DEVICE = IS_HUAWEI;
        IS_HW_DEVICE = IS_HUAWEI;
        isFoldable = HwFoldScreenManagerEx.isFoldable();
        IS_FOLDABLE = isFoldable;
        isFullScreenLayoutEnabled = false;
        rotationLayoutEnabled = false;
        IS_HARMONY_STYLE = false;
        FEATURE_SUPPORTED = false;
        STORAGE_IS_SI = true;
        IS_OVERSEA_BUILD = false;
        IS_DEBUG_BUILD = false;
        cacheLock2 = new ReentrantLock();
        valueTable = new int[0][];
        STATE_SETS = new int[0][];
        VALUE_MATRIX = new int[0][];
    }

    /** Whether the user has changed the system font scale, so that pages should follow it. */
    public static boolean isFontScaleEnabled(Context context) {
        float scale = getFontScale(context);
        return scale > 0.0f && Math.abs(scale - 1.0f) > 0.001f;
    }

    /** The cloud items loaded so far, by path (never null). */
    public static HashMap<String, CloudFileInfo> getPathFileMap() {
        return getCloudFileCache();
    }

    public static boolean isEmptyList(Collection collection) {
        return isEmpty(collection);
    }

    /** Set by the file list's handler: cleared when a favourite ends, set when a delete fails. */
    public static volatile boolean operationFlag;

    public static void setOperationFlag(boolean flag) {
        operationFlag = flag;
    }

    /** A share channel was tapped: the link is being made or sent. */
    public static void reportSendStart() {
        FilesLogger.logInfo(TAG, "share link send start");
    }

    /** The server made the share link. */
    public static void reportLinkCreated() {
        FilesLogger.logInfo(TAG, "share link created");
    }

    /** Opens the account's real-name screen (from the real-name prompt at the given position). */
    public static void openInAppStore(android.app.Activity activity, String position) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, AppConfig.HMS_VIEW_URI));
        } catch (android.content.ActivityNotFoundException e) {
            FilesLogger.logError(TAG, "real name screen not found from " + position);
        }
    }

    public static void showDialogSafely(AlertDialogWrapper alertDialogWrapper) {
        if (alertDialogWrapper != null && !alertDialogWrapper.isShowing()) {
            alertDialogWrapper.show();
        }
    }

    private static volatile boolean sChooseCanceled;
    private static volatile int sFolderLimitType;
    private static volatile int sSaveState;

    /** A local paste runs (setPasting): its progress notice keeps being updated. */
    public static boolean isPasting() {
        return isCopyKeepAlive();
    }

    /** The user left the choice of a cloud copy (its risk or conflict prompt): nothing more is pasted. */
    public static boolean isChooseCanceled() {
        return sChooseCanceled;
    }

    public static void setChooseCanceled(boolean canceled) {
        sChooseCanceled = canceled;
    }

    /** The cloud folder limit a copy ran into: 1 too many files, 2 a name too long, 4 too deep; 0 none. */
    public static int getFolderLimitType() {
        return sFolderLimitType;
    }

    public static void setFolderLimitType(int type) {
        sFolderLimitType = type;
    }

    /** Nothing reads a pending paste apart from isPasting, which setPasting keeps. */
    public static void setPastePending(boolean pending) {
    }

    /** The state of a save into a local folder: 3 when the save was broken off, 0 after it was told. */
    public static int getSaveState() {
        return sSaveState;
    }

    public static void setSaveState(int state) {
        sSaveState = state;
    }
}
