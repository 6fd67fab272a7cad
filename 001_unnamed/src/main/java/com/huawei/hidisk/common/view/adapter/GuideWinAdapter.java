package com.huawei.hidisk.common.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * The pages of the novice guide dialog: one prepared view per page, in order, or last to first
 * when reversed (a right-to-left layout).
 */
public class GuideWinAdapter extends PagerAdapter {
    private final List<View> views;

    private final boolean reversed;

    public GuideWinAdapter(List<View> views, boolean reversed) {
        this.views = views;
        this.reversed = reversed;
    }

    private View pageAt(int position) {
        return views.get(reversed ? views.size() - 1 - position : position);
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pageAt(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
