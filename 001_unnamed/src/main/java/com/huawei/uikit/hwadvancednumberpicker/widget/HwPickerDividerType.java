package com.huawei.uikit.hwadvancednumberpicker.widget;

/**
 * HwPickerDividerType, defining a Picker color divider type.
 *
 */
public class HwPickerDividerType {

    /**
     * Divider type is DIVIDER_TYPE_LINE
     */
    public static final int DIVIDER_TYPE_LINE = 0;

    /**
     * Divider type is DIVIDER_TYPE_RECT
     */
    public static final int DIVIDER_TYPE_RECT = 1;
}
