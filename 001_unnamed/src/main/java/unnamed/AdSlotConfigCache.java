/*
 * Persists per-ad-slot configuration values and reads them back, one SharedPreferences file per
 * slot id. A single process-wide instance is created lazily under a lock and holds the application
 * context from AppContextHolder. saveConfig writes every key at once from a JSON object. Each
 * getter reads one key from the same per-slot file, with a default equal to the one saveConfig
 * stores for a missing field, so a slot never saved reads the same as one saved with all fields
 * absent.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class AdSlotConfigCache {
    public static AdSlotConfigCache adSlotCache;
    /**
     * Empty array used only as the monitor for the lazy creation in getInstance.
     */
    public static final byte[] lock = new byte[0];
    public Context appContext;

    public AdSlotConfigCache(final Context context) {
        appContext = AppContextHolder.getAppContext(context);
    }

    /**
     * 获取AdSlotConfigCache对象
     *
     * @return AdSlotConfigCache AdSlotConfigCache
     */
    public static AdSlotConfigCache obtain(final Context context) {
        return getInstance(context);
    }

    /**
     * 获取AdSlotConfigCache对象
     *
     * @return AdSlotConfigCache AdSlotConfigCache
     */
    public static AdSlotConfigCache getInstance(final Context context) {
        // Holding the lock across the null check and the assignment keeps two threads from
        // building two instances; the context from the first call is the one kept, and contexts
        // passed later are ignored.
        synchronized (lock) {
            if (adSlotCache == null) {
                adSlotCache = new AdSlotConfigCache(context);
            }
            return adSlotCache;
        }
    }

    /**
     * 获取广告最大展示次数
     *
     * @param adSlotId 广告位id
     * @return 最大展示次数
     */
    public int getImpressionMaxCount(String adSlotId) {
        SharedPreferences preferences = getPrefs(adSlotId);
        return preferences.getInt("adImpMaxCnt", 2);
    }

    /**
     * 保存信息
     *
     * @param slotName 广告位名称
     * @param json     json
     */
    public void saveConfig(final String slotName, final JSONObject json) {
        // Every key is written on each call, so a field missing from this JSON replaces any
        // earlier stored value with its default rather than keeping it; json must not be null.
        SharedPreferences.Editor editor = getPrefs(slotName).edit();
        // optString turns the field into a string, and a null from IntParser selects the default:
        // "rclStgy" absent stores 0, while "adImpMaxCnt":"5" stores 5.
        Integer recallStrategy = IntParser.parseInteger(json.optString("rclStgy"));
        editor.putInt("rclStgy", recallStrategy != null ? recallStrategy : 0);
        Integer recmdStrategy = IntParser.parseInteger(json.optString("rcmdStgy"));
        editor.putInt("rcmdStgy", recmdStrategy != null ? recmdStrategy : 0);
        Integer undupAdTime = IntParser.parseInteger(json.optString("undupAdTm"));
        editor.putInt("undupAdTm", undupAdTime != null ? undupAdTime : 1);
        Integer adImpMaxCn = IntParser.parseInteger(json.optString("adImpMaxCnt"));
        editor.putInt("adImpMaxCnt", adImpMaxCn != null ? adImpMaxCn : 2);
        Integer enblAdFdb = IntParser.parseInteger(json.optString("enblAdFdb"));
        editor.putInt("enblAdFdb", enblAdFdb != null ? enblAdFdb : 1);
        // The list is stored as a raw string; the "2,3" default applies only when the key is
        // absent or null.
        String remdTkActList = json.optString("remdTkActList", "2,3");
        editor.putString("remdTkActList", remdTkActList);
        Integer adRelRank = IntParser.parseInteger(json.optString("adRelRank"));
        editor.putInt("adRelRank", adRelRank != null ? adRelRank : 0);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the getters see the new values immediately.
        editor.apply();
    }

    /**
     * 获取资源相关性
     *
     * @param adSlotId 广告位
     * @return 相关性
     */
    public int getAdRelRank(String adSlotId) {
        SharedPreferences preferences = getPrefs(adSlotId);
        return preferences.getInt("adRelRank", 0);
    }

    /**
     * 获取广告反馈属性
     *
     * @param adSlotId 广告位
     * @return 属性
     */
    public int getEnableAdFeedback(String adSlotId) {
        SharedPreferences preferences = getPrefs(adSlotId);
        return preferences.getInt("enblAdFdb", 1);
    }

    /**
     * 获取文件偏好
     *
     * @param slotId 广告位
     * @return 文件偏好
     */
    public final SharedPreferences getPrefs(String slotId) {
        // The slot id becomes part of the file name, so each distinct id gets its own preferences
        // file.
        String prefName = "hiad_rec_slot_cfg_" + slotId;
        return appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * 获取配置的广告位召回策略
     *
     * @param adSlotId 广告位
     * @return 策略值
     */
    public int getRecallStrategy(String adSlotId) {
        SharedPreferences preferences = getPrefs(adSlotId);
        return preferences.getInt("rclStgy", 0);
    }

    /**
     * 从缓存读取媒体方的推荐策略枚举值，
     *
     * @param adSlotId 广告位
     * @return 推荐策略枚举值
     */
    public int getRecommendStrategy(String adSlotId) {
        SharedPreferences preferences = getPrefs(adSlotId);
        return preferences.getInt("rcmdStgy", 0);
    }

    /**
     * 获取不可多次展示时间
     *
     * @param adSlotId 广告位
     * @return 不可多次展示时间
     */
    public int getUndupAdTime(String adSlotId) {
        SharedPreferences preferences = getPrefs(adSlotId);
        return preferences.getInt("undupAdTm", 1);
    }
}
