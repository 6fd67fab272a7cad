package unnamed;

import java.util.HashMap;

/**
 * Process-wide map from key to holder. A key keeps the same holder until remove() is called for
 * it.
 */
public final class CacheManager {
    public static CacheManager instance;
    public HashMap<String, ResourceHolder> cache =
            new HashMap<>();

    public static synchronized CacheManager getInstance() {
        CacheManager cacheManager;
        synchronized (CacheManager.class) {
            if (instance == null) {
                instance = new CacheManager();
            }
            cacheManager = instance;
        }
        return cacheManager;
    }

    /** The upload items kept by local id in TaskCache (those parked without a target path). */
    public static java.util.Map<Object, Object> getUploadItemMap() {
        return TaskCache.getInstance().cache;
    }

    /**
     * Text flags by key, apart from the holders: a net-disk thumbnail's file id maps to "false"
     * once its thumbnail is in place, and a path to "true" when it has none to show.
     */
    public final java.util.Map<String, String> flags = new java.util.concurrent.ConcurrentHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            flags.put(key, value);
        }
    }

    public String get(String key) {
        return key == null ? null : flags.get(key);
    }

    public void remove(String key) {
        if (key == null) {
            return;
        }
        // The holder leaves the map before teardown, so a later getOrCreate for this key builds a
        // fresh one.
        ResourceHolder holder;
        synchronized (this) {
            holder = cache.remove(key);
        }
        if (holder != null) {
            holder.cancel();
            holder.clear();
            holder.release();
        }
    }

    /** Drops the holder of one key (a cloud file id before its original image is fetched again). */
    public static void clearCache(String key) {
        getInstance().remove(key);
    }

    public synchronized ResourceHolder getOrCreate(String key) {
        // Null keys are never stored, and the caller gets null.
        if (key == null) {
            return null;
        }
        ResourceHolder holder = null;
        if (!cache.containsKey(key)) {
            ResourceHolder resourceHolder = new ResourceHolder();
            cache.put(key, resourceHolder);
            holder = resourceHolder;
        } else {
            holder = cache.get(key);
        }
        return holder;
    }

    /** Tears down every holder, as remove() does for one key. */
    public synchronized void clear() {
        for (String key : new java.util.ArrayList<>(cache.keySet())) {
            remove(key);
        }
    }

    /** The local folder of the cloud drive: its downloads, caches and unpacked files. */
    public static String getCloudRootPath() {
        return Constants.USE_CLOUD_DRIVE ? Constants.STORAGE_ROOT + "/CloudDrive" : "/Huawei/CloudDrive";
    }

    public static boolean isCloudEnabled() {
        return DrivePaths.isEnabled();
    }

    public static boolean isCloudPath(String path) {
        return isCloudEnabled() && path != null && path.startsWith(getCloudRootPath());
    }
}
