/*
 * Accessibility delegate that first lets the default node info be filled in, then marks the node
 * as not clickable.
 */
package com.huawei.uikit.hwadvancednumberpicker.widget;

import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Accessibility delegate that reports the node as not clickable
 */
public class NoClickAccessibilityDelegate extends View.AccessibilityDelegate {
    public final HwAdvancedNumberPicker picker;

    public NoClickAccessibilityDelegate(HwAdvancedNumberPicker picker) {
        super();
        this.picker = picker;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        // Returns before calling super, so a null info gets nothing filled in.
        if (info == null) {
            return;
        }
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClickable(false);
        // `removeAction` with an `AccessibilityAction` object exists only from API 21. On older
        // versions only the clickable flag is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
        }
    }
}
