package com.huawei.hidisk.view.fragment.mine;

import com.huawei.hidisk.cloud.view.fragment.BaseFragment;
import com.huawei.hidisk.common.splitmode.view.fragment.FragmentProxy;

import unnamed.FragmentFactory;

/**
 * The Mine tab of the main screen. In the split view its right pane is the proxy that its
 * FragmentFactory shows.
 */
public class MineFragment extends BaseFragment {
    private FragmentFactory fragmentFactory;

    private boolean strongBoxVisible;

    public FragmentProxy getFragmentProxy() {
        return fragmentFactory == null ? null : fragmentFactory.getCurrentProxy();
    }

    public boolean isStrongBoxVisible() {
        return strongBoxVisible;
    }

    public void refreshData(boolean force) {
    }
}
