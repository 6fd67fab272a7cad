/*
 * Shrinks a view on each frame of a float animation. Both scales move linearly from the given
 * start values to 0.3 as the animated fraction goes from 0 to 1.
 */
package com.huawei.uikit.hwrecyclerview.widget;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;

public class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final float scaleY;

    public final float scaleX;

    public final View view;

    public final HwDefaultItemAnimator animator;

    public ScaleUpdateListener(HwDefaultItemAnimator animator, float scaleX, float scaleY, View view) {
        this.animator = animator;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // A null animator is logged and skipped.
        if (animation == null) {
            Log.e("DefaultItemAnimator", "animateRemoveImplEx: animatorScale: animation is null");
            return;
        }
        // The animated value must be a Float, or the cast throws. Example: a start scale of 1.0
        // and a fraction of 0.5 give 1.0 - 0.7 * 0.5 = 0.65.
        float fraction = (Float) animation.getAnimatedValue();
        // Shrinks the view from its start scale towards 0.3 as the animation progresses
        view.setScaleX(scaleX - (scaleX - 0.3F) * fraction);
        view.setScaleY(scaleY - (scaleY - 0.3F) * fraction);
    }
}
