package com.huawei.hidisk.view.fragment.mine;

import com.huawei.hidisk.cloud.view.fragment.BaseFragment;
import com.huawei.hidisk.common.splitmode.view.fragment.FragmentProxy;

import unnamed.ProxyHelper;

/**
 * The Mine tab of the main screen. In the split view its right pane is the proxy that its
 * ProxyHelper holds.
 */
public class MineFragment extends BaseFragment {
    private ProxyHelper proxyHelper;

    private boolean strongBoxVisible;

    public FragmentProxy getFragmentProxy() {
        return proxyHelper == null ? null : proxyHelper.getFragmentProxy();
    }

    public boolean isStrongBoxVisible() {
        return strongBoxVisible;
    }

    public void refreshData(boolean force) {
    }
}
