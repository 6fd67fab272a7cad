/*
 * A text view built from XML that applies the fixed auto-text setting (14, 2, 1), the same one
 * RecommendPriceTextView uses.
 */
package com.huawei.cloud.pay.ui.uiextend.view;

import android.content.Context;
import android.util.AttributeSet;

import huawei.widget.HwTextView;

public class UpgradePriceTextView extends HwTextView {
    public UpgradePriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAutoTextInfo(14, 2, 1);
    }
}
