/*
 * Runs one deferred batch of pending add animations, starting each holder's add animation and then
 * discarding the batch from the animator.
 */
package com.huawei.uikit.hwrecyclerview.widget;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class PendingBatchRunnable implements Runnable {

    public final List viewHolders;

    public final HwDefaultItemAnimator animator;

    public PendingBatchRunnable(HwDefaultItemAnimator animator, List viewHolders) {
        this.animator = animator;
        this.viewHolders = viewHolders;
    }

    @Override
    public void run() {
        for (RecyclerView.ViewHolder viewHolder : (List<RecyclerView.ViewHolder>) viewHolders) {
            // Style 3 takes the extended add path with false and a null argument. Every other
            // style uses the plain add animation.
            if (HwDefaultItemAnimator.getAnimationStyle(animator) == 3) {
                HwDefaultItemAnimator.animateAddImplEx(animator, viewHolder, false, null);
            } else {
                HwDefaultItemAnimator.animateAddImpl(animator, viewHolder);
            }
        }
        // Emptying the batch and removing it from the animator's additions list keeps the same
        // holders from being started a second time.
        viewHolders.clear();
        HwDefaultItemAnimator.getAdditionsList(animator).remove(viewHolders);
    }
}
