package com.huawei.hidisk.common.view.activity;

import android.app.Activity;
import android.view.MenuItem;

import unnamed.ActionModeState;
import unnamed.CloudPageState;

/**
 * Base of the app's screens. It knows whether a file is being opened from the screen, so a second
 * tap does not open it again, whether the app runs in a multi-window, and
 * the state of its file list.
 */
public class HiDiskBaseActivity extends Activity {
    /** Shows this screen's paste errors; made the first time one is shown. */
    public unnamed.ToastHelper errorNotifier;

    private static volatile boolean multiWindowActive;

    private boolean openingFile;

    private final CloudPageState cloudPageState = new CloudPageState();

    private final ActionModeState actionModeState = new ActionModeState();

    public static boolean isMultiWindowActive() {
        return multiWindowActive;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        multiWindowActive = isInMultiWindowMode;
    }

    /** Back while a list's rows are picked leaves pick mode. */
    @Override
    public void onBackPressed() {
        if (!com.huawei.hidisk.view.fragment.base.FileListFragment.leavePickMode()) {
            super.onBackPressed();
        }
    }

    /** The action bar's up arrow goes back as Back does on the screen. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setOpeningFile(boolean openingFile) {
        this.openingFile = openingFile;
    }

    public boolean isOpeningFile() {
        return openingFile;
    }

    @Override
    protected void onResume() {
        super.onResume();
        openingFile = false;
    }

    /** The state of the file list this screen shows. */
    public CloudPageState getCloudPageState() {
        return cloudPageState;
    }

    public CloudPageState getPageState() {
        return cloudPageState;
    }

    /** Where the screen's selection (action) mode came from. */
    public ActionModeState getActionModeState() {
        return actionModeState;
    }
}
