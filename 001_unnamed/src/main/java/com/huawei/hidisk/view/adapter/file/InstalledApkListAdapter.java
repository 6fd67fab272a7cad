package com.huawei.hidisk.view.adapter.file;

import android.app.Fragment;
import android.content.Context;

/**
 * The installed-package list of the application category: package files shown as the file list
 * shows them; selection mode is the list's edit mode.
 */
public class InstalledApkListAdapter extends FileListAdapter {
    public InstalledApkListAdapter(Context context, Fragment fragment) {
        super(context, fragment);
    }

    public void setSelectionMode(boolean selectionMode) {
        setEditMode(selectionMode);
    }
}
