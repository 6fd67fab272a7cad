package com.huawei.hidisk.view.activity.search;

import android.os.Bundle;
import android.widget.Toast;

import com.huawei.hidisk.common.view.activity.HiDiskBaseActivity;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.fragment.search.SearchFragment;

/**
 * The search screen that the tabs' search entry opens: it hosts SearchFragment (layout
 * activity_fragment_host), which searches all storage.
 */
public class SearchActivity extends HiDiskBaseActivity {
    private SearchFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        searchFragment = (SearchFragment) getFragmentManager().findFragmentById(R.id.fragment_host);
        if (searchFragment == null) {
            searchFragment = new SearchFragment();
            getFragmentManager().beginTransaction().add(R.id.fragment_host, searchFragment).commit();
        }
    }

    public SearchFragment getSearchFragment() {
        return searchFragment;
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }
}
