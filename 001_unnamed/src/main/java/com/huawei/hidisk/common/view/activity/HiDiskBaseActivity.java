package com.huawei.hidisk.common.view.activity;

import android.app.Activity;

/**
 * Base of the app's screens. It knows whether a file is being opened from the screen, so a second
 * tap does not open it again, and whether the app runs in a multi-window.
 */
public class HiDiskBaseActivity extends Activity {
    private static volatile boolean multiWindowActive;

    private boolean openingFile;

    public static boolean isMultiWindowActive() {
        return multiWindowActive;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        multiWindowActive = isInMultiWindowMode;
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
}
