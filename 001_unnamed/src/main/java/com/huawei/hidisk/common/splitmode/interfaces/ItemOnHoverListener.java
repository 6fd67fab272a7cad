package com.huawei.hidisk.common.splitmode.interfaces;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hover over a list item (mouse or stylus), for the item's highlight.
 */
public interface ItemOnHoverListener extends View.OnHoverListener {
    /**
     * The pointer hovers over the item.
     *
     * @param view the item
     * @param event the hover event
     */
    void onItemHover(View view, MotionEvent event);

    @Override
    default boolean onHover(View view, MotionEvent event) {
        onItemHover(view, event);
        return false;
    }
}
