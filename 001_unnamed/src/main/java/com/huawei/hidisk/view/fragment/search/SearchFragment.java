package com.huawei.hidisk.view.fragment.search;

import android.app.ActionBar;
import android.app.Activity;

import com.huawei.hidisk.view.fragment.base.FileListFragment;

/**
 * Search results of the file lists. The paste and delete handlers refresh it once they are done,
 * and the cloud menus read its action bar.
 */
public class SearchFragment extends FileListFragment {
    public void refreshSearchResult() {
        refresh();
    }

    public ActionBar getSearchActionBar() {
        Activity activity = getActivity();
        return activity == null ? null : activity.getActionBar();
    }
}
