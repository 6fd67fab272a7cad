/*
 * Contract for a view whose background drawable, padding and translation can be read or changed,
 * along with its enabled and hidden state.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface BackgroundDelegate {
    View getView();

    boolean isEnabled();

    boolean isHidden();

    Drawable getBackgroundDrawable();

    void setDrawable(Drawable drawable);

    void setPadding(int left, int top, int right, int bottom);

    void setTranslation(int translationX, int translationY);
}
