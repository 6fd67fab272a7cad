/*
 * Integer lifecycle states of an upload task; UploadTask.reset sets a task back to INIT_UPLOAD
 * before it restarts.
 */
package com.huawei.hms.framework.network.upload.internal.constants;

public interface TaskStatus {
    /**
     * 初始化,任务在上传队列中没开始，或者在等待队列中
     * “上传服务”调用时，可能存在时间差，会在上传队列中一段时间
     */
    int INIT_UPLOAD = 0;

    /**
     * 正在上传
     */
    int UPLOADING = 1;

    /**
     * 上传完毕
     */
    int UPLOAD_DONE = 2;

    /**
     * 上传失败
     */
    int UPLOAD_FAILED = 3;
}
