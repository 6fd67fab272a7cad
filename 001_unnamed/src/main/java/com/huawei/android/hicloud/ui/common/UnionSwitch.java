/*
 * Adds nothing to Switch; its two constructors pass straight through, so it can be created in code
 * or inflated from layout XML.
 */
package com.huawei.android.hicloud.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The switch used in the personalisation dialog.
 */
public class UnionSwitch extends Switch {
    public UnionSwitch(Context context) {
        super(context);
    }

    public UnionSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
