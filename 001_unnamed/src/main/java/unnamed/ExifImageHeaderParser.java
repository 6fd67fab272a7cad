/*
 * Gives Glide an orientation value read through ExifInterface, and reports every image type as
 * unknown. The ByteBuffer overload wraps the buffer as a stream and reuses the stream path, so
 * both orientation methods behave alike. The array pool argument is accepted but not used.
 */
package unnamed;

import androidx.exifinterface.media.ExifInterface;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.ByteBufferUtil;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ExifImageHeaderParser implements ImageHeaderParser {
    @Override
    public int getOrientation(InputStream inputStream, ArrayPool arrayPool) throws IOException {
        ExifInterface exifReader = new ExifInterface(inputStream);
        int orientation = exifReader.getAttributeInt("Orientation", 1);
        // A missing Orientation tag yields the default 1; a stored value of 0 is returned as -1.
        return orientation == 0 ? -1 : orientation;
    }

    @Override
    public ImageType getType(ByteBuffer byteBuffer) {
        return ImageType.UNKNOWN;
    }

    @Override
    public ImageType getType(InputStream inputStream) {
        return ImageType.UNKNOWN;
    }

    @Override
    public int getOrientation(ByteBuffer byteBuffer, ArrayPool arrayPool) throws IOException {
        return getOrientation(ByteBufferUtil.toStream(byteBuffer), arrayPool);
    }
}
