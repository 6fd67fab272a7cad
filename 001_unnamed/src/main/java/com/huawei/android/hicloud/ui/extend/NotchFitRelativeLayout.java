package com.huawei.android.hicloud.ui.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import unnamed.LayoutDirectionUtils;
import unnamed.SafeAreaUtils;
import unnamed.UiUtil;
import unnamed.WindowInsetsHandler;

/**
 * Relative layout that answers inset callbacks by replacing its padding. System insets give a
 * status-bar-height left padding, and stable insets give a status-bar-height right padding only in
 * right-to-left layouts. Cutout insets give equal safe-area padding on both sides.
 */
public class NotchFitRelativeLayout extends RelativeLayout implements WindowInsetsHandler {
    private Context context;

    public NotchFitRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    @Override
    public void onSystemInsets(WindowInsets insets) {
        // A null context gives 0 left padding instead of a status-bar lookup; the other three
        // edges are cleared.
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
