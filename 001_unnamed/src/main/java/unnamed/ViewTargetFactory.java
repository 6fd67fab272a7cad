/*
 * Chooses the Glide view target for a resource class: BitmapImageViewTarget for Bitmap,
 * DrawableImageViewTarget for Drawable types, and an IllegalArgumentException for anything else.
 */
package unnamed;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ViewTargetFactory {
    public <Z> ViewTarget<ImageView, Z> createTarget(ImageView view, Class<Z> clazz) {
        // Bitmap is compared exactly, whereas the Drawable branch accepts any subclass, for
        // example BitmapDrawable.
        if (Bitmap.class.equals(clazz)) {
            return (ViewTarget<ImageView, Z>) new BitmapImageViewTarget(view);
        } else if (Drawable.class.isAssignableFrom(clazz)) {
            return (ViewTarget<ImageView, Z>) new DrawableImageViewTarget(view);
        } else {
            throw new IllegalArgumentException("Unhandled class: " + clazz + ", try .as*(Class).transcode(ResourceTranscoder)");
        }
    }
}
