/*
 * Draws a dragged or swiped RecyclerView item by moving it with translation and, while the gesture
 * is active, raising its elevation above every other child. clearView puts the saved elevation
 * back and resets the translation. The original elevation is kept in the view's tag under
 * item_touch_helper_previous_elevation, which both marks that the raise is done and holds the
 * value to restore.
 */
package unnamed;

import androidx.core.view.ViewCompat;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.R;
import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchElevation implements ItemTouchUi {

    public static final ItemTouchUi INSTANCE = new ItemTouchElevation();

    /**
     * Skips the item itself so its own raised elevation doesn't feed into the result; with no
     * other children the result is 0.
     */
    public static float findMaxElevation(RecyclerView recyclerView, View itemView) {
        final int count = recyclerView.getChildCount();
        float max = 0;
        for (int i = 0; i < count; i++) {
            final View child = recyclerView.getChildAt(i);
            if (child == itemView) {
                continue;
            }
            final float elevation = ViewCompat.getElevation(child);
            if (elevation > max) {
                max = elevation;
            }
        }
        return max;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView, View itemView,
                              float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (isCurrentlyActive) {
            Object originalElevation = itemView.getTag(R.id.item_touch_helper_previous_elevation);
            // Only the first active draw saves the elevation and raises it. Later draws find the
            // tag and keep the elevation, so it doesn't climb by one each frame.
            if (originalElevation == null) {
                originalElevation = ViewCompat.getElevation(itemView);
                final float newElevation = findMaxElevation(recyclerView, itemView) + 1;
                ViewCompat.setElevation(itemView, newElevation);
                itemView.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
            }
        }
        itemView.setTranslationX(dX);
        itemView.setTranslationY(dY);
    }

    @Override
    public void clearView(View view) {
        final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
        if (tag instanceof Float) {
            ViewCompat.setElevation(view, (Float) tag);
        }
        view.setTag(R.id.item_touch_helper_previous_elevation, null);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }

    @Override
    public void onSelected(View view) {
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView, View itemView, float dX, float dY, int actionState, boolean isCurrentlyActive) {
    }
}
