/*
 * Adapts a view's overlay to oo3: a adds a drawable to the overlay and b removes it. The overlay
 * is fetched once, at construction.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOverlay;

public class ViewOverlayWrapper implements oo3 {

    public final ViewOverlay overlay;

    public ViewOverlayWrapper(View view) {
        overlay = view.getOverlay();
    }

    @Override
    public void a(Drawable drawable) {
        overlay.add(drawable);
    }

    @Override
    public void b(Drawable drawable) {
        overlay.remove(drawable);
    }
}
