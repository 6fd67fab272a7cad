package unnamed;

import android.view.DragEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Scrolling of a list while a drag rests on one of its rows: within the last eighth of the
 * list's height the list moves down by one step.
 */
public final class DragScrollHelper {
    private static final int STEP = 40;

    private DragScrollHelper() {
    }

    public static int computeScrollDistance(View row, DragEvent event) {
        ViewParent parent = row.getParent();
        if (!(parent instanceof View)) {
            return 0;
        }
        int height = ((View) parent).getHeight();
        float y = row.getTop() + event.getY();
        return y > height - height / 8 ? STEP : 0;
    }
}
