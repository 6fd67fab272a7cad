/*
 * Caches resources keyed by a model plus a width and height, on top of Glide's LruCache. Lookup
 * keys come from a shared pool guarded by a lock, so get borrows a key and returns it at once. put
 * hands its key to the cache, which returns it to the pool only when the entry is evicted. Model
 * must be non-null, because equals and hashCode call its methods.
 */
package unnamed;

import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;

import java.util.Queue;

/**
 * A class for storing and retrieving resources corresponding to models with a given width and
 * height.
 *
 * @param <A> The type of the model.
 * @param <B> The type of the resource.
 */
public class ModelSizeCache<A, B> {
    public final LruCache<CacheKey<A>, B> cache;

    public ModelSizeCache(long size) {
        // onItemEvicted returns the evicted entry's key to the shared pool, so a key stored by put
        // is reused only after its entry leaves the cache.
        cache =
                new LruCache<CacheKey<A>, B>(size) {
                    @Override
                    public void onItemEvicted(CacheKey<A> key, B value) {
                        key.recycle();
                    }
                };
    }

    public B get(A model, int width, int height) {
        // The borrowed key exists only to probe the map. It is recycled right after the lookup,
        // whether or not a value was found.
        CacheKey<A> key = CacheKey.obtain(model, width, height);
        B result = cache.get(key);
        key.recycle();
        return result;
    }

    public void put(A model, int width, int height, B value) {
        // This key is not recycled here, because the cache now holds it as the entry's key.
        CacheKey<A> key = CacheKey.obtain(model, width, height);
        cache.put(key, value);
    }

    public static final class CacheKey<A> {
        /**
         * Shared by every cache instance and every type argument, so each poll and offer happens
         * inside synchronized (pool).
         */
        public static final Queue<CacheKey<?>> pool = Util.createQueue(0);
        public int width;
        public int height;
        public A model;

        @SuppressWarnings("unchecked")
        public static <A> CacheKey<A> obtain(A model, int width, int height) {
            CacheKey<A> cacheKey;
            synchronized (pool) {
                cacheKey = (CacheKey<A>) pool.poll();
            }
            // An empty pool simply creates a new key, so the pool has no upper bound on keys
            // created.
            if (cacheKey == null) {
                cacheKey = new CacheKey<>();
            }
            cacheKey.init(model, width, height);
            return cacheKey;
        }

        public final void init(A model, int width, int height) {
            this.model = model;
            this.width = width;
            this.height = height;
        }

        public void recycle() {
            synchronized (pool) {
                pool.offer(this);
            }
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof CacheKey) {
                CacheKey<?> other = (CacheKey<?>) o;
                // Keys are equal only when width, height and model all match. For example, (m,
                // 100, 200) differs from (m, 200, 100).
                return width == other.width && height == other.height && model.equals(other.model);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // This is the usual 31-multiplier combination: for height 2, width 3, the result is
            // (31·2 + 3)·31 + model.hashCode(), which is 2015 + model.hashCode().
            int result = height;
            result = 31 * result + width;
            result = 31 * result + model.hashCode();
            return result;
        }
    }
}
