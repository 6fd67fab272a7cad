package com.huawei.android.hicloud.ui.extend;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.hicloud.base.view.widget.HiCloudAutoSizeButton;

/**
 * Button whose constructors chain down to the three-argument form, so every way of creating it
 * applies the same auto-size text settings.
 */
public class AutoSizeButton extends HiCloudAutoSizeButton {
    public AutoSizeButton(Context context) {
        this(context, null);
    }

    public AutoSizeButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The two shorter constructors reach this one with a null attribute set and style attribute 0.
     */
    public AutoSizeButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setAutoTextInfo(9, 2, 2);
    }
}
