package com.huawei.hidisk.cloud.view.fragment;

/**
 * The cloud disk's list as the split FileManager layout and CloudDiskActivity show it: the file
 * list of a drive folder, refreshed from the cloudFileInfo table when a sync or an operation
 * changed it.
 */
public class MyNetDiskListFragment extends CloudDiskFragment {
    /** Reads the folder again; a full refresh and a quiet one read the same table. */
    public void refreshList(boolean isShowLoading) {
        refreshList();
    }
}
