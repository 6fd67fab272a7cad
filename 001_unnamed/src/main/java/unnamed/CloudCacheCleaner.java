package unnamed;

/**
 * Called when the server no longer has a file that this app still lists (HTTP 404 while signed
 * in): the in-memory cloud file cache (path to cloud file) is dropped, so the next listing reads
 * the files again instead of asking for the missing one.
 */
public final class CloudCacheCleaner {
    private static final CloudCacheCleaner INSTANCE = new CloudCacheCleaner();

    private CloudCacheCleaner() {
    }

    public static CloudCacheCleaner getInstance() {
        return INSTANCE;
    }

    public void clearCache() {
        java.util.HashMap<String, CloudFileInfo> cacheMap = AppUtils.getCacheMap();
        if (cacheMap != null) {
            synchronized (cacheMap) {
                cacheMap.clear();
            }
        }
    }
}
