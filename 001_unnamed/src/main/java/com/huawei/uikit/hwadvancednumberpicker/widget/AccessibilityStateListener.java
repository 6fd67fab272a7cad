/*
 * Forwards accessibility on/off changes from the system to the picker's static
 * updateAccessibilityState. It passes the new enabled flag together with the picker's
 * accessibility manager, read when the callback fires.
 */
package com.huawei.uikit.hwadvancednumberpicker.widget;

import android.view.accessibility.AccessibilityManager;

/**
 * AccessibilityStateListener, listen accessibility state.
 *
 */
class AccessibilityStateListener implements AccessibilityManager.AccessibilityStateChangeListener {
    private final HwAdvancedNumberPicker picker;

    public AccessibilityStateListener(HwAdvancedNumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onAccessibilityStateChanged(boolean enabled) {
        HwAdvancedNumberPicker.updateAccessibilityState(picker, enabled,
            HwAdvancedNumberPicker.getAccessibilityManager(picker));
    }
}
