package com.huawei.hidisk.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One box of the browse page's classification row (a category or storage with its count); the
 * screen binds its content.
 */
public class ClassificationCombinationView extends LinearLayout {
    public ClassificationCombinationView(Context context) {
        super(context);
    }

    public ClassificationCombinationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
