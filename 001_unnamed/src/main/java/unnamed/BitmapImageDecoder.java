package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.util.Log;

import java.io.IOException;

public final class BitmapImageDecoder implements ResourceDecoder<ImageDecoder.Source, Bitmap> {
    public final BitmapPool bitmapPool = new BitmapPoolImpl();

    @Override
    public boolean handles(ImageDecoder.Source source, DecodeOptions options) throws IOException {
        // Accepts every source. A stream that cannot be decoded fails in decode instead.
        return true;
    }

    @Override
    public Resource2<Bitmap> decode(ImageDecoder.Source source, int width, int height, DecodeOptions options) throws IOException {
        Bitmap bitmap = ImageDecoder.decodeBitmap(source, new BitmapDecodeListener(width, height, options));
        // Logs only when the verbose level (2) is enabled for this tag.
        if (Log.isLoggable("BitmapImageDecoder", 2)) {
            Log.v("BitmapImageDecoder", "Decoded [" + bitmap.getWidth() + "x" + bitmap.getHeight() + "] for [" + width + "x" + height + "]");
        }
        // The bitmap is wrapped together with this decoder's own pool.
        return new BitmapResource(bitmap, this.bitmapPool);
    }
}
