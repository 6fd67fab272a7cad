/*
 * Wraps one non-null Drawable as a load result, handing out fresh copies from its constant state
 * and warming the bitmap before it is drawn.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public abstract class DrawableResource<T extends Drawable> implements LoadResult<T>, Initializable {
    public final T drawable;

    public DrawableResource(T drawable) {
        this.drawable = (T) Preconditions.checkNotNull(drawable);
    }

    @Override
    public final T get() {
        // Each call builds a new drawable so callers don't share mutable state such as bounds or
        // alpha; a drawable without constant state is returned as the shared instance itself.
        Drawable.ConstantState constantState = this.drawable.getConstantState();
        if (constantState == null) {
            return this.drawable;
        }
        return (T) constantState.newDrawable();
    }

    @Override
    public void prepare() {
        // Only bitmap-backed and FrameDrawable drawables are prepared; any other kind is left as
        // it is.
        if (this.drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) this.drawable).getBitmap().prepareToDraw();
        } else if (this.drawable instanceof FrameDrawable) {
            ((FrameDrawable) this.drawable).getFrameBitmap().prepareToDraw();
        }
    }
}
