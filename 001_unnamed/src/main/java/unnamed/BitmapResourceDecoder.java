/*
 * Wraps a Bitmap that is already decoded as a Glide Resource without changing it. decode ignores
 * the requested width, height and options, and handles accepts every input. So whatever Bitmap is
 * passed through the load comes back as is, and only its byte size is reported to Glide.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Util;

import android.graphics.Bitmap;

public final class BitmapResourceDecoder implements ResourceDecoder<Bitmap, Bitmap> {
    public static final class PassThroughBitmapResource implements Resource<Bitmap> {
        public final Bitmap bitmap;

        public PassThroughBitmapResource(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void recycle() {
        }

        @Override
        public Bitmap get() {
            return this.bitmap;
        }

        @Override
        public Class<Bitmap> getResourceClass() {
            return Bitmap.class;
        }

        @Override
        public int getSize() {
            return Util.getBitmapByteSize(this.bitmap);
        }
    }

    @Override
    public Resource<Bitmap> decode(Bitmap bitmap, int width, int height, Options loadOptions) {
        return new PassThroughBitmapResource(bitmap);
    }

    @Override
    public boolean handles(Bitmap bitmap, Options loadOptions) {
        return true;
    }
}
