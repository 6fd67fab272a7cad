package com.huawei.android.hicloud.ui.extend;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.LinearLayout;

import unnamed.DisplayUtils;
import unnamed.EmuiUtils;
import unnamed.UiUtil;
import unnamed.WindowInsetsHandler;

/**
 * Linear layout that changes only its top padding. Cutout insets set it to the status-bar height,
 * and system and stable insets set it to the default top padding.
 */
public class NotchTopFitLinearLayout extends LinearLayout implements WindowInsetsHandler {
    private int notchTopPadding = 0;
    private int defaultTopPadding = 0;

    public NotchTopFitLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The status-bar height is read once here; when either check fails, notchTopPadding stays
        // 0, and cutout insets then add no top space.
        if (DisplayUtils.shouldFitNotch(context) && EmuiUtils.getEmuiApiLevel() >= 17) {
            this.notchTopPadding = UiUtil.getStatusBarHeight(context);
        }
    }

    @Override
    public void onSystemInsets(WindowInsets insets) {
        Context context = getContext();
        if (context instanceof Activity) {
            // In multi-window mode, or when the context is not an Activity, system insets leave
            // the padding unchanged.
            if (!UiUtil.isInMultiWindow((Activity) context)) {
                setPadding(0, this.defaultTopPadding, 0, 0);
            }
        }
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
