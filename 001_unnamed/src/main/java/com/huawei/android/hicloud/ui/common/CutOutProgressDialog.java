/*
 * Progress dialog that applies the shared notch-fit display adjustment to itself as soon as it is
 * constructed.
 */
package com.huawei.android.hicloud.ui.common;

import android.app.ProgressDialog;
import android.content.Context;

import unnamed.DisplayUtils;

public class CutOutProgressDialog extends ProgressDialog {
    public CutOutProgressDialog(Context context) {
        super(context);
        DisplayUtils.applyNotchFit(context, this);
    }
}
