/*
 * Adapts a View's ViewOverlay to DrawableOverlay, fetching the overlay once at construction and
 * forwarding each add and remove to it unchanged.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOverlay;

public class OverlayWrapper implements DrawableOverlay {
  public final ViewOverlay overlay;

  public OverlayWrapper(View target) {
    this.overlay = target.getOverlay();
  }

  @Override
  public void addDrawable(Drawable drawable) {
    overlay.add(drawable);
  }

  @Override
  public void removeDrawable(Drawable drawable) {
    overlay.remove(drawable);
  }
}
