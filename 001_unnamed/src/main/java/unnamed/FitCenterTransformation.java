/*
 * Glide bitmap transformation that scales a bitmap to fit, centered, within the requested size
 * through TransformationUtils.fitCenter. All instances are equal, share one constant hash code and
 * write the same fixed id bytes into the disk cache key, so cached results are shared across
 * instances.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class FitCenterTransformation extends BitmapTransformation {
    public static final byte[] idBytes;

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(idBytes);
    }

    @Override
    public Bitmap transform(BitmapPool bitmapPool, Bitmap toTransform,
                               int outWidth, int outHeight) {
        return TransformationUtils.fitCenter(bitmapPool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FitCenterTransformation;
    }

    @Override
    public int hashCode() {
        return 1572326941;
    }

    static {
        // Encoded with Key.CHARSET so the cache key bytes stay stable.
        idBytes = "com.bumptech.glide.load.resource.bitmap.FitCenter"
                .getBytes(Key.CHARSET);
    }
}
