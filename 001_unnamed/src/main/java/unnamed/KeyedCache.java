/*
 * Holds one process-wide HashMap from CacheKey to CacheValue behind a static instance, with get,
 * put and remove passing straight through to it.
 */
package unnamed;

import java.util.HashMap;

public final class KeyedCache {
    public static KeyedCache instance = new KeyedCache();

    public HashMap<CacheKey, CacheValue> cache = new HashMap<>();

    public static KeyedCache getInstance() {
        return instance;
    }

    public CacheValue get(CacheKey key) {
        return cache.get(key);
    }

    public void put(CacheKey key, CacheValue value) {
        cache.put(key, value);
    }

    public void remove(CacheKey key) {
        cache.remove(key);
    }
}
