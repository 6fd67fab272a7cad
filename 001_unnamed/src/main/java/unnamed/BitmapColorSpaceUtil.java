/*
 * Writes the given color space into a BitmapFactory.Options, so decodes that use those options
 * prefer it.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

public final class BitmapColorSpaceUtil {
    public static void setInPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }
}
