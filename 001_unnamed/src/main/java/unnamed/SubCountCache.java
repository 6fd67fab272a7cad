package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The number of items in each cloud folder, by local id, as SubCountLoadTask last counted it.
 */
public final class SubCountCache {
    private static final ConcurrentHashMap<Integer, Integer> COUNTS = new ConcurrentHashMap<>();

    private SubCountCache() {
    }

    public static Integer getSubCount(int localId) {
        return COUNTS.get(localId);
    }

    public static void putSubCount(int localId, int count) {
        COUNTS.put(localId, count);
    }
}
