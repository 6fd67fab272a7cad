package unnamed;

/**
 * Holder type of the utility classes' CacheItem fields and parameters.
 */
public class CacheItem {
}
