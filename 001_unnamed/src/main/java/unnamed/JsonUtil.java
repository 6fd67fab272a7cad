package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON object helpers that return null or do nothing instead of throwing.
 */
public final class JsonUtil {
    private JsonUtil() {
    }

    public static JSONObject parse(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getString(JSONObject json, String key) {
        return json == null || json.isNull(key) ? null : json.optString(key, null);
    }

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            FilesLogger.w("JsonUtil", "put " + key + " failed");
        }
    }
}
