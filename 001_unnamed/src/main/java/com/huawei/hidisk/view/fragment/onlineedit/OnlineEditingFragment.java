package com.huawei.hidisk.view.fragment.onlineedit;

import com.huawei.hidisk.view.fragment.base.FileListFragment;

/**
 * The list of documents being edited online.
 */
public class OnlineEditingFragment extends FileListFragment {
}
