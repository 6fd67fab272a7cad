/*
 * Request body for creating a cloud task: a name, a task type, a channel and the parameters for a
 * download or a share-copy task. Every field is a boxed or object type, so any that are left unset
 * stay null. The class does not check that the filled-in parameter object matches taskType.
 */
package com.huawei.hidisk.cloud.drive.expand.model;

import com.huawei.cloud.base.util.Key;

/**
 * 添加任务类
 */


public class CloudTaskCreateRequest extends com.huawei.cloud.base.json.GenericJson {
    /**
     * 下载通道
     */
    @Key
    public Integer channel;
    /**
     * 下载请求参数
     */
    @Key
    public DownloadRequest downloadRequest;
    /**
     * 任务名称
     */
    @Key
    public String name;
    /**
     * 转存任务参数
     */
    @Key
    public ShareCopyRequest sharecopyRequest;
    /**
     * 任务类型
     */
    @Key
    public Integer taskType;

    /**
     * 下载通道ID
     */
    public Integer getChannel() {
        // Returns null when no channel was set.
        return this.channel;
    }

    /**
     * 下载请求信息
     */
    public DownloadRequest getDownloadRequest() {
        return this.downloadRequest;
    }

    /**
     * 任务名称
     */
    public String getName() {
        return this.name;
    }

    /**
     * 转存请求信息
     */
    public ShareCopyRequest getSharecopyRequest() {
        return this.sharecopyRequest;
    }

    /**
     * 任务类型
     */
    public Integer getTaskType() {
        return this.taskType;
    }

    /**
     * Accepts null, unlike CloudTask.setChannel, which takes a primitive int.
     */
    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    /**
     * Both downloadRequest and sharecopyRequest may be set at once; nothing here rejects that.
     */
    public void setDownloadRequest(DownloadRequest downloadRequest) {
        this.downloadRequest = downloadRequest;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSharecopyRequest(ShareCopyRequest sharecopyRequest) {
        this.sharecopyRequest = sharecopyRequest;
    }

    public void setTaskType(Integer taskType) {
        this.taskType = taskType;
    }
}
