/*
 * Contract for turning a Resource into another for a given target width and height. Because it
 * extends Key, each transformation is also a Key.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

import android.content.Context;

public interface ResourceTransformation<T> extends Key {

    /**
     * Transforms the given resource.
     *
     * @param context A context.
     * @param resource The resource to transform.
     * @param outWidth The target width.
     * @param outHeight The target height.
     * @return The transformed resource.
     */
    public abstract Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight);
}
