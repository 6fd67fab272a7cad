package com.huawei.hidisk.common.view.activity.open;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hidisk.common.R;

import unnamed.FilesLogger;

/**
 * Lets the user pick the app that opens a file: the file's uri and type go to the system chooser,
 * then this screen closes.
 */
public class CustomOpenTypeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent source = getIntent();
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(source.getData(), source.getType());
        view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(Intent.createChooser(view, getString(R.string.title_open_to)));
        } catch (ActivityNotFoundException e) {
            FilesLogger.logError("CustomOpenTypeActivity", "no app to open: " + e.getMessage());
        }
        finish();
    }
}
