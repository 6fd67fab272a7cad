/*
 * Describes one shared directory as a GenericJson object: its share and directory ids, a status, a
 * cursor string, a cache status and a flag for risky files. The constructor takes only the two
 * ids; the other fields are filled in through the setters.
 */
package com.huawei.hidisk.common.model.been.linkshare;

import com.huawei.cloud.base.json.GenericJson;

public class ShareDirectory extends GenericJson {
    /**
     * Starts as false until setExistRiskFile changes it.
     */
    public boolean existRiskFile;

    public String dirId;

    /**
     * Boxed, so it stays null until it is set; cacheStatus below is an int and starts at 0.
     */
    public Integer shareStatus;

    /**
     * Starts null; only setNextCursor assigns it.
     */
    public String nextCursor;

    public String shareId;

    public int cacheStatus;

    /**
     * Both ids may be null; nothing here checks them. This is the only constructor, so every
     * instance is built with both ids.
     */
    public ShareDirectory(String shareId, String dirId) {
        this.shareId = shareId;
        this.dirId = dirId;
    }

    public String getDirId() {
        return this.dirId;
    }

    public String getNextCursor() {
        return this.nextCursor;
    }

    public String getShareId() {
        return this.shareId;
    }

    public Integer getShareStatus() {
        return this.shareStatus;
    }

    public boolean isExistRiskFile() {
        return this.existRiskFile;
    }

    public void setCacheStatus(int cacheStatus) {
        this.cacheStatus = cacheStatus;
    }

    public int getCacheStatus() {
        return this.cacheStatus;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
    }

    public void setExistRiskFile(boolean existRiskFile) {
        this.existRiskFile = existRiskFile;
    }

    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setShareStatus(Integer shareStatus) {
        this.shareStatus = shareStatus;
    }

    /**
     * Prints all six fields, quoting the three strings, so a null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "ShareDirectory{shareId='" + this.shareId + '\'' + ", dirId='" + this.dirId + '\'' + ", nextCursor='"
                + this.nextCursor + '\'' + ", existRiskFile=" + this.existRiskFile + ", shareStatus=" + this.shareStatus
                + ", cacheStatus=" + this.cacheStatus + '}';
    }
}
