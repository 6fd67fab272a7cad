/*
 * Screen that shows a fixed disconnected-network layout and sets up its action bar: the title
 * comes from the launching intent's fileName extra, up navigation is on, and styling depends on
 * whether the device is a tablet. It keeps no state of its own, and onDestroy only defers to the
 * base class.
 */
package com.huawei.hidisk.common.view.activity.network;

import android.app.ActionBar;
import android.os.Bundle;

import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.view.activity.HiDiskBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;

import unnamed.FilesLogger;
import unnamed.AppUtils;
import unnamed.DeviceUtils;
import unnamed.HiDiskCommonUtil;

public class NetworkDisconnectedActivity extends HiDiskBaseActivity {

    private static final String TAG = "NetworkDisconnectedActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_disconnected_view);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            FilesLogger.i(TAG, "edit doc set actionBar");
            // Reads the extra through SafeIntent instead of the raw intent; a missing fileName
            // extra gives a null title.
            SafeIntent intent = new SafeIntent(getIntent());
            actionBar.setTitle(intent.getStringExtra("fileName"));
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            // Tablets get the background and status bar colour and hide the home icon, while
            // phones get the action bar style and show it.
            if (DeviceUtils.isTablet()) {
                AppUtils.setActionBarBackground(this);
                AppUtils.setStatusBarColor(this);
                actionBar.setDisplayShowHomeEnabled(false);
            } else {
                AppUtils.setActionBarStyle(this, actionBar);
                actionBar.setDisplayShowHomeEnabled(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
