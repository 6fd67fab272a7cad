/*
 * Declares one callback that receives an ImageView to update.
 */
package unnamed;

import android.widget.ImageView;

public interface ImageViewUpdater {
    void update(ImageView imageView);
}
