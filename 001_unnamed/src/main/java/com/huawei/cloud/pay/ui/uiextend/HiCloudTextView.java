/*
 * Calls HwTextView's setAutoTextInfo with fixed arguments at construction; only the XML
 * constructor exists.
 */
package com.huawei.cloud.pay.ui.uiextend;

import android.content.Context;
import android.util.AttributeSet;

import huawei.widget.HwTextView;

public class HiCloudTextView extends HwTextView {
    public HiCloudTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setAutoTextInfo(9, 2, 2);
    }
}
