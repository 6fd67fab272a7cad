/*
 * Adapts AutoScrollHelper to a ListView. Vertical scrolling is reported possible only while
 * content extends past the visible edge in the requested direction. Horizontal scrolling is always
 * refused, and scroll requests move the list by the vertical delta only.
 */
package unnamed;

import android.widget.ListView;
import androidx.core.widget.AutoScrollHelper;
import androidx.core.widget.ListViewCompat;

public class ListViewScrollHelper extends AutoScrollHelper {
    public final ListView listView;

    public ListViewScrollHelper(ListView view) {
        super(view);
        this.listView = view;
    }

    @Override
    public boolean canTargetScrollVertically(int direction) {
        int itemCount = this.listView.getCount();
        if (itemCount == 0) {
            return false;
        } else {
            int childCount = this.listView.getChildCount();
            int firstPosition = this.listView.getFirstVisiblePosition();
            if (direction > 0) {
                // Scrolling down is possible when items remain below the visible ones, or when the
                // last child's bottom sits past the view's height. For example, 20 items with
                // first visible 5 and 8 children gives 13 < 20, so the result is true.
                if (firstPosition + childCount < itemCount || this.listView.getChildAt(childCount - 1).getBottom() > this.listView.getHeight()) {
                    return true;
                }
            } else if (direction < 0 && (firstPosition > 0 || this.listView.getChildAt(0).getTop() < 0)) {
                // Scrolling up is possible when the first visible position is above 0, or when the
                // first child's top is cut off above the list.
                return true;
            }

            return false;
        }
    }

    @Override
    public boolean canTargetScrollHorizontally(int direction) {
        return false;
    }

    @Override
    public void scrollTargetBy(int dX, int dY) {
        // dX is dropped because horizontal scrolling is never reported possible.
        ListViewCompat.scrollListBy(this.listView, dY);
    }
}
