/*
 * Shows a share-link error screen whose message and image come from resource IDs passed as int
 * extras on the launching intent. onCreate calls ShareLinkUtil.finishActivities, then adds this
 * instance with addActivity, and onDestroy removes it again, so ShareLinkUtil holds it only while
 * it is alive. The action bar shows the share-link title with an up arrow, styled differently on
 * tablets.
 */
package com.huawei.hidisk.cloud.view.activity;

import unnamed.ActivityCallbacks;
import android.app.ActionBar;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hicloud.base.common.HiCloudSafeIntent;
import com.huawei.hidisk.cloud.R;
import com.huawei.secure.android.common.intent.SafeIntent;

import unnamed.FilesLogger;
import unnamed.ShareLinkUtil;
import unnamed.DeviceUtils;
import unnamed.ViewUtils3;
import unnamed.HiDiskCommonUtil;
import unnamed.AppUtils;

public class LinkShareErrorActivity extends LinkShareBaseActivity {

    // 设置actionBar
    public void setupActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            FilesLogger.i("LinkShareErrorActivity", "share link set actionBar");
            actionBar.setTitle(R.string.cloud_share_link_label);
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            // Tablets get the app action bar background and status bar colour and hide the home
            // icon; other devices get the action bar style and show it.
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
    public void onCreate(Bundle savedInstanceState) {
        // Runs before addActivity below, so this new instance is not yet known to ShareLinkUtil
        // when finishActivities is called.
        ShareLinkUtil.finishActivities();
        super.onCreate(savedInstanceState);
        ShareLinkUtil.addActivity(this);

        ActivityCallbacks.trackActivity(LinkShareErrorActivity.this);

        setContentView(R.layout.link_share_error_activity);

        setupActionBar();

        SafeIntent newIntent = new HiCloudSafeIntent(getIntent());
        ImageView linkErrorImage = (ImageView) ViewUtils3.findView(this, R.id.tip_image);
        TextView linkErrorText = (TextView) ViewUtils3.findView(this, R.id.tip_text);

        // A missing extra yields 0, which names no resource.
        int tipTextId = newIntent.getIntExtra("tipTextId", 0);
        int tipDrawableId = newIntent.getIntExtra("tipDrawableId", 0);
        // setText(0) and getDrawable(0) throw Resources.NotFoundException; both setters share one
        // try, so a failure on the text also skips the image and the layout defaults stay.
        try {
            linkErrorText.setText(tipTextId);
            linkErrorImage.setImageDrawable(getDrawable(tipDrawableId));
        } catch (Exception e) {
            FilesLogger.e("LinkShareErrorActivity", "share link set tipText and tipDrawable error: " + e.toString());
        }
    }

    @Override
    public void onDestroy() {
        ShareLinkUtil.removeActivity(this);
        super.onDestroy();
    }
}
