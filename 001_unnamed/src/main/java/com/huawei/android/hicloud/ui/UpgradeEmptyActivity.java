package com.huawei.android.hicloud.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import unnamed.FilesLogger;

/**
 * Shows nothing: opens this app's page in the app store for the upgrade, then finishes.
 */
public class UpgradeEmptyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        try {
            startActivity(market);
        } catch (ActivityNotFoundException e) {
            FilesLogger.e("UpgradeEmptyActivity", "no app store: " + e.getMessage());
        }
        finish();
    }
}
