package com.huawei.hidisk.view.activity.recycle;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.fragment.recent.RecentlyDeletedFragment;

/**
 * The recycle-bin screen: it shows a RecentlyDeletedFragment and refreshes it when a restore or
 * delete run reports progress. Its menu (recently_deleted_menu) restores or deletes for good the
 * checked items, or clears the bin.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.recently_deleted_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        RecentlyDeletedFragment fragment = (RecentlyDeletedFragment) getFragmentManager().findFragmentById(R.id.content);
        int id = item.getItemId();
        if (id == R.id.menu_recently_delete_restore) {
            fragment.restoreChecked();
        } else if (id == R.id.menu_recently_delete_completely) {
            fragment.deleteCheckedCompletely();
        } else if (id == R.id.menu_clear_all) {
            fragment.clearAll();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back while bin items are picked unpicks them; otherwise the bin closes.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.content);
        if (!(fragment instanceof RecentlyDeletedFragment && ((RecentlyDeletedFragment) fragment).leaveRowPick())) {
            super.onBackPressed();
        }
    }

    public void refreshUi() {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.content);
        if (fragment instanceof RecentlyDeletedFragment) {
            ((RecentlyDeletedFragment) fragment).refreshData(true);
        }
    }
}
