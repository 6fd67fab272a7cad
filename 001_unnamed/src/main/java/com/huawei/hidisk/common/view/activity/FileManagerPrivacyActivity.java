package com.huawei.hidisk.common.view.activity;

import android.app.Activity;
import android.os.Bundle;

import unnamed.HiDiskCommonUtil;

/**
 * Shows the file manager privacy statement on its own screen.
 */
public class FileManagerPrivacyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HiDiskCommonUtil.showPrivacyFragment(this, android.R.id.content, "FileManagerPrivacyActivity", null,
                getActionBar());
    }
}
