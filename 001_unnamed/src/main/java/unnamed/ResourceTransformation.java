/*
 * Contract for turning a Resource2 into another for a given target width and height. Because it
 * extends CacheKey, each transformation is also a CacheKey.
 */
package unnamed;

import android.content.Context;

public interface ResourceTransformation<T> extends CacheKey {

    /**
     * Transforms the given resource.
     *
     * @param context A context.
     * @param resource The resource to transform.
     * @param outWidth The target width.
     * @param outHeight The target height.
     * @return The transformed resource.
     */
    public abstract Resource2<T> transform(Context context, Resource2<T> resource, int outWidth, int outHeight);
}
