/*
 * Builds the picker's accessibility node info the default way, then has PickerHelper remove the
 * click entry so no click action is exposed for the picker.
 */
package com.huawei.uikit.hwadvancednumberpicker.widget;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * PickerNodeInfoDelegate.
 *
 */
class PickerNodeInfoDelegate extends View.AccessibilityDelegate {
    private final HwAdvancedNumberPicker picker;

    public PickerNodeInfoDelegate(HwAdvancedNumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        // A null info returns before the default fill.
        if (info == null) {
            return;
        }
        super.onInitializeAccessibilityNodeInfo(host, info);

        // picker 禁用click事件
        PickerHelper.removeClickNodeInfo(info);
    }
}
