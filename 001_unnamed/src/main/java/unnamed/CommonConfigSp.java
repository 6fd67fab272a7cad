/*
 * Keeps app-wide settings in one private SharedPreferences file: a service country code, a country
 * code, a login flag, plus long and boolean values under keys chosen by the caller. getInstance
 * lazily builds one shared instance from the context returned by AccountManager4. The constructor
 * opens the file and keeps a single Editor that every setter reuses, each write being sent with
 * commit. When no context was given, getters return defaults and setters do nothing. Exceptions
 * are caught and logged through FilesLogger, except in getLong and getBoolean, which swallow them
 * silently.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonConfigSp {
    //公共sharedPreferences名称
    private static final String COMMON_SP_NAME = "common_config_sp";
    //保存服务国家码的key
    private static final String SERVICE_COUNTRY_CODE = "SERVICE_COUNTRY_CODE";
    //国家码
    private static final String CONTRY_CODE = "contry_code";
    //是否已登录
    private static final String IS_LOGIN = "isLogin";

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    /**
     * Filled only by getInstance; once set, it is returned on every later call, even if it was
     * built with a null context and is therefore inert.
     */
    public static CommonConfigSp instance = null;

    /**
     * Synchronized on the class, so two threads making the first call at the same time still
     * create just one instance.
     */
    public static synchronized CommonConfigSp getInstance() {
        if (instance == null) {
            instance = new CommonConfigSp(AccountManager4.getInstance().getContext());
        }
        return instance;
    }

    /**
     * 构造方法，需要传入Context
     */
    public CommonConfigSp(Context context) {
        // A null context leaves prefs and editor null, and each method checks the field it uses
        // before touching it.
        if (context != null) {
            prefs = context.getSharedPreferences(COMMON_SP_NAME, Context.MODE_PRIVATE);
            // The same Editor is kept for the object's lifetime; every put is followed at once by
            // commit, which blocks until the change is written.
            editor = prefs.edit();
        }
    }

    /**
     * 重置服务国家码、国家码和登录状态
     */
    public void clear() {
        try {
            if(editor==null){
                return;
            }
            // Three separate commits: if a later one throws, the earlier ones stay written. Values
            // are overwritten with empty or false rather than removed, so getCountryCode gives ""
            // both before any save and after a clear.
            editor.putString(SERVICE_COUNTRY_CODE, "")
                    .commit();
            editor.putString(CONTRY_CODE, "").commit();
            editor.putBoolean(IS_LOGIN, false).commit();
        }catch (Exception e){
            FilesLogger.e("FMConfigCommonSpUtil","clear exception");
        }
    }

    /**
     * 保存服务国家码
     *
     * @param countryCode 服务国家码
     */
    public void setServiceCountryCode(String countryCode) {
        try{
            if(editor==null){
                return;
            }
            editor.putString(SERVICE_COUNTRY_CODE, countryCode)
                    .commit();
        }catch (Exception e){
            FilesLogger.e("FMConfigCommonSpUtil","setServiceCountryCode exception");
        }
    }

    public void setLoggedIn(boolean isLogin) {
        try{
            if(editor==null){
                return;
            }
            editor.putBoolean(IS_LOGIN, isLogin).commit();
        }catch (Exception e){
            FilesLogger.e("FMConfigCommonSpUtil","saveIsDownLoadingParam exception");
        }
    }

    /**
     * 获取是否已登录
     *
     * @return 是否已登录
     */
    public boolean isLoggedIn() {
        try{
            if(prefs==null){
                return false;
            }
            // Returns false when the key was never written.
            return prefs.getBoolean(IS_LOGIN, false);
        }catch (Exception e){
            FilesLogger.e("FMConfigCommonSpUtil","getServiceCountryCode exception");
        }
        return false;
    }

    /**
     * 保存国家码
     *
     * @param contryCode 国家码
     */
    public void setCountryCode(String contryCode) {
        try {
            if (editor == null) {
                return;
            }
            editor.putString(CONTRY_CODE, contryCode)
                    .commit();
        }catch (Exception e){
            FilesLogger.e("FMConfigCommonSpUtil","setContryCode exception");
        }
    }

    /**
     * Writes under the literal key "country_code_saved", which can be read back with
     * getBoolean("country_code_saved").
     */
    public void setCountryCodeSaved(boolean saved) {
        saveBooleanFlag("country_code_saved", saved);
    }

    public String getCountryCode() {
        try {
            if (prefs == null) {
                return "";
            }
            // A missing prefs object and an absent key both yield "", so callers cannot tell an
            // unset code from a cleared one.
            return prefs.getString(CONTRY_CODE, "");
        }catch (Exception e){
            FilesLogger.e("FMConfigCommonSpUtil","getContryCode exception");
        }
        return "";
    }

    public void saveLong(String key, long value) {
        try {
            if (editor == null) {
                return;
            }
            // Behaves exactly like saveLongValue: both store the value under the caller's key and
            // commit.
            editor.putLong(key,value).commit();
        }catch (Exception e){
            FilesLogger.e("FMConfigCommonSpUtil","saveIsDownLoadingParam exception");
        }
    }

    public void saveLongValue(String key, long value) {
        try {
            if (editor == null) {
                return;
            }
            editor.putLong(key,value).commit();
        }catch (Exception e){
            FilesLogger.e("FMConfigCommonSpUtil","saveIsDownLoadingParam exception");
        }
    }

    public void resetLong(String key) {
        try {
            if (editor == null) {
                return;
            }
            // Stores 0 instead of removing the key, so getLong afterwards returns 0, the same as
            // for a key that was never saved.
            editor.putLong(key,0).commit();
        }catch (Exception e){
            FilesLogger.e("FMConfigCommonSpUtil","saveIsDownLoadingParam exception");
        }
    }

    public long getLong(String key) {
        try {
            if (prefs == null) {
                return 0;
            }
            // If the key holds a value of another type, SharedPreferences throws
            // ClassCastException, which is caught below so that 0 is returned.
            return prefs.getLong(key, 0);
        }catch (Exception e){

        }
        return 0l ;
    }

    public void saveBooleanFlag(String key, boolean isTure) {
        try {
            if (editor == null) {
                return;
            }
            editor.putBoolean(key, isTure).commit();
        }catch (Exception e){
            FilesLogger.e("FMConfigCommonSpUtil","saveIsDownLoadingParam exception");
        }
    }

    public void saveBoolean(String key, boolean isTure) {
        try {
            if (editor == null) {
                return;
            }
            editor.putBoolean(key, isTure).commit();
        }catch (Exception e){
            FilesLogger.e("FMConfigCommonSpUtil","saveIsDownLoadingParam exception");
        }
    }

    public boolean getBoolean(String key) {
        try {
            if (prefs == null) {
                return false;
            }
            // A key stored with a non-boolean type raises ClassCastException here, and the silent
            // catch turns it into false.
            return prefs.getBoolean(key, false);
        }catch (Exception e){

        }
        return false ;
    }

}
