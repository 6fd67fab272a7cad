/*
 * Serves ViewPager pages as framework fragments supplied by the subclass's getItem.
 * instantiateItem and destroyItem queue attach, add and detach steps on one shared transaction
 * that is opened lazily, and finishUpdate commits it and clears it, so every step between those
 * calls lands in a single commit. A page's fragment is looked up by a tag built from the container
 * id and position, so a fragment seen before is reattached rather than created again.
 * setPrimaryItem keeps only the current page's fragment with its menu and user-visible hint on.
 */
package com.huawei.hidisk.common.view.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pages of framework fragments in a ViewPager: each page's fragment is added once to the pager
 * (tagged by pager id and position) and detached while off screen; the current page's fragment
 * is the visible one.
 */
public abstract class FragmentPagerAdapterEx extends PagerAdapter {
    private final FragmentManager fragmentManager;

    /**
     * Pending transaction for the current update pass; null after finishUpdate until the next
     * instantiateItem or destroyItem opens one.
     */
    private FragmentTransaction transaction;

    private Fragment primaryItem;

    public FragmentPagerAdapterEx(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    /**
     * Example: container id 5 and position 2 give "android:switcher:5:2"; a fragment added under
     * that tag is found again by findFragmentByTag for the same pager and position.
     */
    private static String tagOf(int viewId, int position) {
        return "android:switcher:" + viewId + ":" + position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        String tag = tagOf(container.getId(), position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, tag);
        }
        // A new or reattached page starts with its menu and hint off unless it is already the
        // primary page; setPrimaryItem turns the current one on.
        if (fragment != primaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Detach, not remove, so the fragment and its tag stay in the manager and the next
        // instantiateItem for this position reattaches it.
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primaryItem) {
            if (primaryItem != null) {
                primaryItem.setMenuVisibility(false);
                primaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            primaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
