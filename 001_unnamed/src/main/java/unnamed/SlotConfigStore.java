/*
 * Keeps per-slot integer settings in a SharedPreferences file named from the slot id, using a
 * context from DeviceStorageUtil.getProtectedContext. saveConfig parses a JSON object and writes
 * every key with a default, and the getters read back with the same defaults, so a slot never
 * saved returns those defaults. getOrCreate provides one shared instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class SlotConfigStore {

    /**
     * Zero-length array used only as the monitor that guards creation of the singleton.
     */
    public static final byte[] lock = new byte[0];
    public static SlotConfigStore sInstance;
    public Context mCtx;

    public SlotConfigStore(Context ctx) {
        this.mCtx = DeviceStorageUtil.getProtectedContext(ctx);
    }

    public static SlotConfigStore from(Context context) {
        return getOrCreate(context);
    }

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored.
     */
    public static SlotConfigStore getOrCreate(Context context) {
        synchronized (lock) {
            if (null == sInstance) {
                sInstance = new SlotConfigStore(context);
            }
            return sInstance;
        }
    }

    public int getAdImpMaxCnt(String slotId) {
        SharedPreferences prefs = getPrefs(slotId);
        return prefs.getInt("adImpMaxCnt", 2);
    }

    public int getRclStgy(String slotId) {
        SharedPreferences prefs = getPrefs(slotId);
        return prefs.getInt("rclStgy", 0);
    }

    public int getRcmdStgy(String slotId) {
        SharedPreferences prefs = getPrefs(slotId);
        return prefs.getInt("rcmdStgy", 0);
    }

    public int getUndupAdTm(String slotId) {
        SharedPreferences prefs = getPrefs(slotId);
        return prefs.getInt("undupAdTm", 1);
    }

    public int getEnblAdFdb(String slotId) {
        SharedPreferences prefs = getPrefs(slotId);
        return prefs.getInt("enblAdFdb", 1);
    }

    public final SharedPreferences getPrefs(String slotId) {
        // One file per slot; string concatenation turns a null slotId into the suffix "null".
        return mCtx.getSharedPreferences("hiad_rec_slot_cfg_" + slotId, Context.MODE_PRIVATE);
    }

    public void saveConfig(String slotId, JSONObject cfg) {
        // Each value is read as a string through optString and then parsed. When parseIntOrNull
        // yields null, the getter's default is stored, so an absent adImpMaxCnt is saved as 2.
        SharedPreferences.Editor editor = getPrefs(slotId).edit();

        Integer rclStgy = IntParser.parseIntOrNull(cfg.optString("rclStgy"));
        editor.putInt("rclStgy", null == rclStgy ? 0 : rclStgy);

        Integer rcmdStgy = IntParser.parseIntOrNull(cfg.optString("rcmdStgy"));
        editor.putInt("rcmdStgy", null == rcmdStgy ? 0 : rcmdStgy);

        Integer undupAdTm = IntParser.parseIntOrNull(cfg.optString("undupAdTm"));
        editor.putInt("undupAdTm", null == undupAdTm ? 1 : undupAdTm);

        Integer adImpMaxCnt = IntParser.parseIntOrNull(cfg.optString("adImpMaxCnt"));
        editor.putInt("adImpMaxCnt", null == adImpMaxCnt ? 2 :
                adImpMaxCnt);

        Integer enblAdFdb = IntParser.parseIntOrNull(cfg.optString("enblAdFdb"));
        editor.putInt("enblAdFdb", null == enblAdFdb ? 1 : enblAdFdb);

        // Kept as a string; the default "2,3" is used when the key is absent.
        editor.putString("remdTkActList", cfg.optString("remdTkActList",
                "2,3"));

        Integer adRelRank = IntParser.parseIntOrNull(cfg.optString("adRelRank"));
        editor.putInt("adRelRank", null == adRelRank ? 0 : adRelRank);

        // apply queues the write to disk without blocking, but the new values are visible to
        // readers in this process right away.
        editor.apply();
    }
}
