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

    /** The string under key in the JSON object text json; null when it is not JSON or has none. */
    public static String getJsonString(String json, String key) {
        JSONObject object = parse(json);
        return object == null ? null : object.optString(key, null);
    }

    /** The array under key in the JSON object text json; null when it is not JSON or has none. */
    public static org.json.JSONArray getJsonArray(String json, String key) {
        JSONObject object = parse(json);
        return object == null ? null : object.optJSONArray(key);
    }

    public static String getString(String json, String key) {
        return getJsonString(json, key);
    }

    /** The int under key in the JSON object text json; 0 when it is not JSON or has none. */
    public static int getInt(String json, String key) {
        JSONObject object = parse(json);
        return object == null ? 0 : object.optInt(key);
    }

    /**
     * The text of the value under key when text is a JSON object that has it; otherwise text
     * itself (the value already stands alone).
     */
    public static String getAttributeValue(String text, String key) {
        JSONObject object = parse(text);
        if (object == null || !object.has(key)) {
            return text;
        }
        return object.optString(key, null);
    }

    /** The number under key in the JSON object text json; 0 when it is not JSON or has none. */
    public static long parseLength(String json, String key) {
        JSONObject object = parse(json);
        return object == null ? 0L : object.optLong(key, 0L);
    }
}
