/*
 * Contract for a pool that hands out bitmaps of a given width, height and config, takes them back,
 * and trims or clears its memory.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapPool
{

    public abstract void clearMemory();

    public abstract Bitmap get(int i, int j, android.graphics.Bitmap.Config config);

    public abstract Bitmap getDirty(int i, int j, android.graphics.Bitmap.Config config);

    public abstract void put(Bitmap bitmap);

    public abstract void trimMemory(int i);
}
