/*
 * Describes one cloud task as returned in JSON: its id and name, type, channel, status, creation
 * time, refresh interval, failure code and cause, and detail objects for download and share-copy
 * work. Getters return fields as stored and setters assign them without validation. No setter
 * returns this, so calls cannot be chained.
 */
package com.huawei.hidisk.cloud.drive.expand.model;

import com.huawei.cloud.base.util.Key;

/**
 * 云端任务
 */
public class CloudTask extends com.huawei.cloud.base.json.GenericJson {

    /**
     * 任务通道
     */
    @Key
    public int channel;
    /**
     * 创建时间
     */
    @Key
    public String createdTime;
    /**
     * 下载信息
     */
    @Key
    public DownloadDetails downloadDetails;
    /**
     * 失败原因
     */
    @Key
    public String failureCause;
    /**
     * 失败编码
     */
    @Key
    public String failureCode;
    /**
     * 任务ID
     */
    @Key
    public String id;
    /**
     * 任务名称
     */
    @Key
    public String name;
    /**
     * 刷新间隔
     */
    @Key
    public Integer refreshInterval;
    /**
     * 转存信息
     */
    @Key
    public ShareCopyDetails sharecopyDetails;
    /**
     * 任务状态
     */
    @Key
    public Integer status;
    /**
     * 任务类型
     */
    @Key
    public Integer taskType;

    /**
     * 获取任务通道类型
     */
    public int getChannel() {
        // The field is a primitive int, so this returns 0 when no channel was set, and 0 cannot be
        // told apart from a missing value.
        return this.channel;
    }

    /**
     * 任务创建时间
     */
    public String getCreatedTime() {
        // The time is kept as a raw string; nothing here parses it or checks its format.
        return this.createdTime;
    }

    /**
     * 下载信息
     */
    public DownloadDetails getDownloadDetails() {
        return this.downloadDetails;
    }

    /**
     * 任务失败原因
     */
    public String getFailureCause() {
        return this.failureCause;
    }

    /**
     * 任务失败errorcode
     */
    public String getFailureCode() {
        return this.failureCode;
    }

    /**
     * 任务ID
     */
    public String getId() {
        return this.id;
    }

    /**
     * 任务名称
     */
    public String getName() {
        return this.name;
    }

    /**
     * 刷新间隔
     */
    public Integer getRefreshInterval() {
        // Boxed, so it may be null; assigning the result to an int without a check throws
        // NullPointerException.
        return this.refreshInterval;
    }

    /**
     * 转存信息
     */
    public ShareCopyDetails getSharecopyDetails() {
        return this.sharecopyDetails;
    }

    /**
     * 任务状态
     */
    public Integer getStatus() {
        // Boxed like refreshInterval, so callers must handle null before comparing it with a
        // number.
        return this.status;
    }

    /**
     * 任务类型
     */
    public Integer getTaskType() {
        return this.taskType;
    }

    /**
     * Takes int, while CloudTaskCreateRequest.setChannel takes Integer. A null value from there
     * must be handled before it is passed here, or unboxing throws NullPointerException.
     */
    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Nothing stops both downloadDetails and sharecopyDetails from being set at the same time, nor
     * checks either one against taskType.
     */
    public void setDownloadDetails(DownloadDetails downloadDetails) {
        this.downloadDetails = downloadDetails;
    }

    public void setFailureCause(String failureCause) {
        this.failureCause = failureCause;
    }

    /**
     * Stored as a string, not a number, so codes are matched as text.
     */
    public void setFailureCode(String failureCode) {
        this.failureCode = failureCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRefreshInterval(Integer refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public void setSharecopyDetails(ShareCopyDetails sharecopyDetails) {
        this.sharecopyDetails = sharecopyDetails;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTaskType(Integer taskType) {
        this.taskType = taskType;
    }
}
