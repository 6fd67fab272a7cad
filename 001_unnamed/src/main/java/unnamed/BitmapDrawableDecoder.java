package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

/**
 * Wraps a bitmap decoder so its output comes back as a BitmapDrawable bound to the given
 * resources. handles() defers entirely to the wrapped decoder.
 */
public class BitmapDrawableDecoder<DataType>
  implements ResourceDecoder<DataType, BitmapDrawable>
{
  public final ResourceDecoder<DataType, Bitmap> bitmapDecoder;
  public final Resources resources;
  
  public BitmapDrawableDecoder(Resources resources, ResourceDecoder<DataType, Bitmap> bitmapDecoder)
  {
    // Checked at construction so a missing argument surfaces here rather than on first decode.
    Checks.checkNotNull(resources);
    this.resources = resources;
    Checks.checkNotNull(bitmapDecoder);
    this.bitmapDecoder = bitmapDecoder;
  }
  
  @Override
  public boolean handles(DataType data, DecodeOptions options)
    throws IOException
  {
    return bitmapDecoder.handles(data, options);
  }
  
  @Override
  public Resource2<BitmapDrawable> decode(DataType data, int width, int height, DecodeOptions options)
    throws IOException
  {
    Resource2<Bitmap> bitmapResource = bitmapDecoder.decode(data, width, height, options);
    return BitmapDrawableResources.obtain(resources, bitmapResource);
  }
}
