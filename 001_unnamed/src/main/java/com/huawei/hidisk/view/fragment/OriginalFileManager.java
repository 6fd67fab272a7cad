package com.huawei.hidisk.view.fragment;

import android.content.Intent;

/**
 * Holds the launch that the main screen opens next; cleared before the main screen is started
 * without a target.
 */
public class OriginalFileManager {
    private static Intent pendingLaunch;

    public static void setPendingLaunch(Intent intent) {
        pendingLaunch = intent;
    }
}
