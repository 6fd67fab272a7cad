package com.huawei.hidisk.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round progress of the recently-deleted dialog (restore, delete for good); it draws as the
 * copy dialog's round progress does.
 */
public class RecycledCircularProgressView extends CommonCircularProgressView {
    public RecycledCircularProgressView(Context context) {
        super(context);
    }

    public RecycledCircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
