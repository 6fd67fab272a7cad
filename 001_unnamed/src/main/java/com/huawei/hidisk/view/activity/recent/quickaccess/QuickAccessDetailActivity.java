package com.huawei.hidisk.view.activity.recent.quickaccess;

import android.app.Activity;

/**
 * The files of one quick-access entry. A cut that takes files away from here drops them from the
 * entry's pending uploads, under the entry's category name.
 */
public class QuickAccessDetailActivity extends Activity {
    public String getCategoryName() {
        return getIntent().getStringExtra("categoryName");
    }
}
