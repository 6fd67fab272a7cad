/*
 * Turns a point in a list or recycler view into an ItemPosition: the item's adapter position and
 * its child view, or -1 and null when no item lies under the point.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Finds the list item under a point (in the list's own coordinates).
 */
public class ListPositionUtils {
    public static ItemPosition getListItemPosition(AbsListView listView, int x, int y) {
        int position = listView.pointToPosition(x, y);
        if (position == AbsListView.INVALID_POSITION) {
            return new ItemPosition(-1, null);
        }
        // getChildAt counts only visible children, so the adapter position is shifted by the first
        // visible one; position 12 with first visible 10 gives child 2.
        return new ItemPosition(position, listView.getChildAt(position - listView.getFirstVisiblePosition()));
    }

    public static ItemPosition getRecyclerItemPosition(RecyclerView recyclerView, int x, int y) {
        View child = recyclerView.findChildViewUnder(x, y);
        if (child == null) {
            return new ItemPosition(-1, null);
        }
        return new ItemPosition(recyclerView.getChildAdapterPosition(child), child);
    }
}
