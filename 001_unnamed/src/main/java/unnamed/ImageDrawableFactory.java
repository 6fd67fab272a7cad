/*
 * Picks an ImageDrawableBase implementation by platform level. From API 21, create returns a
 * RoundedCornerDrawable; below that it returns a LegacyImageDrawable, which places its bitmap
 * through GravityUtil.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;

public final class ImageDrawableFactory
{
    public static ImageDrawableBase create( Resources res, Bitmap bitmap )
    {
        int version = Build.VERSION.SDK_INT;
        if ( version >= 21 )
        {
            return new RoundedCornerDrawable( res, bitmap );
        }
        return new LegacyImageDrawable( res, bitmap );
    }

    public static class LegacyImageDrawable extends ImageDrawableBase
    {
        public LegacyImageDrawable( Resources res, Bitmap bitmap )
        {
            super( res, bitmap );
        }

        @Override
        public void applyGravity( int gravity, int width, int height, Rect inRect, Rect outRect )
        {
            // Placement is left entirely to GravityUtil, with a fixed last argument of 0.
            GravityUtil.applyGravity( gravity, width, height, inRect, outRect, 0 );
        }
    }
}
