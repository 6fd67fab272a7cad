package com.huawei.hidisk.view.fragment.search;

import android.app.ActionBar;
import android.app.Activity;

import com.huawei.hidisk.view.fragment.base.FileListFragment;

import unnamed.MultiSelectState;

/**
 * Search results of the file lists. The paste and delete handlers refresh it once they are done,
 * and the cloud menus read its action bar and its selection.
 */
public class SearchFragment extends FileListFragment {
    private final MultiSelectState selectState = new MultiSelectState();

    public void refreshSearchResult() {
        refresh();
    }

    public ActionBar getSearchActionBar() {
        Activity activity = getActivity();
        return activity == null ? null : activity.getActionBar();
    }

    /**
     * The net-disk files selected in the results, which the cloud menus read.
     */
    public MultiSelectState getSelectState() {
        return selectState;
    }
}
