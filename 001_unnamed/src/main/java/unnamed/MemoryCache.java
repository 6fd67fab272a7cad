/*
 * Declares an in-memory cache with typed lookups by int key, eviction and clearing.
 */
package unnamed;

public interface MemoryCache {
    <T> void put(T key);

    <T> T get(int cacheKey, Class<T> classType);

    <T> T find(int cacheKey, Class<T> classType);

    void evict(int cacheKey);

    void clearMemory();
}
