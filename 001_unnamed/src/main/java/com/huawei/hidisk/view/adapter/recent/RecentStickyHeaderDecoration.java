/*
 * Draws a floating title bar over the top of a grid RecyclerView that shows the title of the first
 * visible entry. That title is either a title item's own text or a date built from a file item's
 * last-modified time. Each onDrawOver pass inflates the header once, sets its text, and scans the
 * entries after the first visible one. If it reaches a different title while the first item's
 * bottom is above the header's bottom, it shifts the canvas up so the next section pushes the
 * header out. drawHeader then measures the header, lays it out at the parent's padded top-left,
 * draws it, and restores the canvas if it was saved.
 */
package com.huawei.hidisk.view.adapter.recent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hidisk.filemanager.R;

import java.util.Calendar;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.RecentFileItem;
import unnamed.ViewUtils;

public class RecentStickyHeaderDecoration extends RecyclerView.ItemDecoration {

    public List dataList;

    public Context context;

    public int headerWidthSpec;

    public int headerHeightSpec;

    public LayoutInflater inflater;

    public Calendar calendar;

    /**
     * Inflated on the first drawn frame and reused afterwards; it is null until then, so
     * getHeaderView returns null before any drawing.
     */
    public View headerView;

    /**
     * Added to a file item's position in getSpanSize to give the last index scanned for a title
     * change; picture files use this value, other files use nonPictureSpanSize.
     */
    public int pictureSpanSize;

    public int nonPictureSpanSize;

    public RecentStickyHeaderDecoration(Context context, List dataList) {
        this.context = context;
        this.dataList = dataList;
        inflater = LayoutInflater.from(context);
        calendar = Calendar.getInstance();
    }

    /**
     * Returns an inclusive end index, not a span count: pos plus one for a title item, pos plus
     * the picture or non-picture size for a file item, otherwise pos plus layoutManager.x(). For
     * example, a picture at pos 6 with pictureSpanSize 3 gives 9, so onDrawOver checks positions 7
     * to 9.
     */
    public final int getSpanSize(GridLayoutManager layoutManager, int pos) {
        int spanSize = 0;
        Object object = dataList.get(pos);
        if (object instanceof RecentBaseRecyclerAdapter.TitleItem) {
            spanSize = pos + 1;
        } else if (object instanceof RecentFileItem) {
            if (((RecentFileItem) object).isPicture()) {
                spanSize = pictureSpanSize;
            } else {
                spanSize = nonPictureSpanSize;
            }
            spanSize = pos + spanSize;
        } else {
            spanSize = layoutManager.x();
            spanSize = pos + spanSize;
        }
        return spanSize;
    }

    /**
     * Yields an empty string for a null or empty list and for entries that are neither title nor
     * file items, so those compare unequal to a real title.
     */
    public final String getTitleForPosition(int pos) {
        String title = "";
        if (dataList == null || dataList.isEmpty()) {
            return title;
        }
        Object object = dataList.get(pos);
        if (object instanceof RecentBaseRecyclerAdapter.TitleItem) {
            title = ((RecentBaseRecyclerAdapter.TitleItem) object).getTitle();
        } else if (object instanceof RecentFileItem) {
            // The single calendar instance is reused for every date title.
            title = ActivityUtils
                .formatDateTitle(((RecentFileItem) object).getLastModified(), calendar, true);
        }
        return title;
    }

    public final void measureHeader(RecyclerView parent) {
        // Gives the header MATCH_PARENT width and WRAP_CONTENT height when it has no params yet,
        // so the first measure fills the parent's inner width.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) headerView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(layoutParams);
        }
        headerView.setLayoutParams(layoutParams);
        // Specs use the parent's size minus its padding: MATCH_PARENT becomes EXACTLY that size,
        // WRAP_CONTENT becomes an AT_MOST cap, and a fixed size becomes EXACTLY itself; height
        // follows the same rules.
        if (layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            headerWidthSpec = View.MeasureSpec
                .makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(),
                    View.MeasureSpec.EXACTLY);
        } else if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            headerWidthSpec = View.MeasureSpec
                .makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(),
                    View.MeasureSpec.AT_MOST);
        } else {
            headerWidthSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.width, View.MeasureSpec.EXACTLY);
        }
        if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            headerHeightSpec = View.MeasureSpec
                .makeMeasureSpec(parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom(),
                    View.MeasureSpec.EXACTLY);
        } else if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            headerHeightSpec = View.MeasureSpec
                .makeMeasureSpec(parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom(),
                    View.MeasureSpec.AT_MOST);
        } else {
            headerHeightSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.EXACTLY);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        GridLayoutManager manager = (GridLayoutManager)parent.getLayoutManager();
        int firstPos = manager.findFirstVisibleItemPosition();

        // 最上面那条完全看不到的item不需要渲染
        RecyclerView.ViewHolder firstHolder = parent.findViewHolderForLayoutPosition(firstPos);
        // The first visible position may have no bound holder, in which case nothing is drawn this
        // frame.
        if (firstHolder == null) {
            return;
        }

        if (headerView == null) {
            headerView = inflater.inflate(R.layout.canvas_top_hover_title, parent, false);
        }
        String firstTitle = getTitleForPosition(firstPos);
        TextView titleTextView = (TextView) ViewUtils.findChildView(headerView, R.id.current_title);
        titleTextView.setText(firstTitle);
        View firstItemView = firstHolder.itemView;
        boolean drawToCanvas = false;
        int spanSize = getSpanSize(manager, firstPos);
        for (int i = firstPos + 1; i <= spanSize; i++) {
            // Stops at the list end so a span index past the last entry is never read.
            if (i >= dataList.size()) {
                break;
            }
            String sTitle = getTitleForPosition(i);
            if (firstTitle != null && !firstTitle.equals(sTitle)) {
                // 在move对标题进行push操作
                if (firstItemView.getHeight() + firstItemView.getTop() < headerView.getMeasuredHeight()) {
                    c.save();
                    // The flag tells drawHeader to restore this save after drawing, keeping the
                    // translation off any later drawing on the canvas.
                    drawToCanvas = true;
                    c.translate(0, firstItemView.getHeight() + firstItemView.getTop() - headerView.getMeasuredHeight());
                }
                break;
            }
        }
        drawHeader(c, parent, drawToCanvas);
    }

    public final void drawHeader(Canvas c, RecyclerView parent, boolean drawToCanvas) {
        // Measured on every frame, so the header follows changes in the parent's size and padding.
        measureHeader(parent);

        headerView.measure(headerWidthSpec, headerHeightSpec);

        // Places the header at the parent's padded top-left; any push offset comes from the canvas
        // translation, not from this layout.
        headerView.layout(parent.getPaddingLeft(), parent.getPaddingTop(),
            parent.getPaddingLeft() + headerView.getMeasuredWidth(),
            parent.getPaddingTop() + headerView.getMeasuredHeight());

        headerView.draw(c);
        if (drawToCanvas) {
            c.restore();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

    public View getHeaderView() {
        return headerView;
    }
}
