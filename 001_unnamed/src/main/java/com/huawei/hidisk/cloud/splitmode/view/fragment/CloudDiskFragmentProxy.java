package com.huawei.hidisk.cloud.splitmode.view.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hidisk.cloud.view.fragment.CloudDiskFragment;
import com.huawei.hidisk.common.splitmode.view.fragment.FragmentProxy;

/**
 * The cloud disk pane of the split view: it hosts a CloudDiskFragment, which the cloud code asks
 * for as the pane's fragment.
 */
public class CloudDiskFragmentProxy extends FragmentProxy {
    private final CloudDiskFragment fragment = new CloudDiskFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return hostFragment(inflater, fragment);
    }

    public Fragment getFragment() {
        return fragment;
    }

    public Fragment getCurrentFragment() {
        return fragment;
    }
}
