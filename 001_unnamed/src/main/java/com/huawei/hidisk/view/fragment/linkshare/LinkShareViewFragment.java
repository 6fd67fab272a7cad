package com.huawei.hidisk.view.fragment.linkshare;

import com.huawei.hidisk.view.fragment.base.FileListFragment;

/**
 * The files of a shared link.
 */
public class LinkShareViewFragment extends FileListFragment {
}
