/*
 * Handles a remove animation that runs with a fade animator and a scale animator, which is stored
 * in a shared field on HwDefaultItemAnimator. At the end it clears that field, resets the view's
 * alpha and both scales to 1, and dispatches the finish. It also removes the holder from the
 * running remove list before the completion check. On cancel it also stops the fade and any stored
 * scale animator, so neither keeps changing the view.
 */
package com.huawei.uikit.hwrecyclerview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public class RemoveCancelAnimatorListener extends AnimatorListenerAdapter {

    public final View itemView;

    public final RecyclerView.ViewHolder holder;

    public final Animator fadeAnimator;

    public final ViewPropertyAnimator viewAnimator;

    public final HwDefaultItemAnimator animator;

    public RemoveCancelAnimatorListener(HwDefaultItemAnimator animator, RecyclerView.ViewHolder holder,
                                         Animator fadeAnimator, ViewPropertyAnimator viewAnimator, View itemView) {
        this.animator = animator;
        this.holder = holder;
        this.fadeAnimator = fadeAnimator;
        this.viewAnimator = viewAnimator;
        this.itemView = itemView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        animator.dispatchRemoveStarting(holder);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clearing the shared field here keeps a later cancel from cancelling a scale animator
        // that has already finished.
        HwDefaultItemAnimator.setRemoveScaleAnimator(animator, (Animator) null);
        viewAnimator.setListener(null);
        itemView.setAlpha(1);
        // Scale is reset along with alpha so a reused view comes back at full size, not at the
        // shrunk scale.
        itemView.setScaleX(1.0F);
        itemView.setScaleY(1.0F);
        animator.dispatchRemoveFinished(holder);
        HwDefaultItemAnimator.getRemoveAnimations(animator).remove(holder);
        HwDefaultItemAnimator.dispatchFinishedWhenDone(animator);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // The fade animator passed in is cancelled together with this animation.
        fadeAnimator.cancel();
        // A null field means no scale animator is stored, either because none was set or because
        // it was already cleared.
        if (HwDefaultItemAnimator.getRemoveScaleAnimator(animator) != null) {
            HwDefaultItemAnimator.getRemoveScaleAnimator(animator).cancel();
            HwDefaultItemAnimator.setRemoveScaleAnimator(animator, (Animator) null);
        }
    }
}
