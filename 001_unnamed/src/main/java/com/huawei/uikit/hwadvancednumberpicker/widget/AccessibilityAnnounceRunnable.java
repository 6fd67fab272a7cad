/*
 * When run, reads the picker's accessibility manager and announce text and hands both to
 * PickerHelper, which sends the accessibility announcement for that picker.
 */
package com.huawei.uikit.hwadvancednumberpicker.widget;

/**
 * AccessibilityAnnounceRunnable, send accessibility event to accessibility service.
 *
 */
class AccessibilityAnnounceRunnable implements Runnable {
    private final HwAdvancedNumberPicker picker;

    public AccessibilityAnnounceRunnable(HwAdvancedNumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        PickerHelper.sendAccessibilityAnnounceEvent(picker, HwAdvancedNumberPicker.getAccessibilityManager(picker),
            HwAdvancedNumberPicker.getAnnounceText(picker));
    }
}
