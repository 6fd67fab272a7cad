// Stand-in for the HUAWEI uikit sub-tab bar (com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget):
// a horizontal row of TextView tabs.
package com.huawei.uikit.phone.hwsubtab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HwSubTabWidget extends LinearLayout {
    public HwSubTabWidget(Context context) {
        super(context);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getSubTabCount() {
        return getChildCount();
    }

    public TextView getSubTabViewAt(int index) {
        return getChildAt(index) instanceof TextView ? (TextView) getChildAt(index) : null;
    }
}
