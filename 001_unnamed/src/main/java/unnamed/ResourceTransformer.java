package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

/**
 * Turns a cached resource, or a raw value under a key, into a Resource.
 */
public interface ResourceTransformer
{

    public abstract <T> Resource transformResource(Key cachekey, Resource resource2);

    public abstract <T> Resource transformValue(Key cachekey, T t);
}
