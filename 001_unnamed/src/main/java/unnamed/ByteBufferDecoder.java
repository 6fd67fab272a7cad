/*
 * Decodes a ByteBuffer into a Bitmap. It wraps the buffer as an ImageDecoder source and passes
 * that source, with the requested size and options, to a BitmapDecoder. handles accepts every
 * buffer, so this decoder never declines one.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class ByteBufferDecoder implements ResourceDecoder<ByteBuffer, Bitmap> {
    public final BitmapDecoder decoder = new BitmapDecoder();

    @Override
    public LoadResult<Bitmap> decode(ByteBuffer source, int width, int height, LoadOptions options) throws IOException {
        ImageDecoder.Source decodeSource = ImageDecoder.createSource(source);
        return decoder.decode(decodeSource, width, height, options);
    }

    @Override
    public boolean handles(ByteBuffer source, LoadOptions options) throws IOException {
        return true;
    }
}
