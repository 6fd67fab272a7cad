/*
 * Gives RecyclerView items a fixed top gap and a side gap. The side gap goes on the left when
 * CommonUtil.isRtl is true and on the right otherwise.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Public and mutable; a change applies the next time offsets are computed.
     */
    public int topSpacing;
    public int sideSpacing;

    public SpacingItemDecoration(int topSpacing, int sideSpacing) {
        this.sideSpacing = sideSpacing;
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        rect.top = this.topSpacing;
        // RecyclerView zeroes the rect before this call, so the opposite side and the bottom keep
        // no spacing.
        if (CommonUtil.isRtl(AppManager.getInstance().getContext())) {
            rect.left = this.sideSpacing;
        } else {
            rect.right = this.sideSpacing;
        }
    }
}
