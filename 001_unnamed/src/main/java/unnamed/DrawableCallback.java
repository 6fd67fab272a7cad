/*
 * Notifies a listener with the Drawable involved at a start and at an end.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
    void onDrawableStart(Drawable drawable);

    void onDrawableEnd(Drawable drawable);
}
