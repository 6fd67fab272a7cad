package com.huawei.hidisk.view.fragment.search;

import com.huawei.hidisk.view.fragment.base.FileListFragment;

/**
 * Search results from another device of the account.
 */
public class SearchOtherDeviceFragment extends BaseSearchFragment {
}
