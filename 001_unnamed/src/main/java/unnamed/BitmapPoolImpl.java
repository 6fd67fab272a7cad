/*
 * Pools nothing: put recycles the bitmap at once, get and getDirty allocate a new bitmap of the
 * requested size and config on each call, and trimming or clearing does nothing.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapPoolImpl implements BitmapPool {
    @Override
    public void trimMemory(int level) {}

    @Override
    public void put(Bitmap bitmap) {
        bitmap.recycle();
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void clearMemory(){}

    @Override
    public Bitmap getDirty(int width, int height, Bitmap.Config config) {
        return this.get(width, height, config);
    }
}
