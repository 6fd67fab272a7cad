package unnamed;

import android.view.View;
import android.widget.ImageView;

/**
 * The image view a thumbnail goes to, with the tag (its row position) that tells whether the view
 * still shows the same row when the thumbnail arrives.
 */
public class ImageViewProvider implements TaggedViewProvider {
    private final ImageView imageView;

    public ImageViewProvider(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public View getView() {
        return imageView;
    }

    @Override
    public Object getTag() {
        return imageView == null ? null : imageView.getTag();
    }
}
