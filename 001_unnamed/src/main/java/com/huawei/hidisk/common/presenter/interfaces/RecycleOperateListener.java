package com.huawei.hidisk.common.presenter.interfaces;

import java.util.ArrayList;

import unnamed.CloudFileInfo;
import unnamed.FileBuckets;

/**
 * Outcomes of the recycle-bin operations: the listed bin, and the files restored or deleted.
 */
public interface RecycleOperateListener {
    void onGetRecycleListSync(ArrayList<CloudFileInfo> recycleList);

    void onRevertRecycleList(FileBuckets fileBuckets, boolean isAll);

    void onDeleteRecycleList(FileBuckets fileBuckets, boolean isAll);
}
