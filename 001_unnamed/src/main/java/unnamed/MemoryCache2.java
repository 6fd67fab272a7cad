package unnamed;

/**
 * Keyed store of Resource2 entries, with a listener for removed resources.
 */
public interface MemoryCache2 {

    void clearMemory();

    public interface ResourceRemovedListener {
        void onResourceRemoved(Resource2<?> resource);
    }

    Resource2<?> put(CacheKey key, Resource2<?> resource);

    Resource2<?> remove(CacheKey key);

    void setResourceRemovedListener(ResourceRemovedListener resourceRemovedListener);

    void trimMemory(int i);
}
