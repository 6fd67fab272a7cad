/*
 * Binds a custom FMScrollBar to a ListView, GridView or RecyclerView so that dragging the bar
 * scrolls the list. Each attach method first checks with canAttach that both objects exist and
 * that the bar has no scrollable view yet. It then hands the pair to the bind implementation
 * returned by FMScrollBar.getHwScrollBindImpl() and installs a touch-offset listener that turns
 * the bar's drag position into a list position. ListView and GridView map the bar's fraction of
 * travel onto item or row indexes, while RecyclerView maps it either onto scroll length from
 * computeVerticalScrollRange or onto rows plus a pixel remainder. The static helpers at the end
 * measure the root height and jump by adapter position when a drag is too long for scrollBy.
 */
package com.huawei.hidisk.common.view.widget.scrollbar;

import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 将自定义滚动条与ListView、GridView、RecyclerView绑定联动的工具类。
 */
public class ScrollBarBinder {
    /**
     * 将自定义滚动条与list_view绑定，联动，并初始化滚动条。
     *
     * @param listView 需要绑定的listView.
     * @param scrollBar 定制滚动条.
     * @return true/false 绑定成功/失败.
     */
    public static boolean attachListViewDefault(final ListView listView, final FMScrollBar scrollBar) {
        return attachListView(listView, scrollBar, true);
    }

    /**
     * GridView counterpart of attachListViewDefault, and it also asks for the bar to be
     * initialised during binding.
     */
    public static boolean attachGridViewDefault(final GridView gridView, final FMScrollBar scrollBar) {
        return attachGridView(gridView, scrollBar, true);
    }

    /**
     * 将自定义滚动条与grid_view绑定，联动。这种方式以滚动条位置为基准。
     *
     * @param gridView 需要绑定的gridView.
     * @param scrollBar 定制滚动条.
     * @param initViewIfNeeded 是否在绑定过程初始化滚动条宽度和位置的标记.
     * @return true/false 绑定成功/失败.
     */
    public static boolean attachGridView(final GridView gridView, final FMScrollBar scrollBar,
                                         final boolean initViewIfNeeded) {
        // Returns false without binding or installing a listener when either argument is null or
        // the bar already has a scrollable view.
        if (!canAttach(gridView, scrollBar) || isViewNull(gridView)) {
            return false;
        }

        // GridView goes through the same bindListView path as ListView, and only the drag listener
        // below differs.
        FMScrollBar.getHwScrollBindImpl().bindListView(gridView, scrollBar, initViewIfNeeded);

        scrollBar.setOnTouchOffsetListener(new FMScrollBar.ListOnTouchOffsetListener() {
            @Override
            public void onTouchOffset(int scrollBarTravelPixel, int scrollBarOffsetPixel,
                          boolean isDragUp, int viewTravelPixel) {
                // With no adapter there is nothing to position, so the drag is ignored.
                Adapter adapter = gridView.getAdapter();
                if (adapter == null) {
                    return;
                }
                // 这里只用第一项的高度估算行高
                int mHeightItem = 0;
                // Row height is the first visible child's height plus the vertical spacing. With
                // no child it is just the spacing.
                View child = gridView.getChildAt(0);
                if (child != null) {
                    mHeightItem = child.getHeight();
                }
                mHeightItem += gridView.getVerticalSpacing();
                int totalCount = gridView.getCount();
                int column = gridView.getNumColumns();
                int firstVisiblePosition = gridView.getFirstVisiblePosition();
                // 可见项个数只在首次拖动时计算一次
                if (visibleItemCount == -1) {
                    visibleItemCount = gridView.getLastVisiblePosition() - firstVisiblePosition;
                }
                // Example: 9 visible items in 4 columns give 3 rows per page, and 40 items give 10
                // rows in total, so log starts at 7 scrollable rows.
                int rowsInCurrentPage = (int) Math.ceil(1.0f * visibleItemCount / column);
                float log = (int) Math.ceil(1.0f * totalCount / column) - rowsInCurrentPage;
                // offset is how far the page's rows overrun the content area inside the padding. A
                // positive overrun is added to log as a fraction of a row, for example 3 rows of
                // 200 px in a 500 px area overrun by 100 px and add 0.5 row.
                float offset = (rowsInCurrentPage * mHeightItem) - (gridView.getHeight() - gridView.getPaddingBottom() - gridView.getPaddingTop());
                if (offset > 0) {
                    log += offset / mHeightItem;
                }
                // ratio is the bar's position as a fraction of its travel, and it is 0 when the
                // travel is zero.
                float ratio = (scrollBarTravelPixel > 0)
                        ? (scrollBarOffsetPixel * 1.0f) / scrollBarTravelPixel
                        : 0;
                // The row count is rounded up and then multiplied by the column count, so the
                // selection always lands on the first item of a row. Example: log 7.5 with ratio
                // 0.5 gives ceil(3.75) = 4 rows, which is item 16 with 4 columns.
                int mTar = (int) Math.ceil(log * ratio) * column;
                gridView.setSelection(mTar);
            }
        });
        return true;
    }

    /**
     * 将自定义滚动条与list_view绑定，联动。这种方式以滚动条位置为基准。<br>
     *
     * @param listView 需要绑定的listView.
     * @param scrollBar 定制滚动条.
     * @param initViewIfNeeded 是否在绑定过程初始化滚动条宽度和位置的标记.
     * @return true/false 绑定成功/失败.
     */
    public static boolean attachListView(
            final ListView listView, final FMScrollBar scrollBar, final boolean initViewIfNeeded) {
        if (!canAttach(listView, scrollBar) || isViewNull(listView)) {
            return false;
        }

        FMScrollBar.getHwScrollBindImpl().bindListView(listView, scrollBar, initViewIfNeeded);

        scrollBar.setOnTouchOffsetListener(new FMScrollBar.ListOnTouchOffsetListener() {
            @Override
            public void onTouchOffset(int scrollBarTravelPixel, int scrollBarOffsetPixel, boolean isDragUp, int viewTravelPixel) {
                if (listView == null) {
                    return;
                }
                Adapter adapter = listView.getAdapter();
                if (adapter == null) {
                    return;
                }
                int directiveFirstVisibleItem = listView.getFirstVisiblePosition();
                // Visible span is taken as the difference between the last and first visible
                // indexes.
                int realVisibleItemCount = listView.getLastVisiblePosition() - directiveFirstVisibleItem;
                int totalCount = adapter.getCount();

                float ratio = (scrollBarTravelPixel > 0) ? (scrollBarOffsetPixel * 1.0f) / scrollBarTravelPixel : 0;
                // The bar fraction is mapped onto the range of first positions, total minus
                // visible span. Example: 100 items, span 10 and bar at 0.25 give round(22.5) = 23.
                int target = Math.round(ratio * (totalCount - realVisibleItemCount));
                // With isDragUp set, only targets at or after the current first item are applied,
                // otherwise only targets at or before it. A target equal to the first item passes
                // in both cases.
                if (isDragUp && target < directiveFirstVisibleItem) {
                    // 限制反向拖动的速度，绑定view的滚动不超过滚动条距离。
                    return;
                }
                if (!isDragUp && target > directiveFirstVisibleItem) {
                    // 限制正向拖动的速度，绑定view的滚动不超过滚动条距离。
                    return;
                }
                // Offset 0 puts the target item flush with the list's top edge.
                listView.setSelectionFromTop(target, 0);
            }
        });

        return true;
    }

    /**
     * 将自定义滚动条与recycler_view绑定，联动。这种方式以滑动比例为基准。<br>
     * 若需要通过滚动长度触发滚动，参见另外一个公开函数，attachRecyclerViewByOffset。
     *
     * @param recyclerView 需要绑定的recyclerView.
     * @param scrollBar 定制滚动条.
     * @return true/false 绑定成功/失败.
     */
    public static boolean attachRecyclerViewDefault(final RecyclerView recyclerView, final FMScrollBar scrollBar) {
        return attachRecyclerView(recyclerView, scrollBar, true);
    }

    /**
     * 将自定义滚动条与recycler_view绑定，联动。
     * 1. 滚动距离依赖{@link RecyclerView#computeVerticalScrollRange()}
     * 2. 实现同比例的滚动。
     *
     * @param recyclerView 需要绑定的recyclerView.
     * @param scrollBar 定制滚动条.
     * @param initViewIfNeeded 是否在绑定过程初始化滚动条宽度和位置的标记.
     * @return true/false 绑定成功/失败.
     */
    public static boolean attachRecyclerView(
            final RecyclerView recyclerView, final FMScrollBar scrollBar, final boolean initViewIfNeeded) {
        if (!canAttach(recyclerView, scrollBar) || isViewNull(recyclerView)) {
            return false;
        }

        FMScrollBar.getHwScrollBindImpl().bindRecyclerView(recyclerView, scrollBar, initViewIfNeeded);

        scrollBar.setOnTouchOffsetListener(new FMScrollBar.OnTouchOffsetListener() {
            @Override
            public void onTouchOffset(int touchTravelPixel, int touchOffsetPixel, boolean isDragUp, int scrollBarOffsetPixel) {
                // No adapter, no layout manager, an empty list, or more attached children than
                // items all leave the list untouched.
                if (recyclerView.getAdapter() == null) {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null || layoutManager.getItemCount() <= 0) {
                    return;
                }
                int realVisibleItemCount = layoutManager.getChildCount();
                int totalCount = layoutManager.getItemCount();
                if ((totalCount - realVisibleItemCount) < 0) {
                    return;
                }
                if (layoutManager instanceof GridLayoutManager) {
                    ((GridLayoutManager) layoutManager).G(true);
                }
                // distance is the scrollable length beyond one screen, and target scales it by
                // scrollBarOffsetPixel over touchTravelPixel. Example: range 5000 and extent 1000
                // give distance 4000, and ratio 0.1 gives target 400.
                int range = recyclerView.computeVerticalScrollRange();
                int extend = recyclerView.computeVerticalScrollExtent();
                int distance = range - extend;
                float ratio = (touchTravelPixel > 0) ? (scrollBarOffsetPixel * 1.0f) / touchTravelPixel : 0;
                float target = distance * ratio;
                int rootHeight = getRootHeight(recyclerView);
                // endRatio adds touchOffsetPixel to the same numerator and is used only for the
                // long jump below.
                float endRatio = (touchTravelPixel > 0) ? ((scrollBarOffsetPixel + touchOffsetPixel) * 1.0f) / touchTravelPixel : 0;
                // Moves up to the root view's measured height are done pixel by pixel with
                // scrollBy. Longer moves jump by position, where only the sign of target and
                // endRatio matter. Example: root 2000 and target 400 give scrollBy(0, 400).
                if (Math.abs(target) > rootHeight) {
                    // 如果滚动超过一个root长度，响应方式要不一样
                    scrollRecyclerToRatio(recyclerView, (int) target, endRatio);
                } else {
                    recyclerView.scrollBy(0, (int) target);
                }
            }
        });
        return true;
    }

    /**
     * 将自定义滚动条与recycler_view绑定，联动。
     * 与attachRecyclerView从比例触发相比较，这个function是以滚动长度为比例。
     *
     * @param recyclerView 需要绑定的recyclerView.
     * @param scrollBar 定制滚动条.
     * @param initViewIfNeeded 是否在绑定过程初始化滚动条宽度和位置的标记.
     * @return true/false 绑定成功/失败.
     */
    public static boolean attachRecyclerViewByOffset(final RecyclerView recyclerView,
                                                     final FMScrollBar scrollBar,
                                                     final boolean initViewIfNeeded) {
        if (!canAttach(recyclerView, scrollBar) || isViewNull(recyclerView)) {
            return false;
        }

        FMScrollBar.getHwScrollBindImpl().bindRecyclerView(recyclerView, scrollBar, initViewIfNeeded);

        scrollBar.setOnTouchOffsetListener(new FMScrollBar.OnTouchOffsetListener() {
            @Override
            public void onTouchOffset(int touchTravelPixel, int touchOffsetPixel, boolean isDragUp, int scrollBarOffsetPixel) {
                if (recyclerView.getAdapter() == null) {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null || layoutManager.getItemCount() <= 0) {
                    return;
                }
                int realVisibleItemCount = layoutManager.getChildCount();
                float hiddenCount = layoutManager.getItemCount() - realVisibleItemCount;
                if (hiddenCount < 0) {
                    return;
                }
                // rootHeight is the inner height inside the padding. The first attached child's
                // height stands in for every row.
                int rootHeight = recyclerView.getHeight() - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom();
                int itemHeight = layoutManager.getChildAt(0).getHeight();
                boolean isGrid = layoutManager instanceof GridLayoutManager;
                // For a grid, both counts are converted from items to rows by dividing by the span
                // count and rounding up. Example: 50 hidden items in 3 spans become 17 rows.
                if (isGrid) {
                    float mSpan = ((GridLayoutManager) layoutManager).getSpanCount();
                    hiddenCount = (float) Math.ceil(hiddenCount / mSpan);
                    realVisibleItemCount = (int) Math.ceil(1.0f * realVisibleItemCount / mSpan);
                }
                // range is how far the visible rows overrun the inner height. A positive overrun
                // is added to the target scale as a fraction of a row, so the list can reach its
                // true end.
                int range = realVisibleItemCount * itemHeight - rootHeight;
                // 通过实际滚动路径所对应的offset，定位到正确的位置,
                float ratio = (touchTravelPixel > 0) ? touchOffsetPixel / (float) touchTravelPixel : 0;
                // Example: 16 hidden rows, 6 visible rows of 100 px in 500 px (overrun 1 row) and
                // ratio 0.5 give offset 0.5 × 17 = 8.5.
                float offset = ratio * (hiddenCount + (range > 0 ? range * 1.0f / itemHeight : 0));

                // 见offset换算成绝对位置， 再换算成对应的条目
                int mTargetPos = (int) Math.floor(offset);
                // The whole part of offset picks the row and the fractional part becomes pixels
                // inside it, passed negated so the item starts that far above the top. Example:
                // offset 8.5 with 100 px rows gives row 8 shifted up 50 px, which is position 24
                // in a 3-span grid.
                int scrollOffset = (int) (itemHeight * (offset - mTargetPos));

                // scrollToPositionWithOffset 在一列的情况下对应itemto; 多列情况下对应 row;
                mTargetPos = isGrid
                        ? mTargetPos * (((GridLayoutManager) layoutManager).getSpanCount()) : mTargetPos;
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(mTargetPos, -scrollOffset);
            }
        });
        return true;
    }

    /**
     * Offset-based RecyclerView binding that also asks for the bar to be initialised.
     */
    public static boolean attachRecyclerViewByOffsetDefault(final RecyclerView recyclerView,
                                                            final FMScrollBar scrollBar) {
        return attachRecyclerViewByOffset(recyclerView, scrollBar, true);
    }

    /**
     * 返回根视图的测量高度，无根视图时返回自身的测量高度。
     *
     * @param view RecyclerView.
     * @return height/0.
     */
    public static int measureRootHeight(View view) {
        // The root view's measured height is used when a root exists, and the view's own measured
        // height is the fallback. Both are 0 before the first measure.
        if (view == null) {
            return 0;
        }
        int top = view.getMeasuredHeight();
        View rootview = view.getRootView();
        top = (rootview != null) ? rootview.getMeasuredHeight() : top;
        return top;
    }

    /**
     * Jumps by adapter position instead of pixels. Only the sign of dis is used, never its size.
     */
    public static void scrollRecyclerToFraction(RecyclerView container, int dis, float ratio) {
        if (container == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = container.getLayoutManager();
        if (layoutManager == null || layoutManager.getItemCount() <= 0) {
            return;
        }
        int itemCount = layoutManager.getItemCount();
        int childCount = layoutManager.getChildCount();
        if ((itemCount - childCount) < 0) {
            return;
        }
        // ratio is first mapped onto the itemCount - childCount possible first positions.
        int position = (int) (ratio * (itemCount - childCount));
        // The next lines shift the position by childCount in the drag direction and clamp it to 0
        // or itemCount - 1. Example: 100 items, 10 children and ratio 0.5 give 45, which becomes
        // 55 for positive dis and 35 for negative. With dis 0 the position is used unshifted.
        position = dis > 0 ? position + (itemCount - (itemCount - childCount)) : position;
        position = (dis > 0 && position >= layoutManager.getItemCount()) ? layoutManager.getItemCount() - 1 : position;
        position = dis < 0 ? position - (itemCount - (itemCount - childCount)) : position;
        position = (dis < 0 && position <= 0) ? 0 : position;
        container.scrollToPosition(position);
    }

    public static boolean isViewNull(View viewObj) {
        if (viewObj == null) {
            return true;
        }
        return false;
    }

    /**
     * 滚动条尚未绑定其它视图时才可绑定。
     */
    public static boolean canAttach(final View view, final FMScrollBar scrollBar) {
        return (view != null) && (scrollBar != null) && scrollBar.getScrollableView() == null;
    }

    public static int getRootHeight(View viewObj) {
        return measureRootHeight(viewObj);
    }

    public static void scrollRecyclerToRatio(RecyclerView container, int dis, float ratio) {
        scrollRecyclerToFraction(container, dis, ratio);
    }
}
