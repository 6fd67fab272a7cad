package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.common.splitmode.logic.common.TipsShower;

import java.util.function.Supplier;

/**
 * Add wheel support
 * 
 */
public class MotionWheelListener implements View.OnGenericMotionListener {
    public SelectionModel selection;

    /**
     * -1 until the first wheel event. Refreshed from the supplier on every scroll event.
     */
    public int storedPageSize = -1;

    public Context context;

    public Supplier<Integer> sizeSupplier;

    public View view;

    /**
     * Add wheel monitoring
     * 
     * @param context the current context
     * @param acount view to add watch
     * @param supplier get the contents ready to be displayed in the page to
     *            support specific content
     * @param selection2 the current selection
     */
    public MotionWheelListener(Context context, View acount, Supplier<Integer> supplier,
            SelectionModel selection2) {
        this.context = context;
        view = acount;
        this.sizeSupplier = supplier;
        this.selection = selection2;
    }

    /**
     * Gets the current number of item
     * 
     * @return Gets the current number of item
     */
    public int getItemCount() {
        if (view instanceof AbsListView) {
            AbsListView listView = (AbsListView) view;
            if (listView.getAdapter() != null) {
                return listView.getAdapter().getCount();
            }
        }
        return 0;
    }

    /**
     * Gets the first-shown item position count
     * 
     * @return Gets the first-shown item position count
     */
    public int getFirstVisiblePosition() {
        int type = 0;
        if (view instanceof AbsListView) {
            AbsListView listView = (AbsListView) view;
            type = listView.getFirstVisiblePosition();
        }
        return type;
    }

    public final ItemPosition getItemPositionAt(MotionEvent evt) {
        int x = (int) evt.getX();
        int y = (int) evt.getY();
        if (view instanceof AbsListView) {
            AbsListView listView = (AbsListView) view;
            return ListPositionUtils.getListItemPosition(listView, x, y);
        } else if (view instanceof RecyclerView) {

            return ListPositionUtils.getRecyclerItemPosition((RecyclerView) view, x, y);
        }
        return new ItemPosition(-1, null);
    }

    public final int getPageSize() {
        // Without a supplier the page size is 0, so wheel scrolling keeps the current position.
        return sizeSupplier != null ? sizeSupplier.get() : 0;
    }

    public final void scrollForward() {
        if (view instanceof AbsListView) {
            int position = getFirstVisiblePosition();
            if (view instanceof ListView) {
                ListView listView = (ListView) view;

                int targetPosition = position + storedPageSize;
                // Clamped to the last item index so the target never passes the end of the adapter.
                if (targetPosition > getItemCount() - 1) {
                    targetPosition = getItemCount() - 1;
                }
                listView.setSelection(targetPosition);
            } else if (view instanceof GridView) {
                GridView gridView = (GridView) view;
                int targetPosition = position + storedPageSize;
                if (targetPosition > getItemCount() - 1) {
                    targetPosition = getItemCount() - 1;
                }
                gridView.setSelectionFromTop(targetPosition, 0);
            }
        }
    }

    /**
     * Determines whether a row content is visible enough. The row content is
     * visible enough when at least half of its height lies below the top of
     * the scroll area
     * 
     * @param top distance between column head and screen top
     * @param height column header height
     * @return Determine whether the line content is visible enough
     */
    public final boolean isChildVisibleEnough(int top, int height) {
        // top is negative when the row is partly scrolled off. With height 100, top -40 gives 60 ≥
        // 50 (true), while top -60 gives 40 < 50 (false).
        if ((top + height) >= (height / 2)) {
            return true;
        }
        return false;
    }

    public final void scrollBackward() {
        if (view instanceof AbsListView) {
            int position = getFirstVisiblePosition();
            if (view instanceof ListView) {
                ListView listView = (ListView) view;

                int targetPosition = position - storedPageSize;
                if (targetPosition < 0) {
                    targetPosition = 0;
                }
                listView.setSelection(targetPosition);
            } else if (view instanceof GridView) {
                GridView gridView = (GridView) view;
                View child = gridView.getChildAt(0);
                if (child != null) {
                    int top = child.getTop();
                    int height = child.getHeight();
                    // If the first row is mostly hidden, it is shown in full instead of jumping a
                    // whole page back.
                    if (isChildVisibleEnough(top, height)) {
                        position -= storedPageSize;
                    }
                }
                if (position < 0) {
                    position = 0;
                }
                gridView.setSelectionFromTop(position, 0);
            }
        }
    }

    @Override
    public boolean onGenericMotion(View v, MotionEvent event) {
        // When the split flag is false, returning false leaves the event to default handling.
        if (!ActivityUtils.updateSplitFlag(context)) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_SCROLL) {
            TipsShower.hideTips();

            storedPageSize = getPageSize();

            if (v instanceof AbsListView) {
                int position = getItemPositionAt(event).position;
                if (position != -1 && selection != null
                        && !selection.selectedPositions.contains(position)) {

                    AbsListView absListView = (AbsListView) v;
                    // Child views are indexed from the first visible row, so the adapter position
                    // is shifted by it. An unselected row under the pointer gets the selector
                    // background.
                    absListView.getChildAt(position - getFirstVisiblePosition()).setBackground(
                            v.getResources().getDrawable(R.drawable.pieview_selector, null));
                }
            }

            // A positive AXIS_VSCROLL value means the wheel turned up. A zero value is also
            // treated as up.
            boolean isUp = event.getAxisValue(MotionEvent.AXIS_VSCROLL) >= 0;
            if (isUp) {
                scrollBackward();
            } else {
                scrollForward();
            }
            // Consuming the event keeps the view's own wheel scrolling from also moving the list.
            return true;
        }
        return false;
    }
}
