/*
 * Adapts a decoder that produces Bitmaps into one that produces BitmapDrawables. Both the support
 * check and the decoding are delegated to the wrapped bitmap decoder. The decoded bitmap resource
 * is then wrapped with the Resources, so the drawable is built lazily.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.util.Preconditions;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class BitmapDrawableDecoder<DataType>
  implements ResourceDecoder<DataType, BitmapDrawable>
{
  public final ResourceDecoder<DataType, Bitmap> bitmapDecoder;
  public final Resources resources;
  
  public BitmapDrawableDecoder(Resources resources, ResourceDecoder<DataType, Bitmap> bitmapDecoder)
  {
    // Both dependencies are checked for null at construction, so handles and decode can use them
    // without further checks.
    Preconditions.checkNotNull(resources);
    this.resources = resources;
    Preconditions.checkNotNull(bitmapDecoder);
    this.bitmapDecoder = bitmapDecoder;
  }
  
  @Override
  public boolean handles(DataType data, Options options)
    throws IOException
  {
    return bitmapDecoder.handles(data, options);
  }
  
  @Override
  public Resource<BitmapDrawable> decode(DataType data, int width, int height, Options options)
    throws IOException
  {
    Resource<Bitmap> bitmapResource = bitmapDecoder.decode(data, width, height, options);
    return LazyBitmapDrawableResource.obtain(resources, bitmapResource);
  }
}
