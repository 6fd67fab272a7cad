/*
 * Callback base whose drawable ready and released hooks default to no-ops.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class DrawableListener {

    public  void onDrawableReady(Drawable drawable) {

    }

    public void onDrawableReleased(Drawable drawable) {

    }
}
