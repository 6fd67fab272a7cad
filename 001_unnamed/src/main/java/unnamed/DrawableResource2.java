/*
 * Adapts a Drawable to the load-result type: create yields null for a null drawable, recycle
 * releases nothing, and size is estimated at four bytes per intrinsic pixel.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * 管理Drawable资源
 */
public final class DrawableResource2 extends DrawableResource<Drawable>{
    public DrawableResource2(Drawable drawable) {
        super(drawable);
    }

    public static LoadResult<Drawable> create(Drawable drawable){
        return drawable != null ? new DrawableResource2(drawable) : null;
    }

    @Override
    public void recycle() {

    }


    @Override
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) drawable.getClass();
    }

    @Override
    public int getSize() {
        // Example: 100×50 gives 20000; a zero or negative product becomes 1.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }
}
