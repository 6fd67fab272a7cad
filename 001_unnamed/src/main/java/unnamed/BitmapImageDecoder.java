/*
 * Decodes an ImageDecoder source into a Bitmap for Glide, accepting every source. Glide's header
 * listener chooses the decoded size from the requested width, height and options. The bitmap is
 * wrapped in a resource tied to a pool adapter.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.util.Log;

import java.io.IOException;

public final class BitmapImageDecoder implements ResourceDecoder<ImageDecoder.Source, Bitmap> {
    /**
     * Each returned BitmapResource is given this pool and hands its bitmap back to it when
     * released.
     */
    public final BitmapPool bitmapPool = new BitmapPoolAdapter();

    @Override
    public boolean handles(ImageDecoder.Source source, Options options) throws IOException {
        return true;
    }

    @Override
    public Resource<Bitmap> decode(ImageDecoder.Source source, int width, int height, Options options) throws IOException {
        Bitmap bitmap = ImageDecoder.decodeBitmap(source, new DefaultOnHeaderDecodedListener(width, height, options));
        // Level 2 is Log.VERBOSE, so the size message is only built when verbose logging is
        // enabled for this tag.
        if (Log.isLoggable("BitmapImageDecoder", 2)) {
            Log.v("BitmapImageDecoder", "Decoded [" + bitmap.getWidth() + "x" + bitmap.getHeight() + "] for [" + width + "x" + height + "]");
        }
        return new BitmapResource(bitmap, this.bitmapPool);
    }
}
