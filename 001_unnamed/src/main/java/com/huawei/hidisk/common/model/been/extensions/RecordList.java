/*
 * One entry in the recordList of a file appeal, filled by setters: the file id, a reason text and
 * a scene code.
 */
package com.huawei.hidisk.common.model.been.extensions;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;

/** One file of a file appeal. */
public class RecordList extends GenericJson {
    @Key
    private String fileId;

    @Key
    private String reason;

    /**
     * scene is an Integer, so leaving it unset keeps it null rather than 0.
     */
    @Key
    private Integer scene;

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setScene(Integer scene) {
        this.scene = scene;
    }
}
