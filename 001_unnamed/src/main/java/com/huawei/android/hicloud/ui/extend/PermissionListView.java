package com.huawei.android.hicloud.ui.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.widget.ListView;

import unnamed.LayoutDirectionUtils;
import unnamed.SafeAreaUtils;
import unnamed.UiUtil;
import unnamed.WindowInsetsHandler;

/**
 * List view that measures its height without a real bound and swaps its padding on inset
 * callbacks. System insets give a status-bar-height left padding, and stable insets give a
 * status-bar-height right padding only in right-to-left layouts. Cutout insets give equal
 * safe-area padding on both sides.
 */
public class PermissionListView extends ListView implements WindowInsetsHandler {
    private Context context;

    public PermissionListView(Context context) {
        super(context);
        this.context = context;
    }

    public PermissionListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    public PermissionListView(Context context, AttributeSet attributeSet, int styleId) {
        super(context, attributeSet, styleId);
        this.context = context;
    }

    // Measure with an unbounded height so every item is shown without scrolling.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits of the int, so the size must fit in the
        // lower 30. Integer.MAX_VALUE >> 2 is 536870911, which fits, while Integer.MAX_VALUE would
        // spill into the mode bits.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }

    @Override
    public void onSystemInsets(WindowInsets insets) {
        // Each constructor stores the context for these lookups; with a null context the padding
        // falls back to 0.
        setPadding(this.context == null ? 0 : UiUtil.getStatusBarHeight(this.context), 0, 0, 0);
    }

    @Override
    public void onStableInsets(WindowInsets insets) {
        setPadding(0, 0,
            (this.context == null || !LayoutDirectionUtils.isRightToLeft(this.context)) ? 0 : UiUtil.getStatusBarHeight(this.context),
            0);
    }

    @Override
    public void onDisplayCutoutInsets(WindowInsets insets) {
        setPadding(SafeAreaUtils.getSafeAreaPadding(), 0, SafeAreaUtils.getSafeAreaPadding(), 0);
    }
}
