/*
 * Describes one entry in a change listing: the file it concerns, given by fileId and optionally as
 * a full FileExpand, plus the change type, a category, a deleted flag and a time. Each setter
 * assigns its field and returns this, so calls can be chained, for example new
 * ChangeExpand().setFileId(id).setDeleted(true). The overrides of set and clone call the
 * GenericJson versions and only cast the result back to ChangeExpand, so chained and copied
 * objects keep this type.
 */
package com.huawei.hidisk.cloud.drive.expand.model;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.DateTime;
import com.huawei.cloud.base.util.Key;

public class ChangeExpand extends GenericJson {
    @Key
    public String category;
    @Key
    public String changeType;
    /**
     * Boxed Boolean, so an absent value stays null rather than false; unboxing it without a null
     * check throws NullPointerException.
     */
    @Key
    public Boolean deleted;
    /**
     * May be null while fileId is set. Nothing here keeps fileId equal to the id inside file.
     */
    @Key
    public FileExpand file;
    @Key
    public String fileId;
    @Key
    public DateTime time;

    public String getCategory() {
        return this.category;
    }

    public String getChangeType() {
        return this.changeType;
    }

    public Boolean getDeleted() {
        return this.deleted;
    }

    public FileExpand getFile() {
        return this.file;
    }

    public String getFileId() {
        return this.fileId;
    }

    public DateTime getTime() {
        return this.time;
    }

    public ChangeExpand setCategory(String category) {
        this.category = category;
        return this;
    }

    public ChangeExpand setChangeType(String changeType) {
        this.changeType = changeType;
        return this;
    }

    public ChangeExpand setDeleted(Boolean deleted) {
        this.deleted = deleted;
        return this;
    }

    public ChangeExpand setFile(FileExpand file) {
        this.file = file;
        return this;
    }

    public ChangeExpand setFileId(String fileId) {
        this.fileId = fileId;
        return this;
    }

    public ChangeExpand setTime(DateTime time) {
        this.time = time;
        return this;
    }

    @Override
    public ChangeExpand set(String fieldName, Object value) {
        return (ChangeExpand) super.set(fieldName, value);
    }

    @Override
    public ChangeExpand clone() {
        return (ChangeExpand) super.clone();
    }
}
