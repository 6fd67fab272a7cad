/*
 * Converts a drawable held in a LoadResult into bytes by dispatching on its runtime type. A
 * BitmapDrawable's bitmap is wrapped in a BitmapLoadResult tied to the bitmap pool and passed to
 * the bitmap transcoder. A drawable that is also a BitmapProvider goes to the GIF transcoder, with
 * the same result object reinterpreted. Any other drawable yields null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * A {@link ResourceTransformation} that converts (potentially animated) {@link
 * android.graphics.drawable.Drawable}s into byte arrays.
 */
public final class DrawableBytesTranscoder implements ResourceTransformation<Drawable, byte[]> {
    public final BitmapPool bitmapPool;
    public final ResourceTransformation<Bitmap, byte[]> bitmapTranscoder;
    public final ResourceTransformation<BitmapProvider, byte[]> gifTranscoder;

    public DrawableBytesTranscoder(BitmapPool bitmapPool,
        ResourceTransformation<Bitmap, byte[]> bitmapTranscoder,
        ResourceTransformation<BitmapProvider, byte[]> gifTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    @Override
    public LoadResult<byte[]> transcode(LoadResult<Drawable> resource, LoadOptions options) {
        Drawable drawable = resource.get();
        // The BitmapDrawable test runs first, so a drawable that matches both types takes the
        // bitmap path.
        if (drawable instanceof BitmapDrawable) {
            return bitmapTranscoder.transcode(
                BitmapLoadResult.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
        } else if (drawable instanceof BitmapProvider) {
            return gifTranscoder.transcode(castToGifResource(resource), options);
        }
        // Callers receive null for unsupported drawable types and must handle it.
        return null;
    }

    /**
     * Reinterprets the result through a raw-type cast, and nothing checks the type argument at
     * runtime. It is correct only because transcode calls it after confirming that the drawable is
     * a BitmapProvider.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static LoadResult<BitmapProvider> castToGifResource(
        LoadResult<Drawable> toTranscode) {
        return (LoadResult<BitmapProvider>) (LoadResult) toTranscode;
    }
}
