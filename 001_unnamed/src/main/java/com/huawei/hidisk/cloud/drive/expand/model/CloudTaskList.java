/*
 * Holds one page of cloud tasks together with the paging cursor string that came with it.
 */
package com.huawei.hidisk.cloud.drive.expand.model;

import com.huawei.cloud.base.util.Key;

import java.util.List;

/**
 * 任务列表
 */

public class CloudTaskList extends com.huawei.cloud.base.json.GenericJson {
    /**
     * 分页游标
     */
    @Key
    public String cursor;

    /**
     * Null until set or parsed. getTaskList returns the stored list, not a copy.
     */
    @Key
    public List<CloudTask> taskList;

    public String getCursor() {
        return this.cursor;
    }

    public List<CloudTask> getTaskList() {
        return this.taskList;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void setTaskList(List<CloudTask> taskList) {
        this.taskList = taskList;
    }
}
