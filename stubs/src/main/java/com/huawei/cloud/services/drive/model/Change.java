/*
 * A drive change record with @Key fields and chainable setters, where set and clone cast the
 * GenericJson results back to Change.
 */
package com.huawei.cloud.services.drive.model;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.DateTime;
import com.huawei.cloud.base.util.Key;

public final class Change extends GenericJson {
    @Key
    private String category;

    @Key
    private String changeType;

    @Key
    private Boolean deleted;

    @Key
    private File file;

    @Key
    private String fileId;

    @Key
    private DateTime time;

    public String getChangeType() {
        return this.changeType;
    }

    public Change setChangeType(String changeType) {
        this.changeType = changeType;
        return this;
    }

    public File getFile() {
        return this.file;
    }

    public Change setFile(File file) {
        this.file = file;
        return this;
    }

    public String getFileId() {
        return this.fileId;
    }

    public Change setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    public String getCategory() {
        return this.category;
    }

    public Change setCategory(String category) {
        this.category = category;
        return this;
    }

    public Boolean getDeleted() {
        return this.deleted;
    }

    public Change setDeleted(Boolean deleted) {
        this.deleted = deleted;
        return this;
    }

    public DateTime getTime() {
        return this.time;
    }

    public Change setTime(DateTime time) {
        this.time = time;
        return this;
    }

    public Change set(String fieldName, Object value) {
        return(Change) super.set(fieldName, value);
    }

    public Change clone() {
        return(Change) super.clone();
    }
}
