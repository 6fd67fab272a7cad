/*
 * Runs the wrapped pk<Bitmap> b on a drawable by converting it through xo.a with the nm from
 * jj.a(context).c(), then wraps a changed bitmap em back into a drawable em through ep.a. When
 * conversion returns null, c decides between throwing IllegalArgumentException and returning the
 * input unchanged. a(MessageDigest), equals and hashCode all depend on b alone.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.security.MessageDigest;

/** Applies a bitmap transformation to drawables that can be converted to bitmaps. */
public class yo implements pk<Drawable> {
    public final pk<Bitmap> b;
    public final boolean c;

    public yo(pk<Bitmap> transformation, boolean required) {
        b = transformation;
        this.c = required;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public em<Drawable> a(Context context, em<Drawable> resource,
                                        int outWidth, int outHeight) {
        nm bitmapPool = jj.a(context).c();
        Drawable drawable = resource.get();
        em<Bitmap> bitmapResource = xo.a(
            bitmapPool,
            drawable,
            outWidth,
            outHeight);
        if (bitmapResource == null) {
            if (this.c) {
                throw new IllegalArgumentException(
                    "Unable to convert " + drawable + " to a Bitmap");
            } else {
                return resource;
            }
        }

        em<Bitmap> result = b.a(context,
            bitmapResource,
            outWidth,
            outHeight);
        // If b returns an em equal to the one it got, a() is called on that em and the caller's
        // original resource comes back instead.
        if (!result.equals(bitmapResource)) {
            return a(context, result);
        }
        result.a();
        return resource;
    }

    /**
     * Returns this transformation typed for {@link android.graphics.drawable.BitmapDrawable}s.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public pk<BitmapDrawable> a() {
        // The cast through Object compiles because generic types are erased; the same object is
        // returned.
        return (pk<BitmapDrawable>) (Object) this;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public final em<Drawable> a(Context context, em<Bitmap> bitmapResource) {
        return (em<Drawable>) (em) ep.a(context.getResources(), bitmapResource);
    }

    @Override
    public void a(MessageDigest digest) {
        b.a(digest);
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof yo) {
            yo that = (yo) other;
            // c is not compared, so instances differing only in c are equal.
            return b.equals(that.b);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return b.hashCode();
    }
}
