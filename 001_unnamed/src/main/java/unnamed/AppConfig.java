package unnamed;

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
    public static boolean recentEnabled = true;
    public static final boolean RECENT_ENABLED = true;
    public static boolean favoriteEnabled = true;
    public static boolean supportFavorite = true;
    public static final boolean SUPPORT_FAVORITE = true;
    public static boolean isSafeBoxEnabled = true;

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
}
