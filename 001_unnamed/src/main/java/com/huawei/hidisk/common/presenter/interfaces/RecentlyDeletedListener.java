package com.huawei.hidisk.common.presenter.interfaces;

import com.huawei.hidisk.common.model.been.CommonFileBean;

/**
 * The recycle bin screen is told to restore (isRestore) or delete for good the chosen item, or
 * all items when isAllChecked.
 */
public interface RecentlyDeletedListener {
    void doRestoreOrDeleteListener(boolean isRestore, boolean isAllChecked, CommonFileBean commonFileBean);
}
