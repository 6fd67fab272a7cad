package com.huawei.hidisk.view.activity.recycle;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.fragment.recent.RecentlyDeletedFragment;

/**
 * The recycle-bin screen: it shows a RecentlyDeletedFragment and refreshes it when a restore or
 * delete run reports progress.
 */
public class RecentlyDeletedActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.content);
        setContentView(content);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.content, new RecentlyDeletedFragment()).commit();
        }
    }

    public void refreshUi() {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.content);
        if (fragment instanceof RecentlyDeletedFragment) {
            ((RecentlyDeletedFragment) fragment).refreshData(true);
        }
    }
}
