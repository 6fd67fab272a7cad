package com.huawei.android.hicloud.ui.extend;

import android.content.Context;
import android.util.AttributeSet;

import huawei.widget.HwTextView;

/**
 * Platform text view that applies fixed auto-size text settings when it is inflated from layout
 * attributes.
 */
public class HiCloudTextView extends HwTextView {
    public HiCloudTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setAutoTextInfo(9, 2, 2);
    }
}
