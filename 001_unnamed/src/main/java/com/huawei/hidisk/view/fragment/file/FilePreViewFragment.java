package com.huawei.hidisk.view.fragment.file;

import com.huawei.hidisk.view.fragment.base.FileListFragment;

/**
 * The preview list of a file opened from outside the app.
 */
public class FilePreViewFragment extends FileListFragment {
}
