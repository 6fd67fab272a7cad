package com.huawei.hidisk.view.activity.picker;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.fragment.base.FileBrowserFragment;

/**
 * The file picker that other modules open (key_pick_from, key_goto_page): it browses the device
 * storage in a FileBrowserFragment.
 */
public class FilePickerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.content);
        setContentView(content);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.content, new FileBrowserFragment()).commit();
        }
    }

    public Fragment getCurrentFragment() {
        return getFragmentManager().findFragmentById(R.id.content);
    }
}
