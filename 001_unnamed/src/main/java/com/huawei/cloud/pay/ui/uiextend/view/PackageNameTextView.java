/*
 * A text view that applies one fixed auto-text setting through setAutoTextInfo as soon as it is
 * built from XML.
 */
package com.huawei.cloud.pay.ui.uiextend.view;

import android.content.Context;
import android.util.AttributeSet;

import huawei.widget.HwTextView;

public class PackageNameTextView extends HwTextView {
    public PackageNameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAutoTextInfo(6, 1, 2);
    }
}
