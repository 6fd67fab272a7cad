/*
 * Hosts a FileBrowserFragment started at the "curr_dir" extra. Menu selections go to that fragment
 * first. Back first leaves pick mode, then goes up one folder, and closes the screen only when
 * neither applies.
 */
package com.huawei.hidisk.view.activity.category;

import android.os.Bundle;
import android.view.MenuItem;

import com.huawei.hidisk.common.view.activity.HiDiskBaseActivity;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.fragment.base.FileBrowserFragment;
import com.huawei.hidisk.view.fragment.base.FileListFragment;

/**
 * Browses the device storage from the folder in the extra "curr_dir" (layout
 * activity_fragment_host). The copy and cut notification opens it too.
 */
public class StorageActivity extends HiDiskBaseActivity {
    private FileBrowserFragment browserFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        // A restored fragment is reused after recreation instead of adding another browser.
        browserFragment = (FileBrowserFragment) getFragmentManager().findFragmentById(R.id.fragment_host);
        if (browserFragment == null) {
            browserFragment = new FileBrowserFragment();
            Bundle args = new Bundle();
            // The extra is copied as is, so a missing curr_dir puts null under KEY_CURR_DIR.
            args.putString(FileBrowserFragment.KEY_CURR_DIR, getIntent().getStringExtra("curr_dir"));
            browserFragment.setArguments(args);
            getFragmentManager().beginTransaction().add(R.id.fragment_host, browserFragment).commit();
        }
    }

    public FileBrowserFragment getBrowserFragment() {
        return browserFragment;
    }

    /** The list's menu items go to the list. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The fragment gets the item first; the activity handles it only when the fragment returns
        // false.
        return browserFragment.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The order matters: an active pick mode consumes Back first, then goBack tries the parent
        // folder, and only when both decline does the activity finish.
        if (!FileListFragment.leavePickMode() && (browserFragment == null || !browserFragment.goBack())) {
            super.onBackPressed();
        }
    }
}
