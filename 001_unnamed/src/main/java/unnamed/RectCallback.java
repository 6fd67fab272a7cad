package unnamed;

import android.graphics.RectF;

/**
 * RectCallback Processing
 */
public interface RectCallback {
    /**
     * The rf is ready
     *
     * @param rect Indicates the RectF.
     */
    void onRectReady(RectF rect);
}
