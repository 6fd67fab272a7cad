package unnamed;

/**
 * Turns a cached resource, or a raw value under a key, into a Resource2.
 */
public interface ResourceTransformer
{

    public abstract <T> Resource2 transformResource(CacheKey cachekey, Resource2 resource2);

    public abstract <T> Resource2 transformValue(CacheKey cachekey, T t);
}
