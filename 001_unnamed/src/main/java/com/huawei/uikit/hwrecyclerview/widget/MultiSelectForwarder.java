/*
 * Passes the detector's continuous and discrete multi-select callbacks to SelectEventHandler's
 * static handlers with only the motion event. The isStart flag is dropped.
 */
package com.huawei.uikit.hwrecyclerview.widget;

import android.view.MotionEvent;

import com.huawei.uikit.hwunifiedinteract.widget.HwCompoundEventDetector;

public class MultiSelectForwarder implements HwCompoundEventDetector.OnMultiSelectListener {

    public final SelectEventHandler handler;

    public MultiSelectForwarder(SelectEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onSelectContinuous(boolean isStart, MotionEvent event) {
        return SelectEventHandler.handleSelectContinuous(handler, event);
    }

    @Override
    public boolean onSelectDiscrete(MotionEvent event) {
        return SelectEventHandler.handleSelectDiscrete(handler, event);
    }

    @Override
    public boolean onCancel(MotionEvent event) {
        // Cancel events are never consumed, so the detector always gets false here.
        return false;
    }
}
