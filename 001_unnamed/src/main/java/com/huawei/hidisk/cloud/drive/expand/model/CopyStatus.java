/*
 * Reports a copy count and whether a risk file exists, as two JSON fields.
 */
package com.huawei.hidisk.cloud.drive.expand.model;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;

public class CopyStatus extends GenericJson {
    @Key
    public Integer copyCount;
    /**
     * A primitive boolean, so an absent value reads as false. Its accessors are named
     * isExistRiskFile and setExistRiskFile.
     */
    @Key
    public boolean isExistRiskFile;

    public Integer getCopyCount() {
        return this.copyCount;
    }

    public boolean isExistRiskFile() {
        return this.isExistRiskFile;
    }

    public void setCopyCount(Integer copyCount) {
        this.copyCount = copyCount;
    }

    public void setExistRiskFile(boolean isExistRiskFile) {
        this.isExistRiskFile = isExistRiskFile;
    }
}
