/*
 * Decodes a ByteBuffer into a Bitmap for Glide by wrapping the buffer as a platform ImageDecoder
 * source and passing it, with the requested size and options, to a BitmapImageDecoder.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class ByteBufferBitmapDecoder implements ResourceDecoder<ByteBuffer, Bitmap> {
    public final BitmapImageDecoder decoder = new BitmapImageDecoder();

    @Override
    public boolean handles(ByteBuffer source, Options options) throws IOException {
        // Claims every buffer, so data that cannot be read shows up only as a failure inside
        // decode.
        return true;
    }

    @Override
    public Resource<Bitmap> decode(ByteBuffer source, int width, int height, Options options) throws IOException {
        ImageDecoder.Source createSource = ImageDecoder.createSource(source);
        return this.decoder.decode(createSource, width, height, options);
    }
}
