/*
 * When run, PickerHelper recomputes the picker's fading edge from its context, then the picker is
 * invalidated so the next draw reflects it.
 */
package com.huawei.uikit.hwadvancednumberpicker.widget;

/**
 * FadingEdgeRunnable to set the length of fading edge.
 *
 */
class FadingEdgeRunnable implements Runnable {
    private final HwAdvancedNumberPicker picker;

    public FadingEdgeRunnable(HwAdvancedNumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        PickerHelper.setFadingEdge(picker.mContext, picker);
        picker.invalidate();
    }
}
