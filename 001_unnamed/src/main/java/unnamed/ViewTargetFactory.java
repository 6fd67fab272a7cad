package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ViewTargetFactory {
    /**
     * Accepts exactly Bitmap or any Drawable subtype; other classes throw
     * IllegalArgumentException. The casts to the generic type are unchecked.
     */
    public <Z> ImageTarget2<ImageView, Z> createTarget(ImageView view, Class<Z> clazz) {
        if (Bitmap.class.equals(clazz)) {
            return (ImageTarget2<ImageView, Z>) new BitmapImageTarget(view);
        } else if (Drawable.class.isAssignableFrom(clazz)) {
            return (ImageTarget2<ImageView, Z>) new ImageViewDrawableTarget(view);
        } else {
            throw new IllegalArgumentException("Unhandled class: " + clazz + ", try .as*(Class).transcode(ResourceTranscoder)");
        }
    }
}
