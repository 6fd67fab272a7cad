package com.huawei.hidisk.view.fragment.category.distributed;

import com.huawei.hidisk.view.fragment.base.FileListFragment;

/**
 * A folder of a PC connected to the phone, shown as a file list.
 */
public class PcDirectoryDetailFragment extends FileListFragment {
}
