package com.huawei.hidisk.common.view.widget;

import android.text.style.ClickableSpan;

/** A clickable span that knows whether it is held down (ClickSpanMovementMethod sets it). */
public abstract class ClickSpan extends ClickableSpan {
    public boolean isPressed;

    public void setPressed(boolean pressed) {
        this.isPressed = pressed;
    }
}
