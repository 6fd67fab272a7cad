/*
 * Decodes android.resource URIs to Bitmaps in two steps. The wrapped ResourceDrawableDecoder loads
 * a Drawable at the requested size, then DrawableBitmapFactory.convert turns it into a Bitmap
 * using the bitmap pool. handles accepts only that scheme, so decode is meant for URIs that have
 * passed it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.load.resource.drawable.ResourceDrawableDecoder;

public class UriResourceBitmapLoader
    implements ResourceDecoder<Uri, Bitmap>
{

    public final ResourceDrawableDecoder resourceDecoder;
    public final BitmapPool bitmapPool;

    public UriResourceBitmapLoader(ResourceDrawableDecoder resourcedrawabledecoder, BitmapPool bitmappool)
    {
        resourceDecoder = resourcedrawabledecoder;
        bitmapPool = bitmappool;
    }

    @Override
    public LoadResult<Bitmap> decode(Uri uri, int i, int j, LoadOptions loadoptions)
    {
        LoadResult<Drawable> loadresult = resourceDecoder.decode(uri, i, j, loadoptions);
        if(loadresult == null)
        {
            // No drawable means no result, so null is passed on instead of converting.
            return null;
        } else
        {
            Drawable drawable = loadresult.get();
            return DrawableBitmapFactory.convert(bitmapPool, drawable, i, j);
        }
    }

    @Override
    public boolean handles(Uri uri, LoadOptions loadoptions)
    {
        return "android.resource".equals(uri.getScheme());
    }
}
