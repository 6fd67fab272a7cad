package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

/**
 * Keyed store of Resource entries, with a listener for removed resources.
 */
public interface MemoryCache2 {

    void clearMemory();

    public interface ResourceRemovedListener {
        void onResourceRemoved(Resource<?> resource);
    }

    Resource<?> put(Key key, Resource<?> resource);

    Resource<?> remove(Key key);

    void setResourceRemovedListener(ResourceRemovedListener resourceRemovedListener);

    void trimMemory(int i);
}
