package com.huawei.hidisk.view.activity;

import com.huawei.hidisk.common.view.activity.HiDiskBaseActivity;

/**
 * Base of the file manager's own screens (settings, web pages).
 */
public class FileManagerBaseActivity extends HiDiskBaseActivity {
    /** Screens with an action bar set its title and buttons here. */
    public void setupActionBar() {
    }
}
