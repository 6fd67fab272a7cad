/*
 * Enlarges a dragged item while a float animation runs. Each animated fraction is mapped to a
 * scale, which is given to the ItemTouchHelper callback and applied to both axes of the item view.
 * When a shadow engine is present, its shadow is turned on.
 */
package com.huawei.uikit.hwrecyclerview.widget;

import android.animation.ValueAnimator;
import android.view.View;

import com.huawei.uikit.hwgraphiceffect.widget.HwShadowEngine;
import com.huawei.uikit.hwrecyclerview.open_source.ItemTouchHelper;

public class SelectedScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View itemView;

    public final HwItemTouchHelper helper;

    public final ItemTouchHelper.Callback callback;

    public final HwShadowEngine shadowEngine;

    public SelectedScaleUpdateListener(final HwItemTouchHelper helper, final ItemTouchHelper.Callback callback,
                                       View itemView, final HwShadowEngine shadowEngine) {
        this.helper = helper;
        this.callback = callback;
        this.itemView = itemView;
        this.shadowEngine = shadowEngine;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float fraction = (Float) animator.getAnimatedValue();
        // Grows the selected item by up to 5 percent
        fraction = fraction * 0.05F + 1.0F;

        // Example: a fraction of 0.4 becomes 1.02. The callback receives the same value that is
        // applied to the view.
        callback.updateSelectedScale(fraction);
        this.itemView.setScaleX(fraction);
        this.itemView.setScaleY(fraction);
        // The shadow engine may be null, in which case only the scale changes. Otherwise the
        // shadow is enabled again on every frame.
        if (null != shadowEngine) {
            shadowEngine.setShadowEnabled(true);
        }
    }
}
