package unnamed;

/**
 * A file waiting in MediaCategoryProvider's cache until its upload row is written.
 */
public class FileCacheItem {
}
