package unnamed;

import android.content.Context;

/**
 * What is kept about each downloaded cloud config, by its type name (for example
 * "HiCloudFMBanners"): when it was cached and downloaded, its version and the country it is for.
 */
public final class ConfigCacheUtil {
    private static final String PREFS = "config_cache";
    private static final String CACHE_TIME = "_cache_time";
    private static final String DOWNLOAD_TIME = "_download_time";
    private static final String VERSION = "_version";
    private static final String COUNTRY = "_country";

    private ConfigCacheUtil() {
    }

    private static Context context() {
        return AppContext2.getContext();
    }

    /** When the config was cached; -1 when it never was. */
    public static long getCacheTime(String type) {
        return PrefsUtil.getLong(context(), PREFS, type + CACHE_TIME, -1L);
    }

    public static long getTimestamp(String type) {
        return getCacheTime(type);
    }

    public static long getDownloadTime(String type) {
        return PrefsUtil.getLong(context(), PREFS, type + DOWNLOAD_TIME, 0L);
    }

    public static long getLocalVersion(String type) {
        return PrefsUtil.getLong(context(), PREFS, type + VERSION, 0L);
    }

    public static String getConfigCountry(String type) {
        String country = PrefsUtil.getString(context(), PREFS, type + COUNTRY, "");
        return country == null ? "" : country;
    }

    public static void clearDownloadTime(String type) {
        PrefsUtil.remove(context(), PREFS, type + DOWNLOAD_TIME);
    }

    /** Forgets everything kept about the config, so the next check downloads it again. */
    public static void clearCache(String type) {
        for (String suffix : new String[] {CACHE_TIME, DOWNLOAD_TIME, VERSION, COUNTRY}) {
            PrefsUtil.remove(context(), PREFS, type + suffix);
        }
    }

    public static void clear(String type) {
        clearCache(type);
    }

    public static void remove(String type) {
        clearCache(type);
    }

    public static void deleteConfig(String type) {
        clearCache(type);
    }

    /** Forgets every config's cache, as on leaving the cloud service. */
    public static void clear() {
        android.content.SharedPreferences sp = PrefsUtil.getSharedPreferences(context(), PREFS);
        if (sp != null) {
            sp.edit().clear().apply();
        }
    }
}
