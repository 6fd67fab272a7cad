// Stand-in for the maker's UI kit number picker helper (com.huawei.uikit.hwadvancednumberpicker.widget
// .PickerHelper), which ships only in the maker's SDK: the calls the picker's listeners make, plainly.
package com.huawei.uikit.hwadvancednumberpicker.widget;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Scroller;

public final class PickerHelper {
    private PickerHelper() {
    }

    public static void setFadingEdge(Context context, HwAdvancedNumberPicker picker) {
    }

    public static boolean handleUpDownEvent(HwAdvancedNumberPicker picker, View view, View increment,
        View decrement) {
        if (view == increment) {
            picker.stepUp();
            return true;
        }
        if (view == decrement) {
            picker.stepDown();
            return true;
        }
        return false;
    }

    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled();
    }

    public static boolean isFinishedScroller(Scroller flingScroller, Scroller adjustScroller) {
        return (flingScroller == null || flingScroller.isFinished())
            && (adjustScroller == null || adjustScroller.isFinished());
    }

    public static void removeClickNodeInfo(AccessibilityNodeInfo info) {
        info.setClickable(false);
        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
    }

    public static void sendAccessibilityAnnounceEvent(HwAdvancedNumberPicker picker, AccessibilityManager manager,
        String text) {
    }
}
