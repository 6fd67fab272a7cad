/*
 * Lets rows of the quick access list be reordered by long-press drag, up or down, while the
 * adapter is in edit mode and allows dragging that row. A drag starts in onSelectedChanged, which
 * makes a fresh Handler and zeroes the recorded range. Each onMoved step then widens fromPosition
 * and toPosition to the lowest and highest positions touched. On release, clearView posts one
 * notifyItemRangeChanged for that range and drops the Handler. onMove hands each accepted step to
 * the adapter's moveItem.
 */
package com.huawei.hidisk.view.adapter.recent;

import android.graphics.Canvas;
import android.os.Handler;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-only reordering for the quick access list. It records the range the drag covered so the
 * affected rows can be refreshed once the finger is lifted.
 */
public class QuickAccessItemTouchCallback extends ItemTouchHelper.Callback {

    /**
     * Replaced by the RecyclerView's current adapter each time getMovementFlags runs, so onMove
     * and clearView use the adapter that was last seen there.
     */
    private QuickAccessRecycleAdapter adapter;
    /**
     * The lowest and highest positions the current drag has passed through; both are zero between
     * drags and until the first step is recorded.
     */
    private int fromPosition = 0;
    private int toPosition = 0;
    /**
     * Set only when a drag starts and cleared in clearView, so at most one refresh is posted per
     * drag.
     */
    private Handler handler = null;

    public QuickAccessItemTouchCallback(QuickAccessRecycleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A row can be refused only when both the adapter and the holder are present; if either is
        // null, the drag flags below are still returned.
        adapter = (QuickAccessRecycleAdapter) recyclerView.getAdapter();
        if (adapter != null && viewHolder != null && (!adapter.isEditMode()
                || !adapter.canDrag(viewHolder.getAdapterPosition(), viewHolder.getItemViewType()))) {
            return 0;
        }
        // Swiping is never enabled, which is why onSwiped is empty.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * 主要是根据相对位置计算处理不同item的移动
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder targetHolder) {
        // 得到当拖拽的viewHolder的Position
        int fromPosition = viewHolder.getAdapterPosition();
        // 拿到当前拖拽到的item的viewHolder的Position
        int toPosition = targetHolder.getAdapterPosition();
        // Rows before getListStart cannot be drop targets; returning false leaves the list
        // unchanged for this step.
        if (toPosition < adapter.getListStart()) {
            // 只能在有效范围内的item里面移动
            return false;
        }
        // 只能在相同类型的item之间移动
        if (viewHolder.getItemViewType() != targetHolder.getItemViewType()) {
            return false;
        }
        // Returning true lets the touch helper call onMoved with these positions, and onMoved
        // records the range.
        adapter.moveItem(fromPosition, toPosition);
        return true;
    }

    /**
     * 手指松开的时候调用，刷新拖动范围内的item
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        final int start;
        // Example: a drag from row 5 up to row 2 leaves fromPosition 2 and toPosition 5, so count
        // is 4 and start is 2, refreshing rows 2 to 5. If no step was recorded, both are 0, which
        // gives start 0 and count 1.
        int count = Math.abs(fromPosition - toPosition) + 1;
        if (fromPosition >= toPosition) {
            if (toPosition < fromPosition) {
                start = toPosition;
            } else {
                start = 0;
            }
        } else {
            // 从低到高
            if (adapter != null) {
                // 从低的item刷新到高的item必须用从低的item的posotion
                start = fromPosition;
            } else {
                start = 0;
            }
        }
        if (adapter != null) {
            // 通过handler延后刷新拖动范围内的item
            if (handler != null) {
                final int rangeStart = start;
                // Posting runs the refresh on a later turn of the looper, after clearView and the
                // touch helper have finished with the released view.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyItemRangeChanged(rangeStart, count);
                    }
                });
            }
            handler = null;
        }
    }

    /**
     * 拖动item发生移动的回调，记录起止位置
     */
    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos,
                        RecyclerView.ViewHolder view2, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, view2, toPos, x, y);
        if (adapter != null) {
            // Rebinds the row at the new position after every step of the drag.
            adapter.notifyItemChanged(toPos);
        }
        // The fields widen to cover every step of the drag; equal values mean no step was recorded yet.
        boolean firstStep = fromPosition == toPosition;
        // Example: starting from the reset values 0 and 0, steps 5 to 4, 4 to 3 and 3 to 2 give
        // the ranges 4..5, then 3..5, then 2..5.
        fromPosition = firstStep ? Math.min(fromPos, toPos) : Math.min(fromPosition, Math.min(fromPos, toPos));
        toPosition = firstStep ? Math.max(fromPos, toPos) : Math.max(toPosition, Math.max(fromPos, toPos));
    }

    /**
     * 是否是支持长按拖动
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    /**
     * 长按选中Item的时候开始调用
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        switch (actionState) {
            case ItemTouchHelper.ACTION_STATE_DRAG:
                // 拖拽
                handler = new Handler();
                fromPosition = 0;
                toPosition = 0;
                break;
            case ItemTouchHelper.ACTION_STATE_IDLE:
                // 静止状态
                break;
            case ItemTouchHelper.ACTION_STATE_SWIPE:
                break;
            default:
                break;
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX,
                            float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
