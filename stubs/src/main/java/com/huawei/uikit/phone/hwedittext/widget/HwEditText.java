// Stand-in for the maker's UI kit text field (com.huawei.uikit.phone.hwedittext.widget.HwEditText), which
// ships only in the maker's SDK: a plain EditText.
package com.huawei.uikit.phone.hwedittext.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class HwEditText extends EditText {
    public HwEditText(Context context) {
        super(context);
    }

    public HwEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
