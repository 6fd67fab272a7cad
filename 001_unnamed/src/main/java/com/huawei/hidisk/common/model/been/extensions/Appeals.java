/*
 * One parsed appeal entry. Its fileId, status and createdTime are all raw strings, so comparing or
 * sorting them is left to the code that reads them.
 */
package com.huawei.hidisk.common.model.been.extensions;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;

/** One appeal and its state. */
public class Appeals extends GenericJson {
    @Key
    private String fileId;

    @Key
    private String status;

    @Key
    private String createdTime;

    public String getFileId() {
        return fileId;
    }

    public String getStatus() {
        return status;
    }

    public String getCreatedTime() {
        return createdTime;
    }
}
