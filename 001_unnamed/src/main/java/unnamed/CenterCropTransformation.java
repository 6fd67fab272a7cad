package unnamed;

import android.graphics.Bitmap;

import java.security.MessageDigest;

/**
 * Stateless: all instances are equal, and equals, hashCode and the digest share one fixed id
 * string, so cache keys match.
 */
public class CenterCropTransformation extends oo {
  public static final byte[] ID_BYTES =
      "com.bumptech.glide.load.resource.bitmap.CenterCrop".getBytes(CacheKey.CHARSET);

  @Override
  public Bitmap a(nm pool, Bitmap toTransform, int outWidth, int outHeight) {
    return CenterCropper.centerCrop(pool, toTransform, outWidth, outHeight);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof CenterCropTransformation;
  }

  @Override
  public int hashCode() {
    return "com.bumptech.glide.load.resource.bitmap.CenterCrop".hashCode();
  }

  @Override
  public void a(MessageDigest messageDigest) {
    messageDigest.update(ID_BYTES);
  }
}
