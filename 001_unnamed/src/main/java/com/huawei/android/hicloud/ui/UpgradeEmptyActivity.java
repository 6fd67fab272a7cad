package com.huawei.android.hicloud.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * The blank target of an upgrade notification: it shows nothing and closes at once.
 */
public class UpgradeEmptyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
