/*
 * Keeps a process-wide map from string keys to string lists; every read and write holds the one
 * LOCK.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class StringListCache {
    public static final byte[] LOCK = new byte[0];
    public static Map<String, List<String>> cache = new HashMap<>();

    public static List<String> get(String key) {
        synchronized (LOCK) {
            // An empty key or an empty map gives null; a key stored with a null list also gives
            // null.
            if (TextUtils.isEmpty(key) || CollectionUtil.isEmpty(cache.keySet())) {
                return null;
            } else {
                return cache.containsKey(key) ? cache.get(key) : null;
            }
        }
    }

    public static void put(String key, List<String> value) {
        synchronized (LOCK) {
            // Empty keys are ignored; an existing key has its list replaced, and the list
            // reference is stored as given.
            if (TextUtils.isEmpty(key)) {
                return;
            }
            cache.put(key, value);
        }
    }
}
