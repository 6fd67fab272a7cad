package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * In-memory drawables by key, bounded by the bytes of their bitmaps; the least recently used go
 * first when the bound is passed.
 */
public class DrawableMemoryCache extends LruCache<String, BitmapDrawable> {
    public DrawableMemoryCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, BitmapDrawable value) {
        Bitmap bitmap = value.getBitmap();
        return bitmap == null ? 1 : Math.max(1, bitmap.getByteCount());
    }

    public BitmapDrawable getDrawable(String key) {
        return key == null ? null : get(key);
    }
}
