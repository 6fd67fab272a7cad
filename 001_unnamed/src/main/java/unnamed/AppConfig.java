package unnamed;

import android.net.Uri;
import java.util.Locale;

/**
 * App-wide switches. Debug output is off in a release build.
 */
public class AppConfig {
    public static boolean isDebug = false;

    // Read by HiDiskCommonUtil, AppUtils and CommonUtil (support-a).
    public static final Locale DEFAULT_LOCALE = Locale.ENGLISH;
    public static final Locale defaultLocale = DEFAULT_LOCALE;
    private static final String CUSTOM_FILE_INFO = "content://com.huawei.hidisk.filemanager.recentfileprovider/table_custom_file_info";
    public static final Uri PKG_INFO_URI = Uri.parse(CUSTOM_FILE_INFO);
    public static final Uri FOLDER_NICK_NAME_URI = PKG_INFO_URI;
    public static final Uri contentUri = PKG_INFO_URI;
    public static final Uri FILE_ICON_URI = PKG_INFO_URI;
    public static final Uri ICON_URI = PKG_INFO_URI;
    public static final Uri APP_NAME_URI = Uri.parse("content://com.huawei.hidisk.filemanager.recentfileprovider/table_app_name");
    public static final Uri HMS_VIEW_URI = Uri.parse("hwid://com.huawei.hwid/realname");
    public static boolean isGlobal = false;
    public static boolean isOverseaVersion = false;
    public static boolean isHonor = false;
    public static boolean isHonorMc = false;
    public static boolean isRestricted = false;
    public static boolean isRestrictedRegion = false;
    public static boolean isInternal = false;
    public static boolean isLite = false;
    public static boolean isCloudSupported = true;
    public static boolean isDebugMode = false;
    public static boolean innerReqDisabled = false;
    public static boolean featureActive = false;
    public static boolean showSettingTab = false;

    public static boolean isLitePermissionMode() {
        return isLite;
    }

    public static boolean isHonorBuild() {
        return isHonor;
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
}
