/*
 * Host that reports whether it is active and takes a background drawable and insets.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface BackgroundHost {
    boolean isActive();

    void setBackgroundDrawable(Drawable drawable);

    void setInsets(int left, int top, int right, int bottom);
}
