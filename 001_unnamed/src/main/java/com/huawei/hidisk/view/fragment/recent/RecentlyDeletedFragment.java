package com.huawei.hidisk.view.fragment.recent;

import android.os.Bundle;

import com.huawei.hidisk.view.fragment.base.FileBrowserFragment;

/**
 * The recycle bin's list: a file browser page that RecentlyDeletedHandler fills with the cloud's
 * deleted items.
 */
public class RecentlyDeletedFragment extends FileBrowserFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRecentlyDeletedPage = true;
    }

    /** New data is shown only while the list is on screen and not being edited. */
    public boolean canRefreshData() {
        return isAdded() && !inEditMode;
    }

    public void updateRecycleView() {
        refresh();
    }

    public void refreshCloudDatas() {
        refreshData(true);
    }
}
