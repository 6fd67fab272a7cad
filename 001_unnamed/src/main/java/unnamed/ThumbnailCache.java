package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * In-memory thumbnails of files, keyed by the file path and size (and whether the thumbnail is the
 * large LCD one), so that a changed file is decoded again.
 */
public final class ThumbnailCache {

    public static volatile ThumbnailCache instance;

    public final DrawableMemoryCache memoryCache = new DrawableMemoryCache(20 * 1024 * 1024);

    public static ThumbnailCache getInstance() {
        if (instance == null) {
            synchronized (ThumbnailCache.class) {
                if (instance == null) {
                    instance = new ThumbnailCache();
                }
            }
        }
        return instance;
    }

    public static String key(String path, long size, boolean lcd) {
        return path == null ? null : path + "_" + size + (lcd ? "_lcd" : "");
    }

    public BitmapDrawable getDrawable(String path, long size, boolean lcd) {
        return memoryCache.getDrawable(key(path, size, lcd));
    }

    public void putBitmap(Bitmap bitmap, String path, long size, boolean lcd) {
        String key = key(path, size, lcd);
        if (bitmap != null && key != null) {
            memoryCache.put(key, new BitmapDrawable(Resources.getSystem(), bitmap));
        }
    }
}
