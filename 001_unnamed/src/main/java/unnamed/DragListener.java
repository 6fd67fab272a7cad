package unnamed;

import android.view.View;

/**
 * Receives a SwipeDismissHandler's drag progress (0 to 1 of the view's height) and the end of the
 * gesture: dismissed, or put back.
 */
public interface DragListener {
    void onDrag(View view, float progress, float deltaX, float deltaY, boolean isDown);

    void onDismiss(View view, float progress);

    void onRestore(View view, float progress);
}
