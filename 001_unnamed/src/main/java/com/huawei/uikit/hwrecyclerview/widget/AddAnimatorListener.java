/*
 * Reports the lifecycle of one item's add animation to the owning HwDefaultItemAnimator. When the
 * animation starts, it dispatches the add start. A cancel resets the item view to full opacity.
 * The end dispatches the finish, removes the holder from the animator's running add list and asks
 * the animator to signal completion if nothing else is running.
 */
package com.huawei.uikit.hwrecyclerview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public class AddAnimatorListener extends AnimatorListenerAdapter {
    public final View itemView;

    public final RecyclerView.ViewHolder holder;

    public final ViewPropertyAnimator viewAnimator;

    public final HwDefaultItemAnimator animator;

    public AddAnimatorListener(HwDefaultItemAnimator animator, RecyclerView.ViewHolder holder, View itemView,
                                ViewPropertyAnimator viewAnimator) {
        this.animator = animator;
        this.holder = holder;
        this.itemView = itemView;
        this.viewAnimator = viewAnimator;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        animator.dispatchAddStarting(holder);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        itemView.setAlpha(1.0F);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The listener is detached first so it does not fire again when the view's
        // ViewPropertyAnimator is used for a later animation.
        viewAnimator.setListener(null);
        animator.dispatchAddFinished(holder);
        HwDefaultItemAnimator.getAddAnimations(animator).remove(holder);
        HwDefaultItemAnimator.dispatchFinishedWhenDone(animator);
    }
}
