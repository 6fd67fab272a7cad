// Stand-in for the maker's UI kit snap helper (com.huawei.uikit.hwrecyclerview.widget.HwLinearSnapHelper),
// which ships only in the maker's SDK: androidx's LinearSnapHelper with the accessors its scroll
// listener and smooth scroller in this project call.
package com.huawei.uikit.hwrecyclerview.widget;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class HwLinearSnapHelper extends LinearSnapHelper {
    private RecyclerView recyclerView;
    private int scrollDirection;

    @Override
    public void attachToRecyclerView(RecyclerView view) {
        super.attachToRecyclerView(view);
        recyclerView = view;
    }

    public static RecyclerView getRecyclerView(HwLinearSnapHelper helper) {
        return helper.recyclerView;
    }

    public static void setScrollDirection(HwLinearSnapHelper helper, int direction) {
        helper.scrollDirection = direction;
    }

    public static void handleScrolled(HwLinearSnapHelper helper) {
    }
}
