/*
 * Hosts one CategoryFragment in browser_container and keeps a reference to it for
 * getCategoryFragment. onCreateView reuses the child the child fragment manager already holds,
 * such as after a state restore, or else adds a new one. getFileBrowserFragment looks in the same
 * container and returns its child only when that child is a FileBrowserFragment.
 */
package com.huawei.hidisk.view.fragment.category.distributed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.fragment.base.FileBrowserFragment;
import com.huawei.hidisk.view.fragment.category.CategoryFragment;

/**
 * The Browse tab of FileManager: it holds the CategoryFragment (categories and storage) in its
 * container (layout browser_fragment).
 */
public class BrowserFragment extends Fragment {
    private CategoryFragment categoryFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.browser_fragment, container, false);
        // Looking up the container first stops a restored CategoryFragment from getting a second
        // one added on top of it.
        Fragment child = getChildFragmentManager().findFragmentById(R.id.browser_container);
        if (child instanceof CategoryFragment) {
            categoryFragment = (CategoryFragment) child;
        } else {
            categoryFragment = new CategoryFragment();
            // commit() only schedules the transaction, so the field is set here directly rather
            // than read back from the manager.
            getChildFragmentManager().beginTransaction().add(R.id.browser_container, categoryFragment).commit();
        }
        return view;
    }

    public CategoryFragment getCategoryFragment() {
        return categoryFragment;
    }

    /**
     * The folder browser shown inside this tab; folders open in StorageActivity, so none.
     */
    public FileBrowserFragment getFileBrowserFragment() {
        Fragment child = getChildFragmentManager().findFragmentById(R.id.browser_container);
        // Returns null when the container is empty or holds a fragment of another type.
        return child instanceof FileBrowserFragment ? (FileBrowserFragment) child : null;
    }
}
