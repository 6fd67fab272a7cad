package unnamed;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The bookmarks in memory, keyed by path lowercased with the default locale, so a path matches
 * whatever its case. Keys may be removed while the key set is being iterated.
 */
public class BookMarkCache<V> {
    private final ConcurrentHashMap<String, V> items = new ConcurrentHashMap<>();

    public BookMarkCache() {
    }

    public BookMarkCache(BookMarkCache<V> other) {
        items.putAll(other.items);
    }

    public V get(String path) {
        return path == null ? null : items.get(key(path));
    }

    public void put(String path, V value) {
        if (path != null && value != null) {
            items.put(key(path), value);
        }
    }

    public V remove(String path) {
        return path == null ? null : items.remove(key(path));
    }

    public Set<String> keys() {
        return items.keySet();
    }

    private static String key(String path) {
        return path.toLowerCase(Locale.getDefault());
    }
}
