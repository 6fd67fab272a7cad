// Stand-in for the maker's UI kit number picker (com.huawei.uikit.hwadvancednumberpicker.widget
// .HwAdvancedNumberPicker), which ships only in the maker's SDK: a plain LinearLayout holding a value,
// with the fields and accessors that the picker's listeners in this project call.
package com.huawei.uikit.hwadvancednumberpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class HwAdvancedNumberPicker extends LinearLayout {
    public Context mContext;
    public int mSelectorElementHeight;
    public boolean mIsSoundLoadFinished;
    private int value;

    public HwAdvancedNumberPicker(Context context) {
        this(context, null);
    }

    public HwAdvancedNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void stepUp() {
        value++;
    }

    public void stepDown() {
        value--;
    }

    public static int getValue(HwAdvancedNumberPicker picker) {
        return picker.value;
    }

    public static void setValueInternal(HwAdvancedNumberPicker picker, int value) {
        picker.value = value;
    }

    public static AccessibilityManager getAccessibilityManager(HwAdvancedNumberPicker picker) {
        return (AccessibilityManager) picker.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    public static void updateAccessibilityState(HwAdvancedNumberPicker picker, boolean enabled,
        AccessibilityManager manager) {
    }

    public static String getAnnounceText(HwAdvancedNumberPicker picker) {
        return String.valueOf(picker.value);
    }

    public static Scroller getFlingScroller(HwAdvancedNumberPicker picker) {
        return null;
    }

    public static Scroller getAdjustScroller(HwAdvancedNumberPicker picker) {
        return null;
    }

    public static int getScrollStepHeight(HwAdvancedNumberPicker picker) {
        return picker.mSelectorElementHeight;
    }

    public static int getScrollDistance(HwAdvancedNumberPicker picker) {
        return picker.mSelectorElementHeight;
    }

    public static boolean getLongPressing(HwAdvancedNumberPicker picker) {
        return false;
    }

    public static View getIncrementButton(HwAdvancedNumberPicker picker) {
        return null;
    }

    public static View getDecrementButton(HwAdvancedNumberPicker picker) {
        return null;
    }

    public static void sendAccessibilityEventDelayed(HwAdvancedNumberPicker picker, long delayMillis) {
    }

    public static void postDelayedUpdate(HwAdvancedNumberPicker picker, long delayMillis, int what) {
    }
}
