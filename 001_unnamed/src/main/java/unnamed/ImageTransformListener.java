/*
 * Callback taking an ImageView and an x and y float value.
 */
package unnamed;

import android.widget.ImageView;

public interface ImageTransformListener {

    public void onTransform(ImageView view, float x, float y);
}
