/*
 * Wraps any non-null object as a Glide cache key and rejects null at construction. Equality and
 * hash follow the wrapped object, while the disk cache key is built from the bytes of its toString
 * in Key's CHARSET. Two equal objects whose toString output differs therefore map to different
 * disk entries.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

/**
 * A simple {@link Key} implementation that uses the {@link Object#equals(Object)},
 * {@link Object#hashCode()}, and {@link Object#toString} methods of the given object.
 */
public final class ObjectKey implements Key {

    public final Object object;

    public ObjectKey(Object object) {
        Preconditions.checkNotNull(object);
        this.object = object;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(object.toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{"
                + "object=" + object
                + '}';
    }
}
