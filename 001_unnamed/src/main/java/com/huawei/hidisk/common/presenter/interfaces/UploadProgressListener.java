package com.huawei.hidisk.common.presenter.interfaces;

import com.huawei.hidisk.common.model.been.UploadItemBean;

/**
 * Progress of the uploads, by the local id of the upload row: start, progress ({uploaded, total}),
 * error (code and argument), stop, and the finished row.
 */
public interface UploadProgressListener {
    void onUploadInit(int localId);

    void onUploadProgress(int localId, long[] progress, boolean isAuto);

    void onUploadError(int localId, int error, int arg, boolean isAuto);

    void onUploadStop(int localId);

    void onUploadFinish(UploadItemBean item);
}
