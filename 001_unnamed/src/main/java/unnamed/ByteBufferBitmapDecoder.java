package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Decodes a ByteBuffer through ImageDecoder. handles() accepts every buffer, so format errors only
 * show up in decode.
 */
public final class ByteBufferBitmapDecoder implements ResourceDecoder<ByteBuffer, Bitmap> {
    public final BitmapImageDecoder decoder = new BitmapImageDecoder();

    @Override
    public boolean handles(ByteBuffer source, DecodeOptions options) throws IOException {
        return true;
    }

    @Override
    public Resource2<Bitmap> decode(ByteBuffer source, int width, int height, DecodeOptions options) throws IOException {
        ImageDecoder.Source createSource = ImageDecoder.createSource(source);
        return this.decoder.decode(createSource, width, height, options);
    }
}
