package unnamed;

import android.graphics.Bitmap;

/**
 * Returns the input bitmap unchanged, ignoring the requested size and the options. a() accepts
 * every bitmap.
 */
public final class BitmapResourceDecoder implements xd2<Bitmap, Bitmap> {
    public static final class PassThroughBitmapResource implements qd2<Bitmap> {
        public final Bitmap bitmap;

        public PassThroughBitmapResource(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * Does nothing, so releasing this resource never recycles the wrapped bitmap.
         */
        @Override
        public void a() {
        }

        @Override
        public Bitmap get() {
            return this.bitmap;
        }

        @Override
        public Class<Bitmap> c() {
            return Bitmap.class;
        }

        @Override
        public int getSize() {
            return ql3.h(this.bitmap);
        }
    }

    @Override
    public qd2<Bitmap> b(Bitmap bitmap, int i, int i2, bv1 loadOptions) {
        return new PassThroughBitmapResource(bitmap);
    }

    @Override
    public boolean a(Bitmap bitmap, bv1 loadOptions) {
        return true;
    }
}
