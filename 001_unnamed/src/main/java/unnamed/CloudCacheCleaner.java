package unnamed;

/**
 * Called when the server no longer has a file that the local cloud tables list (HTTP 404 while
 * signed in): the local cloud data is cleared so the next sync rebuilds it from the server.
 */
public final class CloudCacheCleaner {
    private static final CloudCacheCleaner INSTANCE = new CloudCacheCleaner();

    private CloudCacheCleaner() {
    }

    public static CloudCacheCleaner getInstance() {
        return INSTANCE;
    }

    public void clearCache() {
        CloudCacheUtil.clearCloudDiskCache();
    }
}
