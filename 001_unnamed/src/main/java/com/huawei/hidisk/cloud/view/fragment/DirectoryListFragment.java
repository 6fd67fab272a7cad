package com.huawei.hidisk.cloud.view.fragment;

import unnamed.CloudFileAdapter;

/**
 * A drive folder's list as the cloud operations refresh it. It reads its rows through the cursor
 * of MyNetDiskListFragment, so it holds no CloudFileAdapter and getAdapter gives null.
 */
public class DirectoryListFragment extends MyNetDiskListFragment {
    public CloudFileAdapter getAdapter() {
        return null;
    }
}
