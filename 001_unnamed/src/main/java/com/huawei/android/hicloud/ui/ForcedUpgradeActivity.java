package com.huawei.android.hicloud.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened by a forced-upgrade notification; the upgrade itself is offered by the app store, so it closes at once.
 */
public class ForcedUpgradeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
