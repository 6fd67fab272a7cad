// Stand-in for the maker's UI kit event detector (com.huawei.uikit.hwunifiedinteract.widget
// .HwCompoundEventDetector), which ships only in the maker's SDK: its multi-select listener type.
package com.huawei.uikit.hwunifiedinteract.widget;

import android.view.MotionEvent;

public class HwCompoundEventDetector {
    public interface OnMultiSelectListener {
        boolean onSelectContinuous(boolean isStart, MotionEvent event);

        boolean onSelectDiscrete(MotionEvent event);

        boolean onCancel(MotionEvent event);
    }
}
