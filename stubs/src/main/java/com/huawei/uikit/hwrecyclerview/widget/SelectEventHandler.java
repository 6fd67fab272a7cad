// Stand-in for the maker's UI kit list selection handler (com.huawei.uikit.hwrecyclerview.widget
// .SelectEventHandler), which ships only in the maker's SDK: it handles no selection gesture.
package com.huawei.uikit.hwrecyclerview.widget;

import android.view.MotionEvent;

public class SelectEventHandler {
    public static boolean handleSelectContinuous(SelectEventHandler handler, MotionEvent event) {
        return false;
    }

    public static boolean handleSelectDiscrete(SelectEventHandler handler, MotionEvent event) {
        return false;
    }
}
