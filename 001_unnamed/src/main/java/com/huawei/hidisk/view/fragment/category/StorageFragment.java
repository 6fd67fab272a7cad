package com.huawei.hidisk.view.fragment.category;

import android.os.Bundle;

import com.huawei.hidisk.view.fragment.base.FileListFragment;

import unnamed.StorageFragmentRegistry;

/**
 * The storage page. Each live instance is kept in StorageFragmentRegistry, so a finished paste
 * can refresh every storage page.
 */
public class StorageFragment extends FileListFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StorageFragmentRegistry.getInstance().getFragments().add(this);
    }

    @Override
    public void onDestroy() {
        StorageFragmentRegistry.getInstance().getFragments().remove(this);
        super.onDestroy();
    }
}
