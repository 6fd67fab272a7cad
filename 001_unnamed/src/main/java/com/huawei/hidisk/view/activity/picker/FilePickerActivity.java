package com.huawei.hidisk.view.activity.picker;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hidisk.common.view.activity.HiDiskBaseActivity;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.fragment.base.FileBrowserFragment;
import com.huawei.hidisk.view.fragment.base.FileListFragment;

import java.io.File;

/**
 * The file picker that other modules open (key_pick_from, key_goto_page): it browses the device
 * storage in a FileBrowserFragment (from the intent's curr_dir when given); a tapped file is the
 * pick, handed back to the caller (key_is_return_third_directly) as the result's data.
 */
public class FilePickerActivity extends HiDiskBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.content);
        setContentView(content);
        if (savedInstanceState == null) {
            Fragment browser = new PickerFragment();
            browser.setArguments(getIntent().getExtras());
            getFragmentManager().beginTransaction().replace(R.id.content, browser).commit();
        }
    }

    public Fragment getCurrentFragment() {
        return getFragmentManager().findFragmentById(R.id.content);
    }

    /** Back goes up a folder as in Browse; at the folder the picker opened with it closes the picker. */
    @Override
    public void onBackPressed() {
        FileBrowserFragment browser = (FileBrowserFragment) getCurrentFragment();
        if (!FileListFragment.leavePickMode() && (browser == null || !browser.goBack())) {
            super.onBackPressed();
        }
    }

    /** The storage browser of the picker: a tapped file returns to the caller instead of opening. */
    public static class PickerFragment extends FileBrowserFragment {
        @Override
        public void openFile(File file, boolean fromOtherApp) {
            getActivity().setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            getActivity().finish();
        }
    }
}
