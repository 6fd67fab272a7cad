/*
 * A popup surface that reports whether it is showing, takes a background, and shows at a given
 * position and size.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface PopupHost {
    boolean isShowing();

    void setBackgroundDrawable(Drawable drawable);

    void showAt(int x, int y, int width, int height);
}
