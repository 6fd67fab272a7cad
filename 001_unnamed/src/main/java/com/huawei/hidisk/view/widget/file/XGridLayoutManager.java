package com.huawei.hidisk.view.widget.file;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.FilesLogger;

/**
 * GridLayoutManager that catches any Exception thrown during child layout or vertical scrolling
 * and logs it instead of rethrowing.
 */
public class XGridLayoutManager extends GridLayoutManager {
    public XGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            FilesLogger.logError("XGridLayoutManager", "onLayoutChildren exception: " + e.toString());
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            FilesLogger.logError("XGridLayoutManager", "scrollVerticallyBy exception: " + e.toString());
            // Reports that no distance was scrolled when the scroll throws.
            return 0;
        }
    }
}
