/*
 * A split-view pane that holds one RecentlyDeletedFragment and hands it to the inherited
 * hostFragment when the pane builds its view.
 */
package com.huawei.hidisk.splitmode.view.fragment.category.recycle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hidisk.common.splitmode.view.fragment.FragmentProxy;
import com.huawei.hidisk.view.fragment.recent.RecentlyDeletedFragment;

/**
 * The recycle-bin pane of the split view (FragmentFactory type 3): it hosts a
 * RecentlyDeletedFragment.
 */
public class RecentlyDeletedFragmentProxy extends FragmentProxy {
    /**
     * Created once with the proxy, so each onCreateView and getFragment caller sees the same
     * instance.
     */
    private final RecentlyDeletedFragment fragment = new RecentlyDeletedFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return hostFragment(inflater, fragment);
    }

    public RecentlyDeletedFragment getFragment() {
        return fragment;
    }
}
