package unnamed;

import android.net.Uri;

import android.os.Environment;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * App-wide switches and settings. Debug output is off in a release build; the maker flags follow
 * the device; the view settings and paste flags hold the user's last choice for the process.
 */
public class AppConfig {
    public static boolean isDebug = false;
    public static boolean isDebugMode = false;

    // Maker of the device and build.
    public static final boolean IS_HONOR = DeviceUtils.isHonorDevice();
    public static final boolean IS_HONOR_DEVICE = IS_HONOR;
    public static final boolean isHonor = IS_HONOR;
    public static final boolean isHonorBuild = IS_HONOR;
    public static final boolean APP_TYPE_WITH_X = IS_HONOR;

    public static final Locale DEFAULT_LOCALE = Locale.ENGLISH;
    public static final Locale defaultLocale = DEFAULT_LOCALE;

    // Features this build offers.
    public static boolean drmEnabled = false;
    public static boolean drmLoaded = false;
    public static boolean isDrmSupported = false;
    /** Archives larger than this are not previewed. */
    public static final long LARGE_FILE_SIZE = 2L * 1024 * 1024 * 1024;
    public static final long LARGE_FILE_THRESHOLD = LARGE_FILE_SIZE;
    /** The largest file the safe takes in. */
    public static final long maxSize = LARGE_FILE_SIZE;
    public static boolean recentEnabled = true;
    public static final boolean RECENT_ENABLED = true;
    // The recent file provider's tables of source configs, source beans and recent groups.
    public static final Uri RECENT_SOURCE_URI = Uri.parse("content://com.huawei.hidisk.filemanager.recentfileprovider/table_recent_config");
    public static final Uri SOURCE_BEAN_URI = Uri.parse("content://com.huawei.hidisk.filemanager.recentfileprovider/table_source_bean");
    public static final Uri RECENT_GROUP_URI = Uri.parse("content://com.huawei.hidisk.filemanager.recentfileprovider/table_recent_group");
    public static final Uri GROUP_URI = RECENT_GROUP_URI;
    public static final Uri IMAGES_URI = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    public static boolean favoriteEnabled = true;
    public static boolean supportFavorite = true;
    public static final boolean SUPPORT_FAVORITE = true;
    /**
     * Quick access after a moved order: a new source takes the slot after the order's last one
     * (SORT_OFFSET), up to the fourth (MAX_SORT, the places RecentFileUtil.addFavoriteSource fills);
     * MEETIME_SORT_DISABLED would keep that package out of the places.
     */
    public static final int SORT_OFFSET = 1;
    public static final int MAX_SORT = 4;
    public static final boolean MEETIME_SORT_DISABLED = false;
    public static boolean isSafeBoxEnabled = true;
    /** Cloud drive folders (cache, downloads, thumbnails) live under the shared external storage. */
    public static boolean useExternalStorage = true;
    /** Folder of "CloudDrive" inside a storage volume; callers put the volume's path before it. */
    public static String cloudDriveSdCardDir = "";
    /** Buttons say "network" rather than "WLAN" (builds outside China). */
    public static boolean useNetLabel = !Locale.CHINA.getCountry().equals(Locale.getDefault().getCountry());
    public static boolean isHuaweiRom = !IS_HONOR;
    public static boolean isDomesticRom = Locale.CHINA.getCountry().equals(Locale.getDefault().getCountry());

    private static final String[] ENCODINGS = {
        Charset.defaultCharset().name(), "GBK", "Big5", "Shift_JIS", "EUC-KR", "ISO-8859-1"
    };
    private static String encoding = ENCODINGS[0];

    private static int sortOrder;
    private static int viewType;
    private static int iconSize;
    private static int columnCount;
    private static int layoutMode;

    private static boolean showPasteNotify;
    private static boolean canSendMessage = true;
    private static boolean pasteMessageEnabled;
    private static boolean debugEnabled;
    private static double fontScale = 1.0;

    public static boolean isHonorBuild() {
        return IS_HONOR;
    }

    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static String getDefaultRoot() {
        return getRootPath();
    }

    public static String getRootDir() {
        return getRootPath();
    }

    public static String getStorageRoot() {
        return getRootPath();
    }

    public static String getStorageRootPath() {
        return getRootPath();
    }

    /** The folder that files received over the share feature go to. */
    public static String getShareFolderPath() {
        return getInternalRootPath() + "/Huawei Share";
    }

    public static String getInternalRootPath() {
        return getRootPath();
    }

    public static String getDefaultPath() {
        return getRootPath();
    }

    /**
     * The encodings offered for names inside archives; the first is the system's.
     */
    public static String[] getEncodings() {
        return ENCODINGS.clone();
    }

    public static String[] getAllEncodes() {
        return getEncodings();
    }

    public static void setEncoding(String value) {
        encoding = value;
    }

    public static void setEncode(String value) {
        encoding = value;
    }

    public static int getSortOrder() {
        return sortOrder;
    }

    public static void setSortOrder(int value) {
        sortOrder = value;
    }

    public static int getViewType() {
        return viewType;
    }

    public static void setViewType(int value) {
        viewType = value;
    }

    public static int getIconSize() {
        return iconSize;
    }

    public static void setIconSize(int value) {
        iconSize = value;
    }

    public static int getColumnCount() {
        return columnCount;
    }

    public static void setColumnCount(int value) {
        columnCount = value;
    }

    public static int getLayoutMode() {
        return layoutMode;
    }

    public static void setLayoutMode(int value) {
        layoutMode = value;
    }

    public static boolean isShowPasteNotify() {
        return showPasteNotify;
    }

    public static void setShowPasteNotify(boolean value) {
        showPasteNotify = value;
    }

    public static boolean canSendMessage() {
        return canSendMessage;
    }

    public static void setCanSendMessage(boolean value) {
        canSendMessage = value;
    }

    /** The paste thread's one-second timer: its interval passed, so progress may be sent again. */
    public static void setTimedOut(boolean value) {
        setCanSendMessage(value);
    }

    public static boolean isPasteMessageEnabled() {
        return pasteMessageEnabled;
    }

    public static void setPasteMessageEnabled(boolean value) {
        pasteMessageEnabled = value;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setDebugEnabled(boolean value) {
        debugEnabled = value;
    }

    public static double getFontScale() {
        return fontScale;
    }

    public static void setFontScale(double value) {
        fontScale = value;
    }

    // Read by HiDiskCommonUtil, AppUtils and CommonUtil.
    private static final String CUSTOM_FILE_INFO = "content://com.huawei.hidisk.filemanager.recentfileprovider/table_custom_file_info";
    public static final Uri PKG_INFO_URI = Uri.parse(CUSTOM_FILE_INFO);
    public static final Uri FOLDER_NICK_NAME_URI = PKG_INFO_URI;
    public static final Uri contentUri = PKG_INFO_URI;
    public static final Uri FILE_ICON_URI = PKG_INFO_URI;
    public static final Uri ICON_URI = PKG_INFO_URI;
    public static final Uri APP_NAME_URI = Uri.parse("content://com.huawei.hidisk.filemanager.recentfileprovider/table_app_name");
    public static final Uri BOOKMARK_URI = Uri.parse("content://com.huawei.hidisk.filemanager.recentfileprovider/table_bookmark");
    public static final Uri bookmarkUri = BOOKMARK_URI;
    // The recently deleted table (entries of the recycle bin with their original paths).
    public static final Uri RECYCLE_URI = Uri.parse("content://com.huawei.hidisk.filemanager.recentfileprovider/table_recycle");
    public static final Uri RECYCLE_FILE_URI = RECYCLE_URI;
    // The quick-access upload records (QuickAccessUploadUtil.QUICK_ACCESS_UPLOAD_TABLE).
    public static final Uri UPLOAD_URI = Uri.parse("content://com.huawei.hidisk.filemanager.recentfileprovider/table_quick_access_upload");
    public static final Uri recentUri = MediaProjections.RECENT_ITEMS_URI;
    public static final Uri RECENT_URI = recentUri;
    public static final Uri HMS_VIEW_URI = Uri.parse("hwid://com.huawei.hwid/realname");
    public static boolean isGlobal = false;
    /** The user uses the app without an account (paste reports carry it). */
    public static boolean isAnonymous = false;
    public static boolean isOverseaVersion = false;
    public static boolean isHonorMc = false;
    public static boolean isRestricted = false;
    public static boolean isRestrictedRegion = false;
    public static boolean isInternal = false;
    public static boolean isLite = false;
    public static boolean isCloudSupported = true;
    public static boolean innerReqDisabled = false;
    public static boolean featureActive = false;
    public static boolean showSettingTab = false;
    public static boolean isLitePermissionMode() {
        return isLite;
    }
    public static boolean isLegacySettings() {
        return false;
    }
    public static boolean isRestrictedPermissionMode() {
        return isRestricted;
    }
    public static boolean isPadMode() {
        return false;
    }
    public static boolean isFoldableDevice() {
        return false;
    }
    public static boolean isNavigationBarOnRight() {
        return false;
    }
    public static boolean isExpandedLayout() {
        return false;
    }
    public static int getScreenState() {
        return 0;
    }
    public static int getFullScreenState() {
        return 1;
    }
    public static int getCurrentMode() {
        return 0;
    }
    public static int getExpandedMode() {
        return 1;
    }
    public static String getIsFrom() {
        return "fileManager";
    }
    public static String getAppDataPath() {
        return "/data/";
    }
    public static String getExcludedRootPath() {
        return "/data/";
    }
    public static String[] getNotSavedPaths() {
        return new String[] {"/data/", "/system/"};
    }
    public static String[] getBlockedPathPrefixes() {
        return getNotSavedPaths();
    }

    /** The privacy statement changed since the user last agreed. */
    public static boolean privacyChanged = false;

    /** The user agreed to the privacy statement. */
    public static boolean privacyConfirmed = false;
}
