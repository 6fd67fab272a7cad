/*
 * Holds process-wide flags and counters in static fields, each with a plain getter or setter that
 * reads or writes just that field, with no locking.
 */
package unnamed;

public class GlobalConfig {
    /**
     * Starts as an empty string, not null, until setVersionName runs.
     */
    public static String versionName = "";
    public static boolean premium;
    /**
     * Animation, night mode and sync default to true; premium, offline, test and debuggable
     * default to false.
     */
    public static boolean animationEnabled = true;
    public static boolean nightMode = true;
    public static boolean syncEnabled = true;
    public static boolean offlineMode;
    public static boolean testMode;
    /**
     * Counters start at zero, while sdkVersion starts at 19.
     */
    public static int retryCount;
    public static int buildNumber;
    /**
     * Returned by getSdkVersion until setSdkVersion replaces it.
     */
    public static int sdkVersion = 19;
    public static boolean debuggable;

    public static String getVersionName() {
        return versionName;
    }

    public static boolean isPremium() {
        return premium;
    }

    public static boolean isAnimationEnabled() {
        return animationEnabled;
    }

    public static boolean isNightMode() {
        return nightMode;
    }

    public static boolean isSyncEnabled() {
        return syncEnabled;
    }

    public static boolean isOfflineMode() {
        return offlineMode;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static final int getBuildNumber() {
        return buildNumber;
    }

    public static final int getSdkVersion() {
        return sdkVersion;
    }

    public static void setVersionName(String name) {
        versionName = name;
    }

    public static void setPremium(boolean value) {
        premium = value;
    }

    public static void setAnimationEnabled(boolean value) {
        animationEnabled = value;
    }

    public static void setNightMode(boolean value) {
        nightMode = value;
    }

    public static void setSyncEnabled(boolean value) {
        syncEnabled = value;
    }

    public static void setOfflineMode(boolean value) {
        offlineMode = value;
    }

    public static void setTestMode(boolean value) {
        testMode = value;
    }

    /**
     * Accepts any int, including negatives, with no range check.
     */
    public static void setRetryCount(int count) {
        retryCount = count;
    }

    /**
     * Replaces the default for every later getSdkVersion call.
     */
    public static final void setSdkVersion(int version) {
        sdkVersion = version;
    }

    /**
     * Written here, and read by no getter in this class.
     */
    public static void setDebuggable(boolean value) {
        debuggable = value;
    }
}
