/*
 * Encodes a BitmapDrawable by taking its Bitmap, wrapping it in a BitmapResource tied to the
 * stored pool, and passing that to the wrapped Bitmap encoder. Both the write and the reported
 * encode strategy come from that encoder, so this class adds no format of its own.
 */
package unnamed;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;

/**
 * A {@link ResourceEncoder} for {@link BitmapDrawable}s that hands their bitmaps
 * to an underlying {@link ResourceEncoder} for {@link android.graphics.Bitmap}s.
 */
public class BitmapDrawableEncoder implements ResourceEncoder<BitmapDrawable> {
  public final BitmapPool bitmapPool;
  public final ResourceEncoder<Bitmap> bitmapEncoder;

  public BitmapDrawableEncoder(BitmapPool bitmapPool,
      ResourceEncoder<Bitmap> encoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapEncoder = encoder;
  }

  @Override
  public boolean encode(Resource<BitmapDrawable> data, File file, Options options) {
    BitmapDrawable drawable = data.get();
    // The wrapper is built fresh on each call, and this method neither recycles it nor keeps a
    // reference after the delegate returns.
    Resource<Bitmap> bitmapResource = new BitmapResource(drawable.getBitmap(), bitmapPool);
    return bitmapEncoder.encode(bitmapResource, file, options);
  }

  @Override
  public EncodeStrategy getEncodeStrategy(Options options) {
    // Returning the delegate's strategy keeps the declared strategy consistent with how the bytes
    // are actually written.
    return bitmapEncoder.getEncodeStrategy(options);
  }
}
