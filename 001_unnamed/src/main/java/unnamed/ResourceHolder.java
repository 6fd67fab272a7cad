package unnamed;

import java.util.HashMap;

/**
 * What CacheManager keeps for one key: the values loaded for it, and whether loading them was
 * called off. Removing the key cancels, clears and releases the holder.
 */
public class ResourceHolder {
    private final HashMap<String, Object> values = new HashMap<>();

    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public void clear() {
        synchronized (values) {
            values.clear();
        }
    }

    public void release() {
        clear();
        cancelled = true;
    }
}
