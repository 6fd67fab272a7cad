package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;

/**
 * A {@link ok} for {@link BitmapDrawable}s that hands their bitmaps
 * to an underlying {@link ok} for {@link android.graphics.Bitmap}s.
 */
public class BitmapDrawableEncoder implements ok<BitmapDrawable> {
  public final nm bitmapPool;
  public final ok<Bitmap> bitmapEncoder;

  public BitmapDrawableEncoder(nm bitmapPool,
      ok<Bitmap> encoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapEncoder = encoder;
  }

  @Override
  public boolean a(em<BitmapDrawable> data, File file, lk options) {
    BitmapDrawable drawable = data.get();
    // Only the drawable's bitmap is written; it is wrapped with the pool so the bitmap encoder can
    // take it as a resource.
    em<Bitmap> bitmapResource = new no(drawable.getBitmap(), bitmapPool);
    return bitmapEncoder.a(bitmapResource, file, options);
  }

  @Override
  public ek a(lk options) {
    return bitmapEncoder.a(options);
  }
}
