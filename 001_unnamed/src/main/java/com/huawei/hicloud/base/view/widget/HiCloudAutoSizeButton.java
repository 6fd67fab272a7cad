/*
 * Button that applies one fixed automatic text sizing setup whichever constructor creates it.
 */
package com.huawei.hicloud.base.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import huawei.widget.HwButton;

public class HiCloudAutoSizeButton extends HwButton {
    private static final int DEFAULT_STEP_GRANULARITIES = 2;
    private static final int DEFAULT_LINE_NUMBERS = 2;
    private static final int DEFAULT_MIN_TEXT_SIZE = 9;

    public HiCloudAutoSizeButton(Context context) {
        this(context, null);
    }

    public HiCloudAutoSizeButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HiCloudAutoSizeButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // Both shorter constructors chain here with null attributes or style 0, so the constants
        // 9, 2 and 2 always go to setAutoTextInfo after the base button is set up.
        setAutoTextInfo(DEFAULT_MIN_TEXT_SIZE, DEFAULT_STEP_GRANULARITIES, DEFAULT_LINE_NUMBERS);
    }
}
