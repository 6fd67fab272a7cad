package unnamed;

import android.graphics.Bitmap;

import java.security.MessageDigest;

public class FitCenterTransformation extends we {
    public static final byte[] idBytes;

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(idBytes);
    }

    @Override
    public Bitmap transform(re bitmapPool, Bitmap toTransform,
                               int outWidth, int outHeight) {
        return we3.f(bitmapPool, toTransform, outWidth, outHeight);
    }

    /**
     * All instances are equal and share one hash and one disk cache key, so their cached results
     * are interchangeable.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof FitCenterTransformation;
    }

    @Override
    public int hashCode() {
        return 1572326941;
    }

    static {
        // Changing these bytes changes the disk cache key, so earlier cached entries are no longer
        // found.
        idBytes = "com.bumptech.glide.load.resource.bitmap.FitCenter"
                .getBytes(w61.CHARSET);
    }
}
