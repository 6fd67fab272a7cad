package com.huawei.android.hicloud.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened from the upgrade pop-up notification; the upgrade itself is offered by the app store, so it closes at once.
 */
public class UpgradePopNotificationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
