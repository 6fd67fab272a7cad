// Stand-in for the maker's UI kit text field frame (com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout),
// which ships only in the maker's SDK: a vertical layout around an EditText that shows the error text
// on that field.
package com.huawei.uikit.phone.hwedittext.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public class HwErrorTipTextLayout extends LinearLayout {
    private CharSequence error;

    public HwErrorTipTextLayout(Context context) {
        this(context, null);
    }

    public HwErrorTipTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The field inside, or null. */
    public EditText getEditText() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
        }
        return null;
    }

    public void setError(CharSequence error) {
        this.error = error;
        EditText field = getEditText();
        if (field != null) {
            field.setError(error);
        }
    }

    public CharSequence getError() {
        return error;
    }
}
