package com.huawei.hidisk.view.fragment.search;

import com.huawei.hidisk.view.fragment.base.FileListFragment;

/**
 * A result tab of the search screen (SearchPagerAdapter): this device's results or another
 * device's.
 */
public class BaseSearchFragment extends FileListFragment {
}
