/*
 * Adapts a Glide bitmap pool and an optional array pool to the provider that the GIF decoder uses
 * for its buffers. Bitmaps always go to and from the bitmap pool. Byte and int arrays come from
 * the array pool when one is set, and are otherwise allocated fresh.
 */
package unnamed;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import android.graphics.Bitmap;

public final class BitmapArrayPool implements GifDecoder.BitmapProvider {
    public final BitmapPool bitmapPool;
    public final ArrayPool arrayPool;

    public BitmapArrayPool(BitmapPool bitmapPool2, ArrayPool arrayPool2) {
        this.bitmapPool = bitmapPool2;
        this.arrayPool = arrayPool2;
    }

    @Override
    public Bitmap obtain(int width, int height, Bitmap.Config config) {
        return bitmapPool.get(width, height, config);
    }

    @Override
    public void release(Bitmap bitmap) {
        bitmapPool.put(bitmap);
    }

    @Override
    public byte[] obtainByteArray(int size) {
        // With no array pool, each call allocates a new array and the matching release does
        // nothing, so the array is left to the garbage collector.
        if (arrayPool == null) {
            return new byte[size];
        }
        return arrayPool.get(size, byte[].class);
    }

    @Override
    public void release(byte[] bytes) {
        if (arrayPool != null) {
            arrayPool.put(bytes);
        }
    }

    @Override
    public int[] obtainIntArray(int size) {
        if (arrayPool == null) {
            return new int[size];
        }
        return arrayPool.get(size, int[].class);
    }

    @Override
    public void release(int[] bytes) {
        if (arrayPool != null) {
            arrayPool.put(bytes);
        }
    }
}
