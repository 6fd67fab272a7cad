/*
 * Passes each scroll step of the RecyclerView to HwLinearSnapHelper: it records the direction
 * first, then lets the helper handle the scroll.
 */
package com.huawei.uikit.hwrecyclerview.widget;

import androidx.recyclerview.widget.RecyclerView;

public class SnapScrollListener extends RecyclerView.OnScrollListener {
    public final HwLinearSnapHelper snapHelper;

    public SnapScrollListener(HwLinearSnapHelper snapHelper) {
        this.snapHelper = snapHelper;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The sign of dx + dy sets the direction. A positive sum gives 1; zero or negative gives
        // -1, so dx 0, dy -5 records -1.
        HwLinearSnapHelper.setScrollDirection(snapHelper, (dx + dy) > 0 ? 1 : -1);
        HwLinearSnapHelper.handleScrolled(snapHelper);
    }
}
