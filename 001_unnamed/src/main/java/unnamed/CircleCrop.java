package unnamed;

import android.graphics.Bitmap;

import java.security.MessageDigest;

/**
 * Every instance is interchangeable. equals, hashCode and the digest all derive from one fixed ID,
 * so changing ID changes all three together.
 */
public class CircleCrop extends oo {
    private static final String ID = "com.bumptech.glide.load.resource.bitmap.CircleCrop.1";
    public static final byte[] ID_BYTES = ID.getBytes(ik.a);

    @Override
    public Bitmap a(nm pool, Bitmap toTransform,
                    int outWidth, int outHeight) {
        return jp.c(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleCrop;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void a(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
