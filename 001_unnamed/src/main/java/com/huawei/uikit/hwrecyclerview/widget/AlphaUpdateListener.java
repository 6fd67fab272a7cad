/*
 * Fades a bitmap drawn over a parent view by copying each integer animated value into the
 * drawable's alpha and redrawing the parent.
 */
package com.huawei.uikit.hwrecyclerview.widget;

import android.animation.ValueAnimator;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;

public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final BitmapDrawable drawable;

    public final ViewParent parent;

    public final HwDefaultItemAnimator animator;

    public AlphaUpdateListener(final HwDefaultItemAnimator animator, BitmapDrawable drawable, ViewParent parent) {
        this.animator = animator;
        this.drawable = drawable;
        this.parent = parent;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // A null animator is logged and ignored rather than dereferenced.
        if (animation == null) {
            Log.e("DefaultItemAnimator", "animateMoveImplPre: onAnimationUpdate: animation is null");
            return;
        }

        Object value = animation.getAnimatedValue();
        // Only Integer values are applied, so a float animator leaves the drawable unchanged.
        // Drawable alpha runs from 0 to 255. The parent is cast to ViewGroup, so it must be one.
        if (value instanceof Integer) {
            drawable.setAlpha((Integer) value);
            ((ViewGroup) parent).invalidate();
        }
    }
}
