package unnamed;

import android.content.Context;

import java.util.Calendar;

/**
 * Small state the file manager keeps across runs in its preferences: when the storage state was
 * last reported, the app twin storage path, the recent database's upgrade time, the cloud sync's
 * last update time and the cloud login check flags.
 */
public class AssetModeUtil {
    private static final String PREFS = "asset_mode_sp";

    private static Context context() {
        return AppContext2.getContext();
    }

    public static long getStorageReportTime() {
        Context context = context();
        return context == null ? 0L : PrefsUtil.getLong(context, PREFS, "storage_report_time", 0L);
    }

    public static void setStorageReportTime(long time) {
        putLong("storage_report_time", time);
    }

    /** Whether a cloud download takes the V2 path; defaultValue until the setting is stored. */
    public static boolean useDownloadV2(boolean defaultValue) {
        Context context = context();
        return context == null ? defaultValue : PrefsUtil.getBoolean(context, PREFS, "download_v2", defaultValue);
    }

    public static void setAppTwinPath(String path) {
        Context context = context();
        if (context != null) {
            PrefsUtil.putString(context, PREFS, "app_twin_path", path);
        }
    }

    public static void saveUpgradeTime(long time) {
        putLong("recent_upgrade_time", time);
    }

    public static void setLastUpdateTime(long time) {
        putLong("last_update_time", time);
    }

    public static void setCloudLoginChecked(boolean checked) {
        putBoolean("cloud_login_checked", checked);
    }

    public static void setCloudLoginRunning(boolean running) {
        putBoolean("cloud_login_running", running);
    }

    /** The account id that the cloud clear report goes out under; the last one given is kept. */
    public static void setId(String id) {
        Context context = context();
        if (context != null) {
            PrefsUtil.putString(context, PREFS, "clear_report_id", id);
        }
    }

    public static String getId() {
        Context context = context();
        return context == null ? null : PrefsUtil.getString(context, PREFS, "clear_report_id", null);
    }

    /**
     * Start of the recent window in milliseconds: midnight of today, RecentConfig's days back (as
     * the recent scan counts its days).
     */
    public static long getCutoffMillis() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis() - RecentConfig.getRecentDays() * 24L * 60 * 60 * 1000;
    }

    /** The device side of the cloud disk's operation banners: no device here lacks it. */
    public static boolean isSupported() {
        return true;
    }

    private static void putLong(String key, long value) {
        Context context = context();
        if (context != null) {
            PrefsUtil.putLong(context, PREFS, key, value);
        }
    }

    private static void putBoolean(String key, boolean value) {
        Context context = context();
        if (context != null) {
            PrefsUtil.putBoolean(context, PREFS, key, value);
        }
    }
}
