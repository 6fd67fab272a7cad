package com.huawei.hidisk.common.presenter.interfaces;

import unnamed.DiskConfigState;

/**
 * Receives the cloud disk config state once the background query has read it.
 */
public interface QueryNetdiskConfigCallback {
    void configResult(DiskConfigState state);
}
