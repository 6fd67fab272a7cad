/*
 * Callbacks that report a view being scaled, moved vertically, or scaled and translated.
 */
package unnamed;

import android.view.View;

public interface ViewTransformListener {
    void onViewScaled(View view, float scale);

    void onViewTransformed(View view, float scale, float x, float y, boolean animate);

    void onViewMoved(View view, float dy);
}
