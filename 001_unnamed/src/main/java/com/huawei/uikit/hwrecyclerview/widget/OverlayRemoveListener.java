/*
 * Takes a bitmap drawable off a view group overlay when the animation that drives it ends, so the
 * snapshot does not stay drawn after its effect.
 */
package com.huawei.uikit.hwrecyclerview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroupOverlay;

public class OverlayRemoveListener extends AnimatorListenerAdapter {
    public final BitmapDrawable drawable;

    public final ViewGroupOverlay overlay;

    public final HwDefaultItemAnimator animator;

    public OverlayRemoveListener(final HwDefaultItemAnimator animator, ViewGroupOverlay overlay,
                                 BitmapDrawable drawable) {
        this.animator = animator;
        this.overlay = overlay;
        this.drawable = drawable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // onAnimationEnd also runs after a cancel, so the drawable is removed in both cases.
        overlay.remove(drawable);
    }
}
