package com.huawei.hidisk.common.view.activity;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hidisk.common.view.fragment.FileManagerPrivacyFragment;

import unnamed.HiDiskCommonUtil;

/**
 * Shows the file manager privacy statement on its own screen.
 */
public class FileManagerPrivacyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileManagerPrivacyFragment privacy = HiDiskCommonUtil.showPrivacyFragment(this, android.R.id.content,
                "FileManagerPrivacyActivity", null, getActionBar());
        // The statement is this screen's own: agreeing closes it.
        if (privacy != null) {
            privacy.setStandalone(true);
        }
    }
}
