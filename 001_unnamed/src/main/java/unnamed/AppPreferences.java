package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.huawei.hicloud.request.basic.bean.BasicModuleConfigV3Rsp;

/**
 * The app's own settings file ("app_preferences"): app-info query time and language, brand
 * banner language state, the last module config and the hicloud cancel marker.
 */
public class AppPreferences {
    private static AppPreferences instance;

    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        this.prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context.getApplicationContext());
        }
        return instance;
    }

    public static AppPreferences getInstance() {
        return getInstance(AppContext2.getContext());
    }

    public static AppPreferences getPrefs(Context context) {
        return getInstance(context);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void put(String key, int value) {
        putInt(key, value);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public long getLastQueryTime() {
        return prefs.getLong("app_info_last_query_time", 0);
    }

    public void setLastQueryTime(long time) {
        prefs.edit().putLong("app_info_last_query_time", time).apply();
    }

    public String getSavedLanguage() {
        return prefs.getString("app_info_language", "");
    }

    public void setSavedLanguage(String language) {
        prefs.edit().putString("app_info_language", language).apply();
    }

    public void setModuleConfig(BasicModuleConfigV3Rsp config) {
        prefs.edit().putString("module_config", new Gson().toJson(config)).apply();
    }

    /**
     * The last stored module config, or null if none was stored.
     */
    public BasicModuleConfigV3Rsp getModuleConfig() {
        String json = prefs.getString("module_config", null);
        return json == null ? null : new Gson().fromJson(json, BasicModuleConfigV3Rsp.class);
    }

    /**
     * True only while settings of a version older than 13.2.0.301 are kept ("cancel_version_code"
     * below 130200301); a fresh install has none.
     */
    public boolean shouldCancelHicloud() {
        return prefs.getInt("cancel_version_code", 130200301) < 130200301;
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }
}
