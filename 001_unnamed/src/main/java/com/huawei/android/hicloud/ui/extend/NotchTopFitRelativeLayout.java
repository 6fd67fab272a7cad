package com.huawei.android.hicloud.ui.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import unnamed.DisplayUtils;
import unnamed.EmuiUtils;
import unnamed.UiUtil;
import unnamed.WindowInsetsHandler;

/**
 * Relative layout that changes only its top padding. Cutout insets set it to the status-bar
 * height, and only when notch fitting applies and the EMUI API level is at least 17. System and
 * stable insets set it to the default top padding.
 */
public class NotchTopFitRelativeLayout extends RelativeLayout implements WindowInsetsHandler {
    private int notchTopPadding = 0;
    private int defaultTopPadding = 0;

    public NotchTopFitRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (DisplayUtils.shouldFitNotch(context) && EmuiUtils.getEmuiApiLevel() >= 17) {
            this.notchTopPadding = UiUtil.getStatusBarHeight(context);
        }
    }

    @Override
    public void onSystemInsets(WindowInsets insets) {
        // Unlike the linear variant, no multi-window check is made, so system insets always reset
        // the top padding.
        setPadding(0, this.defaultTopPadding, 0, 0);
    }

    @Override
    public void onStableInsets(WindowInsets insets) {
        setPadding(0, this.defaultTopPadding, 0, 0);
    }

    @Override
    public void onDisplayCutoutInsets(WindowInsets insets) {
        setPadding(0, this.notchTopPadding, 0, 0);
    }
}
