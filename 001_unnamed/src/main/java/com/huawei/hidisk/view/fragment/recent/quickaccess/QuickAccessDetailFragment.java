package com.huawei.hidisk.view.fragment.recent.quickaccess;

import com.huawei.hidisk.view.fragment.base.FileListFragment;

/**
 * The files of one quick-access entry.
 */
public class QuickAccessDetailFragment extends FileListFragment {
}
