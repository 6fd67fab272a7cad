package com.huawei.hidisk.view.fragment.category.other;

import com.huawei.hidisk.view.fragment.base.FileListFragment;

import unnamed.AppCategoryAdapter;

/**
 * Base of the category lists. A refresh that is pending (for example after a delete elsewhere)
 * makes the next scan start from an empty list.
 */
public class CategoryFileBaseFragment extends FileListFragment {
    private static volatile boolean refreshPending;

    public AppCategoryAdapter categoryAdapter;

    public AppCategoryAdapter installedApkAdapter;

    public static boolean isRefreshPending() {
        return refreshPending;
    }

    public static void setRefreshPending(boolean pending) {
        refreshPending = pending;
    }

    @Override
    public AppCategoryAdapter getNavigator() {
        return categoryAdapter;
    }
}
