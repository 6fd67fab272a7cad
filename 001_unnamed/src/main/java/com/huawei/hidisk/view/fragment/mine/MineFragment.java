package com.huawei.hidisk.view.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hidisk.cloud.view.fragment.BaseFragment;
import com.huawei.hidisk.common.splitmode.view.fragment.FragmentProxy;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.activity.strongbox.StrongBoxActivity;

import unnamed.ProxyHelper;

/**
 * The Mine tab of the main screen: its entry to the safe, which opens StrongBoxActivity. In the
 * split view its right pane is the proxy that its ProxyHelper holds.
 */
public class MineFragment extends BaseFragment {
    private ProxyHelper proxyHelper;

    private boolean strongBoxVisible;

    public FragmentProxy getFragmentProxy() {
        return proxyHelper == null ? null : proxyHelper.getFragmentProxy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView safe = new TextView(inflater.getContext());
        safe.setText(R.string.category_strongbox_title);
        safe.setPadding(48, 48, 48, 48);
        safe.setOnClickListener(v -> startActivity(new Intent(getActivity(), StrongBoxActivity.class)));
        strongBoxVisible = true;
        return safe;
    }

    @Override
    public void onDestroyView() {
        strongBoxVisible = false;
        super.onDestroyView();
    }

    public boolean isStrongBoxVisible() {
        return strongBoxVisible;
    }

    public void refreshData(boolean force) {
    }
}
