/*
 * Chains Glide transformations into one. transform feeds each transformation's output to the next
 * and returns the last result. updateDiskCacheKey feeds every transformation into the same digest
 * in list order. Equality and hash follow the list, so the order of the transformations affects
 * both the cache key and equality.
 */
package unnamed;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;

public class MultiTransformation<T> implements Transformation<T> {
    public final Collection<? extends Transformation<T>> transformations;

    @SafeVarargs
    public MultiTransformation(Transformation<T>... transformationList) {
        // An empty chain is rejected with IllegalArgumentException.
        if (transformationList.length == 0)
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        transformations = Arrays.asList(transformationList);
    }

    @Override
    public Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight) {
        Resource<T> previous = resource;

        for (Transformation<T> transformation : transformations) {
            Resource<T> transformed = transformation.transform(context, previous, outWidth, outHeight);
            // An intermediate result is recycled once it is superseded. The caller's input and a
            // result that a transformation returned unchanged are kept. Example: A gives r1 and B
            // gives r2; r1 is recycled after B runs, and resource never is.
            if (null != previous && !previous.equals(resource) && !previous.equals(transformed))
                previous.recycle();

            previous = transformed;
        }
        return previous;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest digest) {
        for (Transformation<T> transformation : transformations)
            transformation.updateDiskCacheKey(digest);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MultiTransformation) {
            MultiTransformation<?> multi = (MultiTransformation<?>) o;

            return transformations.equals(multi.transformations);
        } else return false;
    }

    @Override
    public int hashCode() {
        return transformations.hashCode();
    }
}
