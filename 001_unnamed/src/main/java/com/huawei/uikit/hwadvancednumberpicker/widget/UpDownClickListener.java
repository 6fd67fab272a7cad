/*
 * Click handler for the increment and decrement buttons. When the picker is enabled and
 * PickerHelper reports the click as handled, it schedules follow-up work after
 * DELAY_ACCESSIBILITY_TIME.
 */
package com.huawei.uikit.hwadvancednumberpicker.widget;

import android.util.Log;
import android.view.View;

import com.huawei.uikit.hwadvancednumberpicker.utils.HwConstants;

/**
 * Up/Down click listener.
 *
 */
class UpDownClickListener implements View.OnClickListener {
    private final HwAdvancedNumberPicker picker;

    public UpDownClickListener(HwAdvancedNumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        // A disabled picker also returns here and logs the same null-view warning.
        if (view == null || !picker.isEnabled()) {
            Log.w("HwAdvancedNumberPicker", "null view.");
            return;
        }
        if (PickerHelper.handleUpDownEvent(picker, view, HwAdvancedNumberPicker.getIncrementButton(picker),
            HwAdvancedNumberPicker.getDecrementButton(picker))) {
            // With accessibility on, a delayed accessibility event is sent; otherwise a delayed
            // update is posted with argument 1.
            if (PickerHelper.isAccessibilityEnabled(picker.mContext)) {
                HwAdvancedNumberPicker.sendAccessibilityEventDelayed(picker, HwConstants.DELAY_ACCESSIBILITY_TIME);
            } else {
                HwAdvancedNumberPicker.postDelayedUpdate(picker, HwConstants.DELAY_ACCESSIBILITY_TIME, 1);
            }
        }
    }
}
