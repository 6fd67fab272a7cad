package com.huawei.hidisk.cloud.view.fragment;

/**
 * A drive folder's list as the cloud operations refresh it. It reads its rows as MyNetDiskListFragment
 * does, and getAdapter gives their CloudFileAdapter.
 */
public class DirectoryListFragment extends MyNetDiskListFragment {
}
