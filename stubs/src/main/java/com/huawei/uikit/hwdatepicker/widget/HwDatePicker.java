// Stand-in for the maker's UI kit date picker (com.huawei.uikit.hwdatepicker.widget.HwDatePicker),
// which ships only in the maker's SDK: a plain DatePicker.
package com.huawei.uikit.hwdatepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

public class HwDatePicker extends DatePicker {
    public HwDatePicker(Context context) {
        super(context);
    }

    public HwDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
