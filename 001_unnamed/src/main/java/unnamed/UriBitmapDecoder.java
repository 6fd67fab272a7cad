/*
 * Turns android.resource URIs into bitmap resources. handles accepts only that scheme, and decode
 * has Glide's drawable decoder load the drawable at the requested size. DrawableBitmapUtils then
 * converts it to a bitmap, drawing on the given bitmap pool.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.load.resource.drawable.ResourceDrawableDecoder;

public class UriBitmapDecoder implements ResourceDecoder<Uri, Bitmap> {
    public final ResourceDrawableDecoder drawableDecoder;
    public final BitmapPool              bitmapPool;

    public UriBitmapDecoder(ResourceDrawableDecoder resourceDrawableDecoder, BitmapPool bitmapPool) {
        this.drawableDecoder = resourceDrawableDecoder;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public boolean handles(Uri uri, DecodeOptions options) {
        // With the constant as the receiver, a URI with no scheme returns false rather than
        // throwing.
        return "android.resource".equals(uri.getScheme());
    }

    @Override
    public Resource<Bitmap> decode(Uri source, int width, int height, DecodeOptions options) {
        Resource<Drawable> drawableResource = this.drawableDecoder.decode(source, width, height, options);
        // A null drawable result is returned as null, with no conversion attempted.
        if (drawableResource == null) {
            return null;
        }
        return DrawableBitmapUtils.toBitmapResource(this.bitmapPool, drawableResource.get(), width, height);
    }
}
