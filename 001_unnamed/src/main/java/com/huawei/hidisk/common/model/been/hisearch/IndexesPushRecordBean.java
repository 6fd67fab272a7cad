/*
 * Records one file id, an operation string and a retry count, with plain accessors and a toString
 * for logging.
 */
package com.huawei.hidisk.common.model.been.hisearch;

/**
 * 存储推送文件信息
 *
 */
public class IndexesPushRecordBean {
    public String fileId;

    public String operation;

    /**
     * An int, so it starts at 0 and the setter accepts any value, negatives included.
     */
    public int retryTimes;

    public String getFileId() {
        return fileId;
    }

    public String getOperation() {
        return operation;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    /**
     * Quotes both strings, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "IndexesPushRecordBean{" + "fileId='" + fileId + '\'' + ", operation='" + operation + '\''
                + ", retryTimes=" + retryTimes + '}';
    }
}
