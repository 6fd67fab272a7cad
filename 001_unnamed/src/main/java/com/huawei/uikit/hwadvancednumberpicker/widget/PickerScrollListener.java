/*
 * Turns generic scroll events, such as a mouse wheel, into vertical picker scrolls. Each notch
 * moves one element height, or twice the scroll step height while the fling or adjust scroller is
 * still running. The event is always reported as consumed.
 */
package com.huawei.uikit.hwadvancednumberpicker.widget;

import android.view.MotionEvent;

import com.huawei.uikit.hwunifiedinteract.widget.HwGenericEventDetector;

/**
 * PickerScrollListener, from HwGenericEventDetector.OnScrollListener.
 *
 */
class PickerScrollListener implements HwGenericEventDetector.OnScrollListener {
    private final HwAdvancedNumberPicker picker;

    public PickerScrollListener(HwAdvancedNumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public boolean onScrollBy(float vScroll, float hScroll, MotionEvent event) {
        // The vScroll and hScroll arguments are ignored. The raw vertical axis is truncated to an
        // int, so a fractional value such as 0.5 moves nothing, and its sign sets the direction.
        int tempScroll = (int) event.getAxisValue(MotionEvent.AXIS_VSCROLL);
        // While the scrollers are still running, scroll by a larger step
        boolean isFinished = PickerHelper.isFinishedScroller(HwAdvancedNumberPicker.getFlingScroller(picker),
            HwAdvancedNumberPicker.getAdjustScroller(picker));
        if (!isFinished) {
            picker.scrollBy(0, HwAdvancedNumberPicker.getScrollStepHeight(picker)
                * 2
                * tempScroll);
        } else {
            picker.scrollBy(0, picker.mSelectorElementHeight * tempScroll);
        }
        picker.invalidate();
        return true;
    }
}
