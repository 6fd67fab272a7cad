package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one member of a JSON object given as text, such as the "error" object of a server reply
 * and its "errorDetail" list. Text that is no JSON object, or lacks the member, gives "", 0 or
 * null; nothing is thrown.
 */
public final class JsonParser2 {
    private static final String TAG = "JsonParser2";

    private JsonParser2() {
    }

    private static JSONObject parse(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            FilesLogger.w(TAG, "not a json object: " + e.getMessage());
            return null;
        }
    }

    /** The member as text (an object or list as its JSON text), or "". */
    public static String getJsonString(String json, String key) {
        JSONObject object = parse(json);
        if (object == null || !object.has(key) || object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }

    public static String getString(String json, String key) {
        return getJsonString(json, key);
    }

    public static int getJsonInt(String json, String key) {
        JSONObject object = parse(json);
        return object == null ? 0 : object.optInt(key, 0);
    }

    public static int getInt(String json, String key) {
        return getJsonInt(json, key);
    }

    public static long getLong(String json, String key) {
        JSONObject object = parse(json);
        return object == null ? 0L : object.optLong(key, 0L);
    }

    public static JSONArray getJsonArray(String json, String key) {
        JSONObject object = parse(json);
        return object == null ? null : object.optJSONArray(key);
    }
}
