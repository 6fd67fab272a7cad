package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.UserManager;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Facts about the device: network, maker, system properties, users, app version.
 */
public class DeviceUtils {
    private static final String HUAWEI_PREFIX = "com.huawei.";
    private static final String HONOR_PREFIX = "com.hihonor.";

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || cm.getActiveNetwork() == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** The device has a connected network (the share-link dialogs' name for it). */
    public static boolean isDeviceOnline(Context context) {
        return isNetworkConnected(context);
    }

    /** A device may turn the share link's QR card off; no device here does. */
    public static boolean isQrCodeDisabled() {
        return false;
    }

    /** The activity on top of the app is of the named class. */
    public static boolean isTopActivity(Context context, String className) {
        android.app.Activity top = ActivityCallbacks.getCurrentActivity();
        return top != null && top.getClass().getName().equals(className);
    }

    /** The application context's network is connected. */
    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(AppContext2.getContext());
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isHonorDevice() {
        return "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHonor() {
        return isHonorDevice();
    }

    public static boolean isHarmonyOs() {
        return "harmony".equalsIgnoreCase(getSystemProperty("hw_sc.build.os.brand", ""));
    }

    public static boolean isHarmonyOsFour() {
        return isHarmonyOs() && getSystemProperty("hw_sc.build.platform.version", "").startsWith("4");
    }

    /**
     * The maker's framework classes live under com.hihonor on Honor devices and under com.huawei
     * elsewhere; a name is given in its com.huawei form.
     */
    public static String resolveClassName(String className) {
        if (className != null && isHonorDevice() && className.startsWith(HUAWEI_PREFIX)) {
            return HONOR_PREFIX + className.substring(HUAWEI_PREFIX.length());
        }
        return className;
    }

    /**
     * The name of a system property as this device spells it.
     */
    public static String getSystemProperty(String key) {
        return key;
    }

    public static String getSystemProperty(String key, String def) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return def;
        }
    }

    /**
     * Whether the system redirects app storage roots to other roots; this device's storage does no
     * redirect.
     */
    public static boolean isFileRedirectSupported() {
        return false;
    }

    /**
     * Whether a copy that meets EACCES pauses instead of failing; only on devices whose storage
     * can be locked while mounted, which this build does not know.
     */
    public static boolean shouldPauseOnAccessError() {
        return false;
    }

    /**
     * Whether list items skip the keyboard-focus highlight: everywhere but on tablets.
     */
    public static boolean isFocusHighlightDisabled() {
        return !isTablet();
    }

    public static boolean isTablet() {
        return "tablet".equals(getSystemProperty("ro.build.characteristics", ""));
    }

    public static boolean isUserUnlocked(Context context) {
        if (context == null) {
            return false;
        }
        UserManager userManager = context.getSystemService(UserManager.class);
        return userManager == null || userManager.isUserUnlocked();
    }

    /**
     * Compares dotted versions part by part as numbers ("10.1" > "9.2"); a missing part counts as
     * 0 and a part that is not a number as -1.
     */
    public static int compareVersion(String v1, String v2) {
        String[] a = v1 == null ? new String[0] : v1.split("\\.");
        String[] b = v2 == null ? new String[0] : v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? NumberParser.parseLong(a[i]) : 0;
            long y = i < b.length ? NumberParser.parseLong(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            FilesLogger.w("DeviceUtils", "close failed: " + e.getClass().getSimpleName());
        }
    }

    public static void closeCursor(Cursor cursor) {
        closeQuietly(cursor);
    }

    public static String getOsBrand() {
        return Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ENGLISH);
    }

    // Checks the safe and its bindings ask for.

    /** True when a content provider answers for uri's authority. */
    public static boolean isProviderAvailable(android.net.Uri uri, android.content.Context context) {
        return uri != null && context != null
                && context.getPackageManager().resolveContentProvider(uri.getAuthority(), 0) != null;
    }

    /** A restricted profile, where biometric unlock and kept passwords are not offered. */
    public static boolean isRestricted() {
        android.content.Context context = AppContext2.getContext();
        android.os.UserManager um = context == null ? null
                : (android.os.UserManager) context.getSystemService(android.content.Context.USER_SERVICE);
        return um != null && um.getUserRestrictions().getBoolean(android.os.UserManager.DISALLOW_MODIFY_ACCOUNTS, false);
    }

    /** The newer Honor asset store (com.hihonor.android.security.hwassetmanager) is present. */
    public static boolean isHonorAssetSupported() {
        try {
            Class.forName("com.hihonor.android.security.hwassetmanager.HwAssetManager");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Prompts to bind fingerprint or face are offered only to the device owner. */
    public static boolean isBindPromptAllowed() {
        return android.os.Process.myUid() / 100000 == 0;
    }

    /** True when the provider answering for uri's authority belongs to a system app. */
    public static boolean isTargetAppSystemApp(android.net.Uri uri, android.content.Context context) {
        if (uri == null || context == null) {
            return false;
        }
        android.content.pm.ProviderInfo info = context.getPackageManager().resolveContentProvider(uri.getAuthority(), 0);
        return info != null && info.applicationInfo != null
                && (info.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /** True when a content provider answers for uri's authority. */
    public static boolean isUriAccessible(android.net.Uri uri, android.content.Context context) {
        return isProviderAvailable(uri, context);
    }

    /** The system-wide automatic sync switch. */
    public static boolean isAutoSyncEnabled() {
        return android.content.ContentResolver.getMasterSyncAutomatically();
    }

    /** Sync over the network follows the system-wide automatic sync switch. */
    public static boolean isNetSyncEnabled() {
        return android.content.ContentResolver.getMasterSyncAutomatically();
    }

    /** A device that the system marks as low on memory. */
    public static boolean isLowEndDevice() {
        android.content.Context context = AppContext2.getContext();
        android.app.ActivityManager am = context == null ? null
                : (android.app.ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    public static String formatDateTime(android.content.Context context, long millis, int flags) {
        return android.text.format.DateUtils.formatDateTime(context, millis, flags);
    }

    /** The cloud disk can be reached only with a HUAWEI ID account on the device. */
    public static boolean isCloudDiskLogin(android.content.Context context) {
        return context != null
                && android.accounts.AccountManager.get(context).getAccountsByType("com.huawei.hwid").length > 0;
    }

    /** The device owner (user 0). */
    public static boolean isDefaultUser(android.content.Context context) {
        return android.os.Process.myUid() / 100000 == 0;
    }

    public static boolean isSupportMultiUser() {
        return android.os.UserManager.supportsMultipleUsers();
    }

    /** Keyboard focus is shown while a hardware keyboard is attached. */
    public static boolean isFocusModeEnabled(android.content.Context context) {
        return context != null && context.getResources().getConfiguration().keyboard
                != android.content.res.Configuration.KEYBOARD_NOKEYS;
    }

    /** The focus highlight of selected rows stays hidden while the screen is touched, not keyed. */
    public static boolean isFocusBackgroundHidden() {
        android.content.Context context = AppContext2.getContext();
        return !isFocusModeEnabled(context);
    }

    public static boolean getBooleanProperty(String key, boolean def) {
        String value = getSystemProperty(key, "");
        if (value == null || value.isEmpty()) {
            return def;
        }
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    public static int getIntProperty(String key, int def) {
        try {
            return Integer.parseInt(getSystemProperty(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** On wide tablets the safe's screens keep the phone's portrait layout. */
    public static void applyScreenMode(android.app.Activity activity) {
        if (activity != null) {
            activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** Whether the safe may skip checking that the signed-in account is the one bound to it; this
     * build always checks. */
    public static boolean isBindCheckDisabled() {
        return false;
    }

    // ---- Device facts the shared utilities (AppUtils, HiDiskCommonUtil, CommonUtil) ask for ----

    private static final String HMS_CORE = "com.huawei.hwid";

    private static final long FAST_CLICK_MILLIS = 500L;

    private static long lastClickTime;

    /** A tablet: a tablet build, or a screen whose smallest side is at least 600dp. */
    public static boolean isTabletDevice() {
        if (isTablet()) {
            return true;
        }
        Context context = AppContext2.getContext();
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPadDevice() {
        return isTabletDevice();
    }

    /** Used by callers to tell "pad" from "phone". */
    public static boolean isAppReady() {
        return isTabletDevice();
    }

    public static boolean isLargeScreen() {
        return isTabletDevice();
    }

    /** The EMUI/Magic UI api level, 0 on other systems. */
    private static int emuiApiLevel() {
        return (int) NumberParser.parseLong(getSystemProperty("ro.build.hw_emui_api_level", "0"));
    }

    /** A system without the EMUI api level: its features do not depend on an EMUI version. */
    public static boolean isNewPlatform() {
        return emuiApiLevel() <= 0;
    }

    /** Sizes are shown in 1000-based units on the newer systems. */
    public static boolean useDecimalSizeUnit() {
        return isNewPlatform();
    }

    /** HMS Core, the account and cloud services' host, is installed and enabled. */
    public static boolean isServiceAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            return context.getPackageManager().getApplicationInfo(HMS_CORE, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSupported(Context context) {
        return isServiceAvailable(context);
    }

    public static boolean isSupported() {
        return isServiceAvailable(AppContext2.getContext());
    }

    public static boolean isGuideAllowed(Context context) {
        return isServiceAvailable(context);
    }

    /** The account lives in HMS Core (its provider answers) instead of the system account manager. */
    public static boolean isNewAccountSystem() {
        Context context = AppContext2.getContext();
        return isProviderAvailable(android.net.Uri.parse("content://com.huawei.hwid.api.provider/has_login"), context);
    }

    /** Chinese-market brand builds (ro.product.locale region CN). */
    public static boolean isDomesticBrand() {
        return "CN".equalsIgnoreCase(getSystemProperty("ro.product.locale.region", ""));
    }

    /** Honor's S line that shares drags with the desktop explorer. */
    public static boolean isHonorS() {
        return isHonorDevice() && getSystemProperty("ro.product.model", "").toUpperCase(Locale.ENGLISH).startsWith("S");
    }

    /** The desktop (PC) mode of the maker's framework. */
    public static boolean isPcMode() {
        try {
            Class<?> cls = Class.forName(resolveClassName("com.huawei.android.pc.HwPCManagerEx"));
            return (Boolean) cls.getMethod("isInWindowsCastMode").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }

    public static boolean isEmpty(java.util.Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** True for a click within half a second of the previous one. */
    public static synchronized boolean isFastClick() {
        long now = android.os.SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < FAST_CLICK_MILLIS;
        lastClickTime = now;
        return fast;
    }

    public static boolean isActivityAlive(android.app.Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** The global setting that holds the display's notch (cutout) hiding choice. */
    public static String getGlobalSettingKey() {
        return isHonorDevice() ? "hihonor_display_notch_status" : "display_notch_status";
    }

    /** The country of the network, else of the SIM, else of the locale, in upper case. */
    public static String getCountryCode(Context context) {
        String country = null;
        android.telephony.TelephonyManager tm = context == null ? null
                : (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            country = tm.getNetworkCountryIso();
            if (country == null || country.isEmpty()) {
                country = tm.getSimCountryIso();
            }
        }
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        return country.toUpperCase(Locale.ENGLISH);
    }

    /** The analytics channel, from the manifest's "channel" meta-data; empty without one. */
    public static String getChannel(Context context) {
        if (context == null) {
            return "";
        }
        try {
            android.os.Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = meta == null ? null : meta.get("channel");
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** A stable id of this app on this device: the Android id. */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The uid that the account-change broadcast left for checking, if any. */
    public static String getAccountChangedUid() {
        return PrefsUtil.getSharedPreferences(AppContext2.getContext(), "account_change")
                .getString("accountChangeNewUid", "");
    }

    /** 0 when the storage at path is mounted, 1 when read-only, -1 otherwise. */
    public static int getStorageStatus(Context context, String path) {
        if (path == null) {
            return -1;
        }
        String state = android.os.Environment.getExternalStorageState(new java.io.File(path));
        if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
            return 0;
        }
        return android.os.Environment.MEDIA_MOUNTED_READ_ONLY.equals(state) ? 1 : -1;
    }

    /** Reads the navigation bar setting once so that the system creates it with its default. */
    public static void checkNavigationBarState() {
        Context context = AppContext2.getContext();
        if (context != null) {
            android.provider.Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
        }
    }

    public static void openGestureSettings(android.app.Activity activity) {
        openSettings(activity, "android.settings.GESTURE_NAVIGATION_SETTINGS");
    }

    public static void openNavigationBarSettings(android.app.Activity activity) {
        openSettings(activity, "android.settings.NAVIGATION_BAR_SETTINGS");
    }

    /** The navigation settings as shown in landscape. */
    public static void applyLandscapeStyle(android.app.Activity activity) {
        openGestureSettings(activity);
    }

    public static void applyDefaultStyle(android.app.Activity activity) {
        openNavigationBarSettings(activity);
    }

    private static void openSettings(android.app.Activity activity, String action) {
        if (activity == null) {
            return;
        }
        android.content.Intent intent = new android.content.Intent(action);
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            activity.startActivity(new android.content.Intent(android.provider.Settings.ACTION_SETTINGS));
        }
    }

    /** Honor's inward-folding phones (the "Bali" fold), read through Honor's fold-screen service. */
    public static boolean isBaliDevice() {
        return AppConfig.IS_HONOR && com.hihonor.android.fsm.HwFoldScreenManagerEx.isInwardFoldDevice();
    }

    /** The maker's inward-folding phones, read through its fold-screen service. */
    public static boolean isInwardFoldDevice() {
        return !AppConfig.IS_HONOR && com.huawei.android.fsm.HwFoldScreenManagerEx.isInwardFoldDevice();
    }


    /** The maker's own devices (not Honor's). */
    public static boolean isHuaweiDevice() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && !isHonorDevice();
    }

    /** From Android 11 on, other apps' Android/data folders cannot be renamed across directly. */
    public static boolean canAccessAndroidData() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static String getDeviceCountry(Context context) {
        return getCountryCode(context);
    }

    /** The device's serial number where the app may read it, else empty. */
    @SuppressWarnings("deprecation")
    public static String getDeviceSerial() {
        String serial;
        try {
            serial = Build.getSerial();
        } catch (SecurityException e) {
            serial = Build.SERIAL;
        }
        return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
    }

    /** The host of a URL, empty when it has none. */
    public static String getDomain(String url) {
        if (url == null) {
            return "";
        }
        String host = android.net.Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /** The tag under which the action bar's icon view of that name is found. */
    public static String getIconTag(String iconName) {
        return iconName;
    }

    /** A meta-data value of this app's manifest, or def without one. */
    public static String getMetaData(String key, String def) {
        Context context = AppContext2.getContext();
        if (context == null) {
            return def;
        }
        try {
            android.os.Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = meta == null ? null : meta.get(key);
            return value == null ? def : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return def;
        }
    }

    public static int getNetworkType(Context context) {
        return NetworkTypeUtil.getNetworkType(context);
    }

    public static String getProperty(String key) {
        return getSystemProperty(key);
    }

    /** Rows hide their focus background while the screen is used by touch. */
    public static boolean getScreenMode() {
        return isFocusBackgroundHidden();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppEnabled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPhoneMode() {
        return !isTabletDevice();
    }

    public static boolean isTabletLayout() {
        return isTabletDevice();
    }

    /** A user other than the owner (a privacy space or second user). */
    public static boolean isPrivacyUser(Context context) {
        return !isDefaultUser(context);
    }

    /** A character that a file name may not hold. */
    public static boolean isSpecialChar(char c) {
        return "\\/:*?<>\"|".indexOf(c) >= 0;
    }

    /** A random number from min to max, both included. */
    public static int randomInt(int min, int max) {
        return min + new java.security.SecureRandom().nextInt(max - min + 1);
    }

    public static String readInputStreamToString(java.io.InputStream in) throws java.io.IOException {
        try (java.io.InputStream stream = in) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** Progress notifications show their percent on this device. */
    public static boolean shouldShowProgressPercent() {
        return true;
    }

    public static boolean isHonorProduct() {
        return isHonorDevice();
    }

    public static String getDomainFromUrl(String url) {
        return getDomain(url);
    }

    /** The device id that cloud requests carry: the Android id. */
    public static String getDeviceUuid(Context context) {
        return getDeviceId(context);
    }

    /** Storage can be read once the user has unlocked the device. */
    public static boolean isStorageReady(Context context) {
        return isUserUnlocked(context);
    }

    /** A device without removable storage volumes (no card slot). */
    public static boolean isNoRemovableSupport() {
        Context context = AppContext2.getContext();
        android.os.storage.StorageManager storageManager = context == null ? null
                : (android.os.storage.StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (storageManager == null) {
            return true;
        }
        for (android.os.storage.StorageVolume volume : storageManager.getStorageVolumes()) {
            if (volume.isRemovable()) {
                return false;
            }
        }
        return true;
    }

    public static java.io.File createFile(String path) {
        return FileUtils.newFile(path);
    }

    /** The system's open-with chooser, which lets the user pick the app for a file. */
    public static android.content.ComponentName getOpenWithMenuComponent() {
        return new android.content.ComponentName("android", "com.android.internal.app.ResolverActivity");
    }

    /** Deleting cached cloud files can conflict with the cloud disk only while it is signed in. */
    public static boolean isCacheConflictCheckEnabled(Context context) {
        return isCloudDiskLogin(context);
    }

    private static volatile boolean keyPending;

    /** Set while a key press is being routed and not yet handled by KeyHandler. */
    public static void setKeyPending(boolean pending) {
        keyPending = pending;
    }

    public static boolean isKeyPending() {
        return keyPending;
    }

    /** The folder at path is there to paste into. */
    public static boolean isPathAvailable(String path) {
        return path != null && new java.io.File(path).isDirectory();
    }
}
