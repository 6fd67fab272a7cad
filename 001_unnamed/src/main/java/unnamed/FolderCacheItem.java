package unnamed;

/**
 * A folder waiting in MediaCategoryProvider's cache until its upload rows are written.
 */
public class FolderCacheItem {
}
