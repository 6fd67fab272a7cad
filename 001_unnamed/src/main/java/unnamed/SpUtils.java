package unnamed;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * String lists kept in SharedPreferences under one key, such as the ids of banners the user
 * no longer sees.
 */
public final class SpUtils {
    private SpUtils() {
    }

    /** Adds value to the list under key, once. */
    public static void putString(SharedPreferences sp, String key, String value) {
        if (sp == null || key == null || value == null) {
            return;
        }
        ArrayList<String> list = getStringList(sp, key);
        if (!list.contains(value)) {
            list.add(value);
            sp.edit().putString(key, new JSONArray(list).toString()).apply();
        }
    }

    public static ArrayList<String> getStringList(SharedPreferences sp, String key) {
        ArrayList<String> list = new ArrayList<>();
        String stored = sp == null ? null : sp.getString(key, null);
        if (stored == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            FilesLogger.e("SpUtils", "stored list unreadable: " + key);
        }
        return list;
    }
}
