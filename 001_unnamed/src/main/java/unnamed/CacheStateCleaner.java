package unnamed;

/**
 * Drops the in-memory transfer state (download tasks by file id, upload items, the path and
 * string maps) before the cloud tables are cleared, so no stale entry outlives its row.
 */
public final class CacheStateCleaner {
    private CacheStateCleaner() {
    }

    public static void clear() {
        CacheRefresher.getDownloadTasks().clear();
        CacheRefresher.getUploadItems().clear();
        CacheRefresher.getStringMap().clear();
        synchronized (CacheRefresher.class) {
            CacheRefresher.pathList.clear();
        }
        CacheRefresher.getConcurrentMap().clear();
    }
}
