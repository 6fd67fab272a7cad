/*
 * Relative layout that answers three window-inset callbacks by replacing its padding. System
 * insets give a status-bar-height left padding, and stable insets give a status-bar-height right
 * padding only in right-to-left layouts. Cutout insets give equal safe-area padding on both sides.
 * Each setPadding call resets all four edges, so whichever callback runs last decides the final
 * padding.
 */
package com.huawei.android.hicloud.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import unnamed.LayoutDirectionUtils;
import unnamed.SafeAreaUtils;
import unnamed.UiUtil;
import unnamed.WindowInsetsHandler;

public class DisableSupportedRelativeLayout extends RelativeLayout implements WindowInsetsHandler {
    private Context context;
    private boolean textViewAlphaEnabled = true;

    public DisableSupportedRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    public void setIsSetTextViewAlpha(boolean isSetTextViewAlpha) {
        this.textViewAlphaEnabled = isSetTextViewAlpha;
    }

    @Override
    public void onSystemInsets(WindowInsets insets) {
        setPadding(this.context == null ? 0 : UiUtil.getStatusBarHeight(this.context), 0, 0, 0);
    }

    @Override
    public void onStableInsets(WindowInsets insets) {
        // Example: in a right-to-left layout with a non-null context, the right padding becomes
        // the status-bar height and the left is cleared to 0; in left-to-right every edge is 0.
        setPadding(0, 0,
            (this.context == null || !LayoutDirectionUtils.isRightToLeft(this.context)) ? 0 : UiUtil.getStatusBarHeight(this.context), 0);
    }

    @Override
    public void onDisplayCutoutInsets(WindowInsets insets) {
        setPadding(SafeAreaUtils.getSafeAreaPadding(), 0, SafeAreaUtils.getSafeAreaPadding(), 0);
    }

    public void setClickListener(View.OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
    }
}
