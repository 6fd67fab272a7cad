/*
 * Runs a Bitmap transformation on a Drawable resource. The drawable is converted to a pooled
 * Bitmap and the wrapped transformation runs on it. A changed result is wrapped back as a
 * BitmapDrawable resource. Equality, hashCode and the disk cache key all defer to the wrapped
 * transformation, so two instances with the same inner transformation are equal whatever their
 * throwIfUnconvertible flag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

import java.security.MessageDigest;

public class DrawableTransformation implements Transformation<Drawable> {

    public final boolean throwIfUnconvertible;

    public final Transformation<Bitmap> wrapped;

    public DrawableTransformation(Transformation<Bitmap> transformation, boolean throwIfUnconvertible) {
        this.wrapped = transformation;
        this.throwIfUnconvertible = throwIfUnconvertible;
    }

    @Override
    public LoadResult<Drawable> transform(Context context, LoadResult<Drawable> loadResult, int width, int height) {
        BitmapPool bitmapPool = Glide.c(context).f();
        Drawable drawable = loadResult.get();
        LoadResult<Bitmap> bitmapResult = DrawableBitmapConverter.convert(bitmapPool, drawable, width, height);
        if (bitmapResult != null) {
            LoadResult<Bitmap> transformedResult = this.wrapped.transform(context, bitmapResult, width, height);
            // The same resource coming back means nothing changed. The temporary bitmap result is
            // recycled and the original drawable result is returned untouched.
            if (!transformedResult.equals(bitmapResult)) {
                return toDrawableResource(context, transformedResult);
            }
            transformedResult.recycle();
            return loadResult;
        } else if (!this.throwIfUnconvertible) {
            return loadResult;
        } else {
            throw new IllegalArgumentException("Unable to convert " + drawable + " to a Bitmap");
        }
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        this.wrapped.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DrawableTransformation) {
            return this.wrapped.equals(((DrawableTransformation) obj).wrapped);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.wrapped.hashCode();
    }

    public final LoadResult<Drawable> toDrawableResource(Context context, LoadResult<Bitmap> loadResult) {
        return (LoadResult<Drawable>) (LoadResult) BitmapDrawableResources.obtain(context.getResources(), loadResult);
    }

    public Transformation<BitmapDrawable> asBitmapDrawable() {
        // The same object seen through a narrower generic type; nothing is converted.
        return (Transformation<BitmapDrawable>) (Transformation) this;
    }
}
