package com.huawei.hidisk.cloud.drive.expand.model;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;

/** A file of a share that a share-copy task saves. */
public class SharecopySelectedFile extends GenericJson {
    @Key
    private String id;

    @Key
    private String mimeType;

    public void setId(String id) {
        this.id = id;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
