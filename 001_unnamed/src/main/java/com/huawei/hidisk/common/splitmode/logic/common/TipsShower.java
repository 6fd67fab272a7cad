package com.huawei.hidisk.common.splitmode.logic.common;

import android.widget.PopupWindow;

/**
 * The tip popup shown over a list in split mode; scrolling, the mouse wheel and keys close it.
 */
public final class TipsShower {
    public static PopupWindow tips;

    private TipsShower() {
    }

    public static void dismissTips() {
        PopupWindow current = tips;
        tips = null;
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
    }

    public static void hideTips() {
        dismissTips();
    }

    public static void dismiss() {
        dismissTips();
    }
}
