package unnamed;

import android.graphics.drawable.Drawable;

/**
 * An overlay that drawables are added to and removed from (a view's overlay, see OverlayWrapper).
 */
public interface DrawableOverlay {
    void addDrawable(Drawable drawable);

    void removeDrawable(Drawable drawable);
}
