package com.huawei.hidisk.common.splitmode.interfaces;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hover on a dialog button (mouse or stylus): the button shows its hovered state while the
 * pointer is over it.
 */
public class BtnHoverListener implements View.OnHoverListener {
    private final Context context;

    public BtnHoverListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onHover(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_HOVER_ENTER) {
            view.setHovered(true);
        } else if (action == MotionEvent.ACTION_HOVER_EXIT) {
            view.setHovered(false);
        }
        return false;
    }
}
