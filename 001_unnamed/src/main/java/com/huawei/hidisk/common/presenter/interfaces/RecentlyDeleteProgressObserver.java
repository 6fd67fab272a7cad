/*
 * Callback contract with five progress events. Each passes a progress value and the operation's
 * parameters. Refresh and finish also carry an execute status flag.
 */
package com.huawei.hidisk.common.presenter.interfaces;

import com.huawei.hidisk.common.model.been.recentdelete.FileOperateParam;

/**
 * Hears the progress of a recently-deleted restore or purge from RecentlyDeleteProgressManager.
 */
public interface RecentlyDeleteProgressObserver {
    /**
     * Only this event passes the total count; the later events pass how many items are finished.
     */
    void initProgress(int progress, int totalNum, FileOperateParam param);

    void externalDeviceRemoved(int progress, int finishedNum, FileOperateParam param);

    void refreshProgress(int progress, int finishedNum, boolean executeStatus, FileOperateParam param);

    void finishProgress(int progress, int finishedNum, boolean executeStatus, FileOperateParam param);

    void stopProgress(int progress, int finishedNum, FileOperateParam param);
}
