/*
 * Static accessors over several named preferences files ("FileManager_SP", "init_client",
 * "mine_card_info", "MyPrefsFile" and "execute_notification"), each pairing a fixed file name and
 * key with a default. Most go through PrefsUtil with the context from AppManager, while the
 * header-parameter pair and delete use AppContext2 instead. getProtectedSharedPreferences moves a
 * file into device-protected storage on Android N and later, and records the move so that it
 * succeeds once per file. Generic get and put helpers near the end take the context and file name
 * from the caller. The change-type-moved key is read raw because it can hold either a Boolean or
 * an Integer.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Set;

public class SpUtil {

    public static boolean isCloudLoggedIn() {
        return PrefsUtil.getBoolean(AppManager.getInstance().getContext(), "FileManager_SP", "cloud_is_login", false);
    }

    /**
     * True only after setHeaderParam has run, which tells a stored key_param_header apart from the
     * default passed to isHeaderParam.
     */
    public static boolean isHeaderInit() {
        return PrefsUtil.getBoolean(AppContext2.getContext(), "init_client", "key_param_header_init", false);
    }

    public static boolean isCloudClearLocalCache() {
        return PrefsUtil.getBoolean(AppManager.getInstance().getContext(), "init_client", "cloud_clear_local_cache", false);
    }

    public static boolean isNetdiskLoggingIn() {
        return PrefsUtil.getBoolean(AppManager.getInstance().getContext(), "init_client", "netdisk_logging_in", false);
    }

    /**
     * Removing the key makes getExtractCustomLocation return its null default again.
     */
    public static void clearExtractCustomLocation() {
        PrefsUtil.remove(AppManager.getInstance().getContext(), "init_client", "extract_custom_location");
    }

    /**
     * Stores a Boolean under key_change_type_moved, while setChangeTypeMoved stores an Integer
     * under the same key; isChangeTypeMoved and getChangeTypeMoved each accept only their own
     * type.
     */
    public static void markChangeTypeMoved() {
        PrefsUtil.putBoolean(AppManager.getInstance().getContext(), "FileManager_SP", "key_change_type_moved", true);
    }

    /**
     * Moves the preferences to device-protected storage once; keeps using the given context if the move fails.
     */
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        // Delegates to PrefsUtil; it is the three-argument overload that goes through
        // getProtectedSharedPreferences.
        return PrefsUtil.getSharedPreferences(context, name);
    }

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        // Every call with a mode goes through the device-protected migration below.
        return getProtectedSharedPreferences(context, name, mode);
    }

    public static SharedPreferences getProtectedSharedPreferences(Context context, String name, int mode) {
        // Device-protected storage exists only from Android N; older releases read the file
        // through the context as given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context deviceContext = context.createDeviceProtectedStorageContext();
            // A records file in device-protected storage keeps one boolean per preferences name,
            // set to true once that file has been moved, so a move is not tried again after it
            // succeeds. Mode 0 is MODE_PRIVATE.
            SharedPreferences sharedPreferences = deviceContext.getSharedPreferences("move2DE_records", 0);
            if (!sharedPreferences.getBoolean(name, false)) {
                // On failure nothing is recorded and context stays the caller's, so this call
                // reads the original file and the next call tries the move again. Example: the
                // first call for FileManager_SP moves it and records true; the second call finds
                // true and switches context without moving.
                if (!deviceContext.moveSharedPreferencesFrom(context, name)) {
                    FilesLogger.e("SPUtil", "Failed to move shared preference");
                } else {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean(name, true);
                    // apply writes the record asynchronously, but the in-memory value changes at
                    // once, so later calls in this process already see it.
                    editor.apply();
                    context = deviceContext;
                }
            } else {
                // Moved earlier, so the file is read straight from device-protected storage.
                context = deviceContext;
            }
        }
        // Uses whichever context was chosen: device-protected after a recorded or successful move,
        // otherwise the caller's.
        return context.getSharedPreferences(name, mode);
    }

    public static boolean getNetdiskConfig(boolean isLocal) {
        // The argument is only the fallback for when netdisk_fun_config has never been stored;
        // saveNetdiskConfig writes the same key.
        boolean netDiskConfig = PrefsUtil.getBoolean(AppManager.getInstance().getContext(), "init_client", "netdisk_fun_config", isLocal);
        FilesLogger.d("SPUtil", "getNetdiskConfig netDiskConfig = " + netDiskConfig);
        return netDiskConfig;
    }

    /** The disk tab's operation banners belong to the net-disk functions. */
    public static boolean isBannerEnabled() {
        // Passes false, so banners stay off until saveNetdiskConfig has stored true.
        return getNetdiskConfig(false);
    }

    public static long getCloudFirstLoginTime() {
        // The -1 default lets callers tell a time that was never stored apart from any recorded
        // value.
        return PrefsUtil.getLong(AppManager.getInstance().getContext(), "FileManager_SP", "cloud_first_login_time", -1L);
    }

    public static boolean isCommonFirstReport() {
        return PrefsUtil.getBoolean(AppManager.getInstance().getContext(), "FileManager_SP", "key_common_first_report", false);
    }

    public static void setStorageStateTime(long time) {
        PrefsUtil.putLong(AppManager.getInstance().getContext(), "FileManager_SP", "key_storage_state_time", time);
    }

    public static void setInstallApkCount(long count) {
        PrefsUtil.putLong(AppManager.getInstance().getContext(), "FileManager_SP", "install_apk_count", count);
    }

    public static long getLastForceComparisonTime() {
        return PrefsUtil.getLong(AppManager.getInstance().getContext(), "FileManager_SP", "key_last_force_comparison_time", 0L);
    }

    public static long getFreeSpaceCapacity() {
        // Falls back to SizeLimitConfig's default when the key is absent; getSpaceCapacity does
        // the same with its own default.
        return PrefsUtil.getLong(AppManager.getInstance().getContext(), "init_client", "freespacecapacity", SizeLimitConfig.getDefaultFreeSpaceCapacity());
    }

    public static void setCloudDisabledConfig(boolean value) {
        PrefsUtil.putBoolean(AppManager.getInstance().getContext(), "init_client", "is_cloud_disabled_config", value);
    }

    public static void setCommonFirstReport(boolean value) {
        PrefsUtil.putBoolean(AppManager.getInstance().getContext(), "FileManager_SP", "key_common_first_report", value);
    }

    public static boolean isExtractRecordSelection() {
        return PrefsUtil.getBoolean(AppManager.getInstance().getContext(), "init_client", "extract_record_selection", false);
    }

    public static void setNetdiskGrsInit(boolean value) {
        PrefsUtil.putBoolean(AppManager.getInstance().getContext(), "init_client", "netdisk_grs_init", value);
    }

    public static void setHasGotNetdiskConfig(boolean value) {
        PrefsUtil.putBoolean(AppManager.getInstance().getContext(), "init_client", "has_got_netdisk_config", value);
    }

    public static void setCloudLoggedIn(boolean value) {
        PrefsUtil.putBoolean(AppManager.getInstance().getContext(), "FileManager_SP", "cloud_is_login", value);
    }

    public static void setHeaderParam(boolean value) {
        // Both flags go to init_client through AppContext2's context, the value first and the init
        // flag second, so that isHeaderInit marks the value as set.
        Context context = AppContext2.getContext();
        PrefsUtil.putBoolean(context, "init_client", "key_param_header", value);
        PrefsUtil.putBoolean(context, "init_client", "key_param_header_init", true);
    }

    public static void saveNetdiskConfig(boolean isLocal) {
        Context context = AppManager.getInstance().getContext();
        FilesLogger.d("SPUtil", "saveNetdiskConfig = " + isLocal);
        PrefsUtil.putBoolean(context, "init_client", "netdisk_fun_config", isLocal);
    }

    public static String getCardGradeCode() {
        // Defaults to "N" when no grade code is stored; getCardMessage and getCardDevice default
        // to -1 instead.
        return PrefsUtil.getString(AppManager.getInstance().getContext(), "mine_card_info", "mine_card_info_grade_code", "N");
    }

    public static int getCardMessage() {
        return PrefsUtil.getInt(AppManager.getInstance().getContext(), "mine_card_info", "mine_card_info_message", -1);
    }

    public static String getPathForClone() {
        // Null when no clone path is stored; hasPathForClone reads a separate boolean key kept by
        // setHasPathForClone.
        return PrefsUtil.getString(AppManager.getInstance().getContext(), "FileManager_SP", "key_path_for_clone", (String) null);
    }

    public static String getMakeupCursor() {
        return PrefsUtil.getString(AppManager.getInstance().getContext(), "init_client", "key_makeup_cursor", (String) null);
    }

    public static String getMakeupTempCursor() {
        return PrefsUtil.getString(AppManager.getInstance().getContext(), "init_client", "key_makeup_temp_cursor", (String) null);
    }

    public static long getStorageStateTime() {
        return PrefsUtil.getLong(AppManager.getInstance().getContext(), "FileManager_SP", "key_storage_state_time", 0L);
    }

    public static boolean isSambaShown() {
        // Defaults to true, so the Samba entry counts as shown until setSambaShown(false) is
        // stored; the value read is logged.
        boolean isSambaShowSet = PrefsUtil.getBoolean(AppManager.getInstance().getContext(), "init_client", "browser_samba_is_show", true);
        FilesLogger.i("SPUtil", "getSambaShowSet = " + isSambaShowSet);
        return isSambaShowSet;
    }

    public static long getSpaceCapacity() {
        return PrefsUtil.getLong(AppManager.getInstance().getContext(), "FileManager_SP", "spacecapacity", SizeLimitConfig.getDefaultSpaceCapacity());
    }

    public static String getUsedCloudSpace() {
        return PrefsUtil.getString(AppManager.getInstance().getContext(), "init_client", "usedCloudSpace", "");
    }

    public static boolean hasGotNetdiskConfig() {
        return PrefsUtil.getBoolean(AppManager.getInstance().getContext(), "init_client", "has_got_netdisk_config", false);
    }

    public static void setCloudClearLocalCacheTraceId(String traceId) {
        PrefsUtil.putString(AppManager.getInstance().getContext(), "init_client", "cloud_clear_local_cache_trace_id", traceId);
    }

    public static boolean isHeaderParam(boolean defaultValue) {
        // The caller's default applies until setHeaderParam has stored a value; isHeaderInit tells
        // whether it has.
        return PrefsUtil.getBoolean(AppContext2.getContext(), "init_client", "key_param_header", defaultValue);
    }

    public static void setHasPathForClone(boolean value) {
        PrefsUtil.putBoolean(AppManager.getInstance().getContext(), "FileManager_SP", "key_has_path_for_clone", value);
    }

    public static void setExtractCustomLocation(String location) {
        PrefsUtil.putString(AppManager.getInstance().getContext(), "init_client", "extract_custom_location", location);
    }

    public static void setCardCloudStorage(String cloudStorage) {
        PrefsUtil.putString(AppManager.getInstance().getContext(), "mine_card_info", "mine_card_info_cloud_storage", cloudStorage);
    }

    public static void setUsedCloudSpace(String usedCloudSpace) {
        PrefsUtil.putString(AppManager.getInstance().getContext(), "init_client", "usedCloudSpace", usedCloudSpace);
    }

    public static boolean hasPathForClone() {
        return PrefsUtil.getBoolean(AppManager.getInstance().getContext(), "FileManager_SP", "key_has_path_for_clone", false);
    }

    public static void setExtServiceEnable(boolean value) {
        PrefsUtil.putBoolean(AppManager.getInstance().getContext(), "MyPrefsFile", "ext_service_enable", value);
    }

    public static long getLastRefundQueryTime() {
        return PrefsUtil.getLong(AppManager.getInstance().getContext(), "init_client", "key_last_refund_query_time", 0L);
    }

    public static long getLastShowSaveConflictTime() {
        return PrefsUtil.getLong(AppManager.getInstance().getContext(), "init_client", "key_last_show_save_conflict_time", 0L);
    }

    public static String getCloudClearLocalCacheTraceId() {
        return PrefsUtil.getString(AppManager.getInstance().getContext(), "init_client", "cloud_clear_local_cache_trace_id", "");
    }

    public static void setNetdiskLoggingIn(boolean isLoggingIn) {
        PrefsUtil.putBoolean(AppManager.getInstance().getContext(), "init_client", "netdisk_logging_in", isLoggingIn);
        FilesLogger.i("SPUtil", "saveNetdiskIsLoggingIn" + isLoggingIn);
        // After storing and logging, reports a saveDiskLoggingIn event with code 0 and isLoggingIn
        // as the text "true" or "false".
        LinkedHashMap<String, String> reportParams = new LinkedHashMap<>();
        reportParams.put("isLoggingIn", String.valueOf(isLoggingIn));
        ReportUtils.report(0, "success", (String) null, "saveDiskLoggingIn", reportParams);
    }

    public static void setRecentTabDisplayExtService(boolean value) {
        PrefsUtil.putBoolean(AppManager.getInstance().getContext(), "MyPrefsFile", "recent_tab_display_ext_service", value);
    }

    public static void setLastForceComparisonTime(long time) {
        PrefsUtil.putLong(AppManager.getInstance().getContext(), "FileManager_SP", "key_last_force_comparison_time", time);
    }

    public static void setCardGradeCode(String gradeCode) {
        PrefsUtil.putString(AppManager.getInstance().getContext(), "mine_card_info", "mine_card_info_grade_code", gradeCode);
    }

    public static String getCardCloudStorage() {
        return PrefsUtil.getString(AppManager.getInstance().getContext(), "mine_card_info", "mine_card_info_cloud_storage", "");
    }

    public static int getCardDevice() {
        return PrefsUtil.getInt(AppManager.getInstance().getContext(), "mine_card_info", "mine_card_info_device", -1);
    }

    public static boolean isRecentTabDisplayExtService(boolean isExtEnable) {
        // The caller's isExtEnable value is returned until setRecentTabDisplayExtService has
        // stored one.
        return PrefsUtil.getBoolean(AppManager.getInstance().getContext(), "MyPrefsFile", "recent_tab_display_ext_service", isExtEnable);
    }

    public static void setMakeupCursor(String cursor) {
        PrefsUtil.putString(AppManager.getInstance().getContext(), "init_client", "key_makeup_cursor", cursor);
    }

    public static long getExecuteNotificationTime() {
        return PrefsUtil.getLong(AppManager.getInstance().getContext(), "execute_notification", "execute_notification_time", 0L);
    }

    public static String getExtractCustomLocation() {
        return PrefsUtil.getString(AppManager.getInstance().getContext(), "init_client", "extract_custom_location", (String) null);
    }

    public static void setExecuteNotificationTime(long time) {
        PrefsUtil.putLong(AppManager.getInstance().getContext(), "execute_notification", "execute_notification_time", time);
    }

    public static boolean isNetdiskGrsInit() {
        return PrefsUtil.getBoolean(AppManager.getInstance().getContext(), "init_client", "netdisk_grs_init", false);
    }

    public static void setPathForClone(String path) {
        PrefsUtil.putString(AppManager.getInstance().getContext(), "FileManager_SP", "key_path_for_clone", path);
    }

    public static void setLastRefundQueryTime(long time) {
        PrefsUtil.putLong(AppManager.getInstance().getContext(), "init_client", "key_last_refund_query_time", time);
    }

    public static void setCloudClearLocalCache(boolean value) {
        PrefsUtil.putBoolean(AppManager.getInstance().getContext(), "init_client", "cloud_clear_local_cache", value);
    }

    public static void setLastShowSaveConflictTime(long time) {
        PrefsUtil.putLong(AppManager.getInstance().getContext(), "init_client", "key_last_show_save_conflict_time", time);
    }

    public static void setMakeupTempCursor(String cursor) {
        PrefsUtil.putString(AppManager.getInstance().getContext(), "init_client", "key_makeup_temp_cursor", cursor);
    }

    public static void setExtractRecordSelection(boolean value) {
        PrefsUtil.putBoolean(AppManager.getInstance().getContext(), "init_client", "extract_record_selection", value);
    }

    public static void setSambaShown(boolean isSambaMenuShow) {
        FilesLogger.i("SPUtil", "putSambaShowSet = " + isSambaMenuShow);
        PrefsUtil.putBoolean(AppManager.getInstance().getContext(), "init_client", "browser_samba_is_show", isSambaMenuShow);
    }

    public static void setCardDevice(int value) {
        PrefsUtil.putInt(AppManager.getInstance().getContext(), "mine_card_info", "mine_card_info_device", value);
    }

    public static boolean isChangeTypeMoved() {
        // True only when the stored value is the Boolean true; an Integer from setChangeTypeMoved,
        // or no value, gives false. Example: after markChangeTypeMoved this is true, and after
        // setChangeTypeMoved(3) it is false.
        Object value = getStoredChangeTypeMoved();
        return value instanceof Boolean && (Boolean) value;
    }

    public static void setCloudFirstLoginTime(long time) {
        PrefsUtil.putLong(AppManager.getInstance().getContext(), "FileManager_SP", "cloud_first_login_time", time);
    }

    public static void saveCardPlan(String value, long size) {
        Context context = AppManager.getInstance().getContext();
        // The plan text and plan size are written to mine_card_info by two separate puts.
        PrefsUtil.putString(context, "mine_card_info", "mine_card_info_plan", value);
        PrefsUtil.putLong(context, "mine_card_info", "mine_card_info_plan_size", size);
    }

    public static void setInitClientValue(String key, String value) {
        // Writes any caller-chosen key of init_client; getInitClientValue reads it back with an
        // empty default.
        PrefsUtil.putString(AppManager.getInstance().getContext(), "init_client", key, value);
    }

    public static String getInitClientValue(String key) {
        return PrefsUtil.getString(AppManager.getInstance().getContext(), "init_client", key, "");
    }

    public static void setChangeTypeMoved(int value) {
        PrefsUtil.putInt(AppManager.getInstance().getContext(), "FileManager_SP", "key_change_type_moved", value);
    }

    public static int getChangeTypeMoved() {
        Object value = getStoredChangeTypeMoved();
        // Returns the stored Integer, or -1 otherwise, including after markChangeTypeMoved has
        // stored a Boolean. Example: after setChangeTypeMoved(3) this returns 3.
        return value instanceof Integer ? (Integer) value : -1;
    }

    /**
     * The value stored under key_change_type_moved, whatever its type, or null when none is.
     */
    private static Object getStoredChangeTypeMoved() {
        // Reads through getAll rather than a typed getter, since SharedPreferences typed getters
        // throw ClassCastException when the stored value has another type, and this key holds
        // either a Boolean or an Integer; a null preferences object gives null.
        SharedPreferences sp = getSharedPreferences(AppManager.getInstance().getContext(), "FileManager_SP");
        return sp == null ? null : sp.getAll().get("key_change_type_moved");
    }

    public static boolean isExtServiceEnable(boolean defaultValue) {
        return PrefsUtil.getBoolean(AppManager.getInstance().getContext(), "MyPrefsFile", "ext_service_enable", defaultValue);
    }

    /*
     * One value of a named preferences file, as PrefsUtil reads and writes it.
     */
    public static boolean getBoolean(Context context, String name, String key, boolean def) {
        // Delegates to PrefsUtil, like the int and long helpers below.
        return PrefsUtil.getBoolean(context, name, key, def);
    }

    public static boolean putBoolean(Context context, String name, String key, boolean value) {
        SharedPreferences sp = getSharedPreferences(context, name);
        // Writes with commit, so the call waits for the disk write and returns its result; it also
        // gives false when no preferences object is obtained.
        return sp != null && sp.edit().putBoolean(key, value).commit();
    }

    public static String getString(Context context, String name, String key, String def) {
        return PrefsUtil.getString(context, name, key, def);
    }

    public static boolean putString(Context context, String name, String key, String value) {
        SharedPreferences sp = getSharedPreferences(context, name);
        return sp != null && sp.edit().putString(key, value).commit();
    }

    public static Set<String> getStringSet(Context context, String name, String key, Set<String> def) {
        SharedPreferences sp = getSharedPreferences(context, name);
        // A null preferences object gives the caller's default.
        return sp == null ? def : sp.getStringSet(key, def);
    }

    public static void putStringSet(Context context, String name, String key, Set<String> value) {
        SharedPreferences sp = getSharedPreferences(context, name);
        if (sp != null) {
            // Unlike putBoolean and putString, this writes with apply, so it returns nothing and
            // the disk write finishes later.
            sp.edit().putStringSet(key, value).apply();
        }
    }

    public static int getInt(Context context, String name, String key, int def) {
        return PrefsUtil.getInt(context, name, key, def);
    }

    public static void putInt(Context context, String name, String key, int value) {
        PrefsUtil.putInt(context, name, key, value);
    }

    public static long getLong(Context context, String name, String key, long def) {
        return PrefsUtil.getLong(context, name, key, def);
    }

    public static void putLong(Context context, String name, String key, long value) {
        PrefsUtil.putLong(context, name, key, value);
    }

    /**
     * Reads the file as another process may have just written it (the clone flag).
     */
    public static boolean getBooleanSync(Context context, String name, String key, boolean def) {
        // A null context returns the default without opening any file.
        if (context == null) {
            return def;
        }
        // Opens the file with MODE_MULTI_PROCESS through the given context directly, not through
        // getProtectedSharedPreferences, so no device-protected move happens here.
        return context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS).getBoolean(key, def);
    }

    /** Deletes a whole preferences file of this app. */
    public static void delete(String name) {
        // Uses AppContext2's context; when none is available, nothing is deleted.
        Context context = AppContext2.getContext();
        if (context != null) {
            context.deleteSharedPreferences(name);
        }
    }

    public static void clear(Context context, String name) {
        // clear and the two-argument remove both empty the whole file through PrefsUtil.clear.
        PrefsUtil.clear(context, name);
    }

    /** Empties a whole preferences file. */
    public static void remove(Context context, String name) {
        PrefsUtil.clear(context, name);
    }

    public static void remove(Context context, String name, String key) {
        // Removes only this one key and leaves the rest of the file.
        PrefsUtil.remove(context, name, key);
    }
}
