package unnamed;

import android.view.View;

/**
 * The list item under a point: its adapter position (-1 for none) and its item view (null for none).
 */
public class ItemPosition {
    public final int position;
    public final View view;

    public ItemPosition(int position, View view) {
        this.position = position;
        this.view = view;
    }
}
