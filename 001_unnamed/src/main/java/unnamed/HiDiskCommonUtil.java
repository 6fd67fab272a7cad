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
    public static List<ListItem> pendingItems;
    public static StateHolder primaryState;
    public static int currentTab;
    public static LoadState loadState;
    public static HashMap<String, ListItem> itemCache;
    public static Fragment mainFragment;
    public static Fragment detailFragment;
    public static Fragment categoryFragment;
    public static ListItem selectedItem;
    public static volatile ArrayList<CommonFileBean> selectedFiles;
    public static volatile ArrayList<RecordItem> selectedRecords;
    public static volatile ListItem currentItem;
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
    public static ArrayList<ListItem> itemList = new ArrayList<>();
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
        sortInfoMap.put(SortInfoKey.SORT_INFO_EX_ONE.getKey(), SortDefaults.INITIAL_VALUE);
    }

    public static boolean isSyncing = false;
    public static boolean isUploading = false;
    public static boolean isDownloading = false;
    public static boolean isRestoring = false;
    public static ArrayList<ListItem> recentItems = new ArrayList<>();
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
    public static volatile Map<String, List<ListItem>> groupedItems = new ConcurrentHashMap<>();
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
        } else if (isEnglishLocale()) {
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
        String internalDataPath = CleanupState.getPhonePathPrefix();
        boolean isInternalDataPath = (internalDataPath != null && path.startsWith(internalDataPath));
        String localPath = StorageManager2.getInstance().getDisplayPathName(path);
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

        FrameLayout fragmentContainer = (FrameLayout) ViewUtils.findView(activity, containerId);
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
        if (!AppContextHolder.getInstance().isOnboardingDone()) {
            FilesLogger.logInfo("HiDiskCommonUtil", "share link queryShareRight not agreementOrManageConfirmed");
            return;
        }
        boolean extServiceEnable = isTabletNetworkAllowed();
        if (!extServiceEnable) {
            FilesLogger.logInfo("HiDiskCommonUtil", "share link queryShareRight extServiceEnable is false");
            return;
        }

        TaskDispatcher.getInstance().submit(new BackgroundTask() {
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
     * path must contain a dot. Otherwise lastIndexOf returns -1 and substring throws. The index is
     * taken from the original path but applied to the lower-cased string.
     */
    public static String getFileExtension(String path) {
        String lowerCasePath = path.toLowerCase(Locale.getDefault());
        return lowerCasePath.substring(path.lastIndexOf("."));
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
        String language = LanguageUtil.getLanguage();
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
            if (isEInkSupported()) {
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
        if (!ResourceIds.isHwTintSupported() || activity == null) {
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

}
