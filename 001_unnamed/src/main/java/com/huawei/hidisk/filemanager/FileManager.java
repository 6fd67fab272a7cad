package com.huawei.hidisk.filemanager;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hidisk.view.fragment.base.FileListFragment;
import com.huawei.hidisk.view.activity.search.SearchActivity;
import com.huawei.uikit.phone.hwbottomnavigationview.widget.HwBottomNavigationView;

import unnamed.AgreementVersionHandler;
import unnamed.AgreementVersionTask;
import unnamed.DialogOrderManager;
import unnamed.FilesLogger;
import unnamed.HiDiskCommonUtil;
import unnamed.StoragePermissionChecker;
import unnamed.TaskScheduler3;
import unnamed.UpgradeDialogHelper;

/**
 * The app's main screen: a content area (R.id.content, where the fragment stack puts its
 * fragments) above the bottom tabs Recent, Browse and Mine. Each tab shows its fragment; a tab
 * whose fragment class is not part of the app shows an empty content area.
 */
public class FileManager extends Activity implements HwBottomNavigationView.BottomNavListener {
    private static final String TAG = "FileManager";

    public static final int TAB_RECENT = 0;
    public static final int TAB_BROWSE = 1;
    public static final int TAB_MINE = 2;
    public static final int TAB_NETDISK = 3;

    private static final String[] TAB_FRAGMENTS = {
        "com.huawei.hidisk.view.fragment.recent.RecentMainFragment",
        "com.huawei.hidisk.view.fragment.category.distributed.BrowserFragment",
        "com.huawei.hidisk.view.fragment.mine.MineFragment",
        "com.huawei.hidisk.cloud.view.fragment.MyNetDiskListFragment"
    };

    // Scene of each tab; the browser is scene 0.
    private static final int[] TAB_SCENES = {1, 0, 2, 3};

    private boolean netTabAdded;

    private final SceneController sceneController = new SceneController();
    private HwBottomNavigationView bottomNavigationView;
    private int currentTab = -1;

    /**
     * Which screen the main activity shows.
     */
    public static class SceneController {
        private int currentScene = -1;

        public int getCurrentScene() {
            return currentScene;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FilesLogger.i(TAG, "onCreate");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.content);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        bottomNavigationView = new HwBottomNavigationView(this);
        root.addView(bottomNavigationView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        bottomNavigationView.addMenu(getString(R.string.recent), null, false);
        bottomNavigationView.addMenu(getString(R.string.hidisk_tab_browser), null, false);
        bottomNavigationView.addMenu(getString(R.string.four_tab_name), null, false);
        addNetTabIfNeeded();
        bottomNavigationView.setBottomNavListener(this);
        bottomNavigationView.setItemChecked(TAB_RECENT);

        // The file lists stay empty until the storage permission is granted.
        StoragePermissionChecker.getInstance().checkStoragePermission(this);
        // Start-up dialogs: the queue shows the updated terms that the terms check finds; an
        // upload that finds the cloud full asks for the space upsell.
        DialogOrderManager.getInstance().setActivity(this);
        TaskScheduler3.getInstance().schedule(new AgreementVersionTask(this, new AgreementVersionHandler(this)));
        LocalBroadcastManager.getInstance(this).registerReceiver(upgradeReceiver,
                new IntentFilter("com.huawei.filemanager.action.SHOW_UPGRADE_DIALOG"));
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver,
                new IntentFilter("com.huawei.hidisk.action.cloud.ACCOUNT_LOGOUT"));
    }

    private final BroadcastReceiver upgradeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UpgradeDialogHelper.showUpgradeSpaceDialog();
        }
    };

    /** The HUAWEI ID signed out (CloudUtil.clearLoginInfo): the Cloud tab goes, Mine shows where it was shown. */
    private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (netTabAdded) {
                bottomNavigationView.removeViewAt(TAB_NETDISK);
                netTabAdded = false;
                if (currentTab == TAB_NETDISK) {
                    bottomNavigationView.setItemChecked(TAB_MINE);
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Only the Cloud tab's folders stack up: a stack under another tab was left by a switch while the state was saved.
        if (currentTab != TAB_NETDISK && getFragmentManager().getBackStackEntryCount() > 0) {
            showTab(currentTab);
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(upgradeReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The search entry stands on the Recent and Browse tabs.
        menu.findItem(R.id.menu_search).setVisible(currentTab == TAB_RECENT || currentTab == TAB_BROWSE);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_search) {
            startActivity(new Intent(this, SearchActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBottomNavItemSelected(MenuItem menuItem, int index) {
        showTab(index);
    }

    @Override
    public void onBottomNavItemUnselected(MenuItem menuItem, int index) {
    }

    @Override
    public void onBottomNavItemReselected(MenuItem menuItem, int index) {
    }

    private void showTab(int index) {
        currentTab = index;
        invalidateOptionsMenu();
        sceneController.currentScene = TAB_SCENES[index];
        FilesLogger.i(TAG, "showTab " + index);
        // The tab starts at its top: the folders opened on the tab left (the Cloud tab's) leave the back stack.
        // While the state is saved (a sign-out in the background) they can't: onResume shows the tab again.
        if (!getFragmentManager().isStateSaved()) {
            getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        Fragment fragment;
        try {
            fragment = Fragment.instantiate(this, TAB_FRAGMENTS[index]);
        } catch (Fragment.InstantiationException e) {
            FilesLogger.w(TAG, "no fragment for tab " + index + ": " + TAB_FRAGMENTS[index]);
            Fragment old = getCurrentFragment();
            if (old != null) {
                getFragmentManager().beginTransaction().remove(old).commitAllowingStateLoss();
            }
            return;
        }
        getFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
    }

    /** Adds the cloud disk's tab once HiDiskCommonUtil.isAddNetTab says it is signed in and offered (again after a sign-out). */
    public void addNetTabIfNeeded() {
        if (!netTabAdded && HiDiskCommonUtil.isAddNetTab()) {
            bottomNavigationView.addMenu(getString(R.string.tab_item_netdisk), null, false);
            netTabAdded = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back while the shown list's rows are picked (the Cloud tab's) leaves pick mode; otherwise a folder goes back
        // to its parent (the back stack is popped here, as a phone's Activity.onBackPressed does) or the app closes.
        Fragment shown = getCurrentFragment();
        if (!(shown instanceof FileListFragment && ((FileListFragment) shown).leaveRowPick())
                && !getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    public Fragment getCurrentFragment() {
        return getFragmentManager().findFragmentById(R.id.content);
    }

    public SceneController getSceneController() {
        return sceneController;
    }

    public boolean isMineTabSelected() {
        return currentTab == TAB_MINE;
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showSplitToast(String message) {
        showToast(message);
    }
}
