/*
 * Glide bitmap transformation that delegates to TransformationUtils.fitCenter, and whose equality,
 * hash and disk cache key all derive from one fixed id string, so every instance is
 * interchangeable for caching.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Bitmap transformation identified by Glide's FitCenter id.
 */
public class FitCenter extends BitmapTransformation {

    /**
     * Id used for the hash code and the message digest.
     */
    private static final String ID = "com.bumptech.glide.load.resource.bitmap.FitCenter";

    /**
     * Encoded once with Glide's key charset so each digest update feeds identical bytes.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // Any FitCenter equals any other, matching the shared hash code.
        if (o instanceof FitCenter) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
