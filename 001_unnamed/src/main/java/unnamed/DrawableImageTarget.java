/*
 * ImageView target that shows each delivered Drawable by handing it to setImageDrawable on the
 * wrapped view.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class DrawableImageTarget extends AnimatableImageTarget<Drawable> {
    public DrawableImageTarget(ImageView view) {
        super(view);
    }

    @Override
    public void setResourceInternal(Drawable drawable) {
        this.view.setImageDrawable(drawable);
    }
}
