/*
 * Hosts a CategoryFileListFragment in activity_fragment_host for the CategoryEnum passed in the
 * "category" extra.
 */
package com.huawei.hidisk.view.activity.category;

import android.os.Bundle;

import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.common.view.activity.HiDiskBaseActivity;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.fragment.category.other.CategoryFileListFragment;

/**
 * Lists the files of the category in the extra "category" (a CategoryEnum), layout
 * activity_fragment_host.
 */
public class CategoryFileListActivity extends HiDiskBaseActivity {
    private CategoryFileListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        // After a recreation the fragment manager has already restored the fragment, so it is
        // looked up first; adding unconditionally would stack a second list.
        listFragment = (CategoryFileListFragment) getFragmentManager().findFragmentById(R.id.fragment_host);
        if (listFragment == null) {
            Object category = getIntent().getSerializableExtra("category");
            // A missing extra or one of another type falls back to IMAGE, so the screen always
            // opens a list.
            listFragment = CategoryFileListFragment.newInstance(
                    category instanceof CategoryEnum ? (CategoryEnum) category : CategoryEnum.IMAGE);
            getFragmentManager().beginTransaction().add(R.id.fragment_host, listFragment).commit();
        }
    }

    public CategoryFileListFragment getListFragment() {
        return listFragment;
    }
}
