/*
 * Turns generic scroll events from `HwGenericEventDetector` into vertical scrolling of the picker.
 * The axis value is scaled by a distance chosen by the long-press state, the picker is redrawn,
 * and the event is reported as handled.
 */
package com.huawei.uikit.hwadvancednumberpicker.widget;

import android.view.MotionEvent;

import com.huawei.uikit.hwunifiedinteract.widget.HwGenericEventDetector;

public class ScrollEventListener implements HwGenericEventDetector.OnScrollListener {
    public final HwAdvancedNumberPicker picker;

    public ScrollEventListener(HwAdvancedNumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public boolean onScrollBy(float distanceX, float distanceY, MotionEvent motionEvent) {
        // axis 9 is the vertical scroll axis
        int movementSpan = (int) motionEvent.getAxisValue(9);
        // Without a long press each unit moves twice the picker's scroll distance. During one,
        // each unit moves a selector element height.
        if (!HwAdvancedNumberPicker.getLongPressing(picker)) {
            picker.scrollBy(0, HwAdvancedNumberPicker.getScrollDistance(picker) * 2 * movementSpan);
        } else {
            picker.scrollBy(0, picker.mSelectorElementHeight * movementSpan);
        }
        picker.invalidate();
        return true;
    }
}
