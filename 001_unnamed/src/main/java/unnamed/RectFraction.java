package unnamed;

import android.graphics.RectF;

/**
 * Computes a factor relative to a rectangle.
 */
public interface RectFraction {

    /**
     * Compute a value based on the given bounds
     *
     * @param bounds Bounds.
     * @return A factor, based on the bounds.
     */
    float computeFraction(RectF bounds);
}
