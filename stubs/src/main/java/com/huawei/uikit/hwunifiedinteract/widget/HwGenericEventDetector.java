// Stand-in for the maker's UI kit event detector (com.huawei.uikit.hwunifiedinteract.widget
// .HwGenericEventDetector), which ships only in the maker's SDK: its scroll listener type.
package com.huawei.uikit.hwunifiedinteract.widget;

import android.view.MotionEvent;

public class HwGenericEventDetector {
    public interface OnScrollListener {
        boolean onScrollBy(float distanceX, float distanceY, MotionEvent event);
    }
}
