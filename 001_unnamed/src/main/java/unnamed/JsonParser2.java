package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one value of a JSON object given as text. Text that is not a JSON object, or a missing
 * key, gives "" for strings (a nested object or array comes back as its JSON text), 0 for
 * numbers and null for arrays.
 */
public class JsonParser2 {
    private static final String TAG = "JsonParser2";

    private static JSONObject parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            FilesLogger.w(TAG, "not a json object: " + e.getMessage());
            return null;
        }
    }

    public static String getJsonString(String json, String key) {
        JSONObject object = parse(json);
        return object == null ? "" : object.optString(key, "");
    }

    public static int getJsonInt(String json, String key) {
        JSONObject object = parse(json);
        return object == null ? 0 : object.optInt(key, 0);
    }

    public static JSONArray getJsonArray(String json, String key) {
        JSONObject object = parse(json);
        return object == null ? null : object.optJSONArray(key);
    }

    public static String getString(String json, String key) {
        return getJsonString(json, key);
    }

    public static int getInt(String json, String key) {
        return getJsonInt(json, key);
    }

    public static long getLong(String json, String key) {
        JSONObject object = parse(json);
        return object == null ? 0L : object.optLong(key, 0L);
    }
}
