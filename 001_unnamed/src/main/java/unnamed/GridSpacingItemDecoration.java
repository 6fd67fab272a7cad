/*
 * Gives RecyclerView grid items equal column gaps and a top gap for every row but the first. The
 * setters store the span count, the column spacing and the top offset that getItemOffsets reads
 * for each child.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int topOffset;
    public int columnSpacing;
    public int spanCount = Integer.MAX_VALUE;

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setColumnSpacing(int columnSpacing) {
        this.columnSpacing = columnSpacing;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        rect.top = this.topOffset;
        int childLayoutPosition = parent.getChildLayoutPosition(view);
        if (childLayoutPosition < this.spanCount) {
            rect.top = 0;
        }
        int span = this.spanCount;
        if (span != Integer.MAX_VALUE) {
            float f = (span - 1) * this.columnSpacing * 1.0f / span;
            float left = childLayoutPosition % span * (this.columnSpacing - f);
            rect.left = (int) left;
            rect.right = (int) (f - left);
        }
    }
}
