/*
 * Smooth scroller for HwLinearSnapHelper. Once the target view is found, it asks the helper for
 * the remaining snap distance and decelerates onto it at a speed tied to screen density.
 */
package com.huawei.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SnapSmoothScroller extends LinearSmoothScroller {
    public final HwLinearSnapHelper snapHelper;

    public SnapSmoothScroller(HwLinearSnapHelper snapHelper, Context context) {
        super(context);
        this.snapHelper = snapHelper;
    }

    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // The speed is 300 ms per inch, so at 480 dpi each pixel takes 300 / 480 = 0.625 ms. A
        // density of zero or less falls back to that same 0.625.
        if (displayMetrics.densityDpi > 0) {
            return 300.0F / displayMetrics.densityDpi;
        }
        return 0.625F;
    }

    @Override
    public void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        // Without a RecyclerView there is no layout manager to measure against, so the action is
        // left unchanged.
        if (HwLinearSnapHelper.getRecyclerView(snapHelper) == null) {
            return;
        }
        int[] snapDistances = snapHelper.calculateDistanceToFinalSnap(HwLinearSnapHelper.getRecyclerView(snapHelper).getLayoutManager(), targetView);
        final int dx = snapDistances[0];
        final int dy = snapDistances[1];
        // The larger axis distance sets the duration: for dx 0 and dy 120, the deceleration time
        // for 120 pixels is used. A time of zero, as for a distance of zero, leaves the action
        // untouched.
        final int distance = Math.max(Math.abs(dx), Math.abs(dy));
        final int time = calculateTimeForDeceleration(distance);
        if (time > 0) {
            action.update(dx, dy, time, mDecelerateInterpolator);
        }
    }
}
