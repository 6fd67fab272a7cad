/*
 * Spaces the items of a grid-style RecyclerView. Every item gets topSpacing above it. The first
 * item of each row gets sideSpacing on both sides, and every other item gets it only on its right,
 * or on its left when the app's language reads right to left.
 */
package com.huawei.hidisk.common.splitmode.view.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.CommonUtil;
import unnamed.AppManager;

public class SelectedSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int topSpacing;

    private int sideSpacing;

    public SelectedSpaceItemDecoration(int topSpacing, int sideSpacing) {
        this.topSpacing = topSpacing;
        this.sideSpacing = sideSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        int spanCount = getSpanCount(parent);
        // With 3 spans, positions 0, 3 and 6 open a row; if the layout manager is not a
        // GridLayoutManager, spanCount is -1 and every item takes the one-sided branch.
        if (spanCount > 0 && position % spanCount == 0) {
            outRect.right = outRect.left = sideSpacing;
        } else {
            if (CommonUtil.isRtlLanguage(AppManager.getInstance().getContext())) {
                outRect.left = sideSpacing;
            } else {
                outRect.right = sideSpacing;
            }
        }
        outRect.top = topSpacing;
    }

    private int getSpanCount(RecyclerView parent) {
        // -1 stands for a layout manager that has no spans.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            spanCount = gridManager.getSpanCount();
        }
        return spanCount;
    }
}
