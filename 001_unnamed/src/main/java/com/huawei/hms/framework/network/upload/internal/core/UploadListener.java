/*
 * Callback that UploadRequestProcessor calls after each buffer it writes to the server.
 */
package com.huawei.hms.framework.network.upload.internal.core;

public interface UploadListener {
    /**
     * 关于任务的进度发回主程序
     */
    void onUploadProgress();
}
