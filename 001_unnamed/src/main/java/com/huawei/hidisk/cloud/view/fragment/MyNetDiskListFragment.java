package com.huawei.hidisk.cloud.view.fragment;

/**
 * The cloud disk's list as the split FileManager layout and CloudDiskActivity show it: the file
 * list of a drive folder, refreshed from the cloudFileInfo table when a sync or an operation
 * changed it.
 */
public class MyNetDiskListFragment extends CloudDiskFragment {
    /** The cloud id of the folder shown, and its local id (-1: the list does not know it). */
    public String currentFileParent;

    public int currentParentLocalId = -1;

    @Override
    public void refreshList() {
        currentFileParent = getFolderId();
        super.refreshList();
    }

    /** Reads the folder again; a full refresh and a quiet one read the same table. */
    public void refreshList(boolean isShowLoading) {
        refreshList();
    }
}
