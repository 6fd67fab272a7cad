package com.huawei.hidisk.common.presenter.interfaces;

import java.util.ArrayList;

import unnamed.CloudFileInfo;

/**
 * Told by CloudOperateUtil how an operation on the selected cloud files ended, so the list
 * showing them can follow.
 */
public interface CloudOperateFinishListener {
    void showToast(int resId, int duration);

    void cloudOperateCancelMultiMode();

    void cloudOperateCancelRemove();

    void cloudOperateRefresh();

    void cloudOperateRemoveItem(ArrayList<CloudFileInfo> files);
}
