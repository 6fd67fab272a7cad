/*
 * Connects drag-to-select gesture handling from BaseGestureDetector to a RecyclerView. The
 * RecyclerView's intercept and touch callbacks are passed straight to the base class's
 * interceptTouch and handleTouch. The two overrides turn touch coordinates into the child view
 * under them and that child's adapter position. updateTouchPosition uses the shared lastX and
 * lastY fields to set currentSelection through the ItemProvider. selectAt uses the given point and
 * lastPosition to call selectView once per newly entered item.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class DragSelectTouchListener extends BaseGestureDetector implements RecyclerView.OnItemTouchListener {

    /**
     * Stores the provider that updateTouchPosition asks for the selection at an adapter position;
     * if it is unset or null, that call throws once a valid position is found.
     */
    public void setSelectionCallback(ItemProvider provider) {
        itemProvider = provider;
    }

    @Override
    public void updateTouchPosition(ViewGroup viewGroup) {
        RecyclerView recyclerView;
        // Any ViewGroup that is not a RecyclerView leaves the method without changing state.
        boolean isRecyclerView = viewGroup instanceof RecyclerView;
        RecyclerView recyclerView2 = null;
        if (isRecyclerView) {
            recyclerView = (RecyclerView) viewGroup;
        } else {
            recyclerView = null;
        }
        if (recyclerView != null) {
            recyclerView2 = recyclerView;
        }
        if (recyclerView2 == null) {
            return;
        }
        View findChildViewUnder = recyclerView2.findChildViewUnder(lastX, lastY);
        if (findChildViewUnder != null) {
            int childAdapterPosition = recyclerView2.getChildAdapterPosition(findChildViewUnder);
            // A value of -1 means the view has no adapter position (RecyclerView.NO_POSITION), so
            // currentSelection keeps its previous value.
            if (childAdapterPosition != -1) {
                currentSelection = itemProvider.getSelectionAt(childAdapterPosition);
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnItemTouchListener
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // Returning true makes RecyclerView send the rest of the gesture to onTouchEvent instead
        // of its children.
        return super.interceptTouch(recyclerView, motionEvent);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnItemTouchListener
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        super.handleTouch(recyclerView, motionEvent);
    }

    /**
     * Requests from children to stop interception are ignored, so interception stays decided by
     * interceptTouch alone.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.OnItemTouchListener
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void selectAt(ViewGroup viewGroup, float x, float y, boolean select) {
        RecyclerView recyclerView;
        boolean isRecyclerView = viewGroup instanceof RecyclerView;
        RecyclerView recyclerView2 = null;
        if (isRecyclerView) {
            recyclerView = (RecyclerView) viewGroup;
        } else {
            recyclerView = null;
        }
        if (recyclerView != null) {
            recyclerView2 = recyclerView;
        }
        if (recyclerView2 == null) {
            return;
        }
        View findChildViewUnder = recyclerView2.findChildViewUnder(x, y);
        if (findChildViewUnder != null) {
            int childAdapterPosition = recyclerView2.getChildAdapterPosition(findChildViewUnder);
            // Skipping the current lastPosition makes selectView run once per item entered, not
            // once per move event: after position 5 is handled, further moves inside it do nothing
            // until the point reaches position 6.
            if (childAdapterPosition != -1 && childAdapterPosition != lastPosition) {
                lastPosition = childAdapterPosition;
                selectView(findChildViewUnder, childAdapterPosition, select);
            }
        }
    }
}
