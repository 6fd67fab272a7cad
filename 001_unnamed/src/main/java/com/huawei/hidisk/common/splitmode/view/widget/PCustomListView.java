package com.huawei.hidisk.common.splitmode.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * The split-mode listview: it remembers whether the last touch came from a mouse, so a
 * mouse click is handled once.
 */
public class PCustomListView extends ListView {
    private boolean fromMouse;

    public PCustomListView(Context context) {
        super(context);
    }

    public PCustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            fromMouse = event.isFromSource(InputDevice.SOURCE_MOUSE);
        }
        return super.onTouchEvent(event);
    }

    public boolean isFromMouse() {
        return fromMouse;
    }

    public void setIsFromMouse(boolean fromMouse) {
        this.fromMouse = fromMouse;
    }
}
