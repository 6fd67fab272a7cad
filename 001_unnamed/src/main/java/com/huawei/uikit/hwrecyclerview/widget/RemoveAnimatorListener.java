/*
 * Reports the lifecycle of one item's remove animation to HwDefaultItemAnimator. At the end it
 * detaches itself, restores the view's opacity and dispatches the finish. It then drops the holder
 * from the running remove list and asks the animator to signal completion if nothing else is
 * running.
 */
package com.huawei.uikit.hwrecyclerview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public class RemoveAnimatorListener extends AnimatorListenerAdapter {
    public final View itemView;

    public final RecyclerView.ViewHolder holder;

    public final ViewPropertyAnimator viewAnimator;

    public final HwDefaultItemAnimator animator;

    public RemoveAnimatorListener(HwDefaultItemAnimator animator, RecyclerView.ViewHolder holder,
                                   ViewPropertyAnimator viewAnimator, View itemView) {
        this.animator = animator;
        this.holder = holder;
        this.viewAnimator = viewAnimator;
        this.itemView = itemView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        animator.dispatchRemoveStarting(holder);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        viewAnimator.setListener(null);
        // Alpha goes back to 1 because RecyclerView may reuse the holder's view, and a faded view
        // would show up invisible.
        itemView.setAlpha(1);
        animator.dispatchRemoveFinished(holder);
        // The holder must leave the running list before dispatchFinishedWhenDone checks it;
        // otherwise that check would still count this animation.
        HwDefaultItemAnimator.getRemoveAnimations(animator).remove(holder);
        HwDefaultItemAnimator.dispatchFinishedWhenDone(animator);
    }
}
