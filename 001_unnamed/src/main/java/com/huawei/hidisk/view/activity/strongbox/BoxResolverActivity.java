package com.huawei.hidisk.view.activity.strongbox;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.huawei.hidisk.filemanager.R;

/**
 * Opens a file decrypted from the safe in a viewer of another app: the view intent it was given
 * goes out through the system chooser, with read access to the file's uri.
 */
public class BoxResolverActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent source = getIntent();
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(source.getData(), source.getType());
        view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(Intent.createChooser(view, getString(R.string.open_with)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.open_failure_msg, Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
