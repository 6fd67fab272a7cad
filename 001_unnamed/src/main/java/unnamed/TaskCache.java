package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide map of task state by key: UploadManager keeps failed or re-numbered upload items
 * under their local id, the thumbnail task a "download failed" flag under a file id or path.
 */
public final class TaskCache {
    private static final TaskCache INSTANCE = new TaskCache();

    final ConcurrentHashMap<Object, Object> cache = new ConcurrentHashMap<>();

    private TaskCache() {
    }

    public static TaskCache getInstance() {
        return INSTANCE;
    }

    public void put(Object key, Object value) {
        if (key != null && value != null) {
            cache.put(key, value);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Object key) {
        return key == null ? null : (T) cache.get(key);
    }
}
