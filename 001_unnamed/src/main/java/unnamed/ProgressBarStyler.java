/*
 * Restyles a ProgressBar from its XML attributes. applyStyle reads the indeterminate and progress
 * drawables, and any bitmap images inside them become rounded shapes filled by a horizontally
 * repeating bitmap. convertToTiled does this recursively through wrappers and layer lists, and
 * wraps progress layers in a ClipDrawable so the bar's level reveals them from the left.
 * convertAnimation rebuilds frame animations, converting each frame the same way. The first bitmap
 * met during these conversions is kept in tileBitmap; the styler is built with the bar, then
 * applyStyle is called.
 */
package unnamed;

import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.drawable.WrappedDrawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

public class ProgressBarStyler {
    public final ProgressBar progressBar;
    public Bitmap tileBitmap;
    /**
     * Order matters: indexes 0 and 1 of this array are what applyStyle reads with getDrawable(0)
     * and getDrawable(1).
     */
    public static final int[] STYLE_ATTRS = {
        android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable,
    };

    public ProgressBarStyler(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public final Shape createRoundRectShape() {
        // Eight radii, an x and y pair for each corner, all 5 pixels. The null inset and inner
        // radii make a solid rounded rectangle.
        float[] corners =
                new float[] {5f, 5f, 5f, 5f, 5f, 5f, 5f, 5f};
        return new RoundRectShape(corners, null, null);
    }

    public void applyStyle(AttributeSet set, int defStyleAttr) {
        TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(
                progressBar.getContext(),
                set,
                STYLE_ATTRS,
                defStyleAttr,
                0);
        Drawable indeterminate = typedArray.getDrawable(0);
        if (indeterminate != null) {
            // This is converted before the progress drawable, so a bitmap in the indeterminate
            // frames is the one that ends up in tileBitmap.
            progressBar.setIndeterminateDrawable(convertAnimation(indeterminate));
        }
        Drawable progress = typedArray.getDrawable(1);
        if (progress != null) {
            // false at the top level; inside a layer list the clip choice is made per layer from
            // its id.
            progressBar.setProgressDrawable(convertToTiled(progress, false));
        }
        // Recycled only after both drawables are read, since the array cannot be used once
        // recycled.
        typedArray.recycle();
    }

    /**
     * Walks wrappers and layers recursively. Only BitmapDrawables are replaced; every other type
     * is returned as is. A WrappedDrawable is changed in place rather than copied.
     */
    public final Drawable convertToTiled(Drawable drawable, boolean useClip) {
        if (drawable instanceof WrappedDrawable) {
            WrappedDrawable wrd = (WrappedDrawable)drawable;
            Drawable inner = wrd.getWrappedDrawable();
            if (inner != null) {
                wrd.setWrappedDrawable(convertToTiled(inner, useClip));
            }
        } else {
            if (drawable instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) drawable;
                int layerCount = layerDrawable.getNumberOfLayers();
                Drawable[] layers = new Drawable[layerCount];
                for (int i = 0; i < layerCount; i++) {
                    // Layers with the progress or secondary progress id are clipped so their level
                    // controls how much shows, while other layers are drawn whole. The useClip
                    // passed into this call is not used for layers.
                    int id = layerDrawable.getId(i);
                    layers[i] = convertToTiled(layerDrawable.getDrawable(i),
                            id == android.R.id.progress || id == android.R.id.secondaryProgress);
                }
                LayerDrawable newLayerDrawable = new LayerDrawable(layers);
                for (int i = 0; i < layerCount; i++) {
                    // Copies the ids over because ProgressBar looks up its progress layers by
                    // these ids in the new LayerDrawable.
                    newLayerDrawable.setId(i, layerDrawable.getId(i));
                }
                return newLayerDrawable;
            } else if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap tileBitmap2 = bitmapDrawable.getBitmap();
                // Only the first bitmap is kept; later ones are still converted but do not replace
                // it.
                if (this.tileBitmap == null) {
                    this.tileBitmap = tileBitmap2;
                }
                ShapeDrawable shapeDrawable = new ShapeDrawable(createRoundRectShape());
                // Repeats the bitmap along x and stretches its edge pixels along y.
                BitmapShader bitmapShader = new BitmapShader(tileBitmap2,
                        Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
                shapeDrawable.getPaint().setShader(bitmapShader);
                shapeDrawable.getPaint().setColorFilter(bitmapDrawable.getPaint().getColorFilter());
                // A ClipDrawable with LEFT gravity and HORIZONTAL orientation shows a part from
                // the left that grows with its level, from 0 to 10000.
                return useClip ? new ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL)
                        : shapeDrawable;
            }
        }
        return drawable;
    }

    public final Drawable convertAnimation(Drawable drawable) {
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            int frames = animationDrawable.getNumberOfFrames();
            AnimationDrawable newAnimation = new AnimationDrawable();
            newAnimation.setOneShot(animationDrawable.isOneShot());
            for (int i = 0; i < frames; i++) {
                Drawable frame = convertToTiled(animationDrawable.getFrame(i), true);
                // 10000 is the full level, so a clip-wrapped frame draws whole instead of nothing
                // at the default level of 0.
                frame.setLevel(10000);
                newAnimation.addFrame(frame, animationDrawable.getDuration(i));
            }
            newAnimation.setLevel(10000);
            drawable = newAnimation;
        }
        return drawable;
    }

    public Bitmap getTileBitmap() {
        return tileBitmap;
    }
}
