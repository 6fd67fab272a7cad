package com.huawei.hidisk.cloud.drive.expand.model;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;

/** A file that a cloud task made, with the id of the file it came from (sourceId). */
public class LinkedFile extends GenericJson {
    @Key
    private String fileId;

    @Key
    private String name;

    @Key
    private Long length;

    @Key
    private String mimeType;

    @Key
    private String sourceId;

    public String getFileId() {
        return fileId;
    }

    public String getName() {
        return name;
    }

    public Long getLength() {
        return length;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getSourceId() {
        return sourceId;
    }
}
