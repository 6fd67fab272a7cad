/*
 * Bitmap drawable whose outline is a rounded rectangle that matches its drawn area.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.Gravity;

public class RoundedCornerDrawable extends ImageDrawableBase {
    public RoundedCornerDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }

    @Override
    public void applyGravity(int gravity, int width, int height, Rect inputBounds, Rect outputBounds) {
        // Layout direction 0 is left-to-right, so start and end gravities resolve as left and
        // right.
        Gravity.apply(gravity, width, height, inputBounds, outputBounds, 0);
    }

    @Override
    public void getOutline(Outline outline) {
        // Refreshes dstRect first, so the outline uses the current bounds.
        updateDstRect();
        outline.setRoundRect(dstRect, getCornerRadius());
    }
}
