package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Files just deleted from the recently-deleted or search screen, kept per screen (the key is the
 * fragment's hash code).
 */
public class RecentCacheManager {
    private static final RecentCacheManager INSTANCE = new RecentCacheManager();

    private final ConcurrentHashMap<Integer, ArrayList<FileInfo2>> caches = new ConcurrentHashMap<>();

    public static RecentCacheManager getInstance() {
        return INSTANCE;
    }

    public void putCache(int key, ArrayList<FileInfo2> files) {
        caches.put(key, files);
    }
}
