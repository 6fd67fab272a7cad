// Stand-in for the maker's UI kit item animator (com.huawei.uikit.hwrecyclerview.widget
// .HwDefaultItemAnimator), which ships only in the maker's SDK: androidx's DefaultItemAnimator with
// the running-animation lists and accessors that the animator's listeners in this project call.
package com.huawei.uikit.hwrecyclerview.widget;

import android.animation.Animator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class HwDefaultItemAnimator extends DefaultItemAnimator {
    private final ArrayList<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();
    private final ArrayList<ArrayList<RecyclerView.ViewHolder>> additionsList = new ArrayList<>();
    private Animator removeScaleAnimator;

    public static ArrayList<RecyclerView.ViewHolder> getAddAnimations(HwDefaultItemAnimator animator) {
        return animator.addAnimations;
    }

    public static ArrayList<RecyclerView.ViewHolder> getRemoveAnimations(HwDefaultItemAnimator animator) {
        return animator.removeAnimations;
    }

    public static ArrayList<ArrayList<RecyclerView.ViewHolder>> getAdditionsList(HwDefaultItemAnimator animator) {
        return animator.additionsList;
    }

    public static Animator getRemoveScaleAnimator(HwDefaultItemAnimator animator) {
        return animator.removeScaleAnimator;
    }

    public static void setRemoveScaleAnimator(HwDefaultItemAnimator animator, Animator scaleAnimator) {
        animator.removeScaleAnimator = scaleAnimator;
    }

    public static int getAnimationStyle(HwDefaultItemAnimator animator) {
        return 0;
    }

    public static void animateAddImpl(HwDefaultItemAnimator animator, RecyclerView.ViewHolder holder) {
        animator.dispatchAddFinished(holder);
    }

    public static void animateAddImplEx(HwDefaultItemAnimator animator, RecyclerView.ViewHolder holder,
        boolean isFirst, Object extra) {
        animator.dispatchAddFinished(holder);
    }

    public static void dispatchFinishedWhenDone(HwDefaultItemAnimator animator) {
        if (!animator.isRunning()) {
            animator.dispatchAnimationsFinished();
        }
    }
}
