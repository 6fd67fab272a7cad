/*
 * Extends the public drive File model with the extra JSON fields of the expand interface, and
 * keeps its fluent setters typed as FileExpand. Each overridden setter calls the parent and
 * returns this. A chain such as setId(id).setFileName(name).setPreFileId(old) therefore keeps the
 * subtype and can reach setPreFileId. The set and clone methods cast the parent's result back to
 * FileExpand.
 */
package com.huawei.hidisk.cloud.drive.expand.model;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.DateTime;
import com.huawei.cloud.base.util.Key;
import com.huawei.cloud.services.drive.model.File;

import java.util.List;

/**
 * A drive file as the app's own drive interface (filesExpand) gives it: the public file with its
 * download address (downloadURL, or objectInfoList for a download in parts), its attachments
 * (content and thumbnails) and the id of the file that a new upload replaces (preFileId).
 */
public class FileExpand extends File {
    @Key
    private String downloadURL;

    /**
     * Entries stay untyped objects, in the form the JSON parser gives them.
     */
    @Key
    private List<Object> objectInfoList;

    @Key
    private List<Attachment> attachments;

    /**
     * Passed through as the reply gives it; no value of it is checked in this class.
     */
    @Key
    private Integer resourceType;

    @Key
    private String preFileId;

    @Key
    private String lcdThumbnailDownloadLink;

    /** A thumbnail that goes with an upload. */
    public static class FileExpandThumbnail extends GenericJson {
        /**
         * Thumbnail name filled from JSON; it is read-only here.
         */
        @Key
        private String name;

        public String getName() {
            return name;
        }
    }

    @Override
    public FileExpand setId(String id) {
        super.setId(id);
        return this;
    }

    @Override
    public FileExpand setFileName(String fileName) {
        super.setFileName(fileName);
        return this;
    }

    @Override
    public FileExpand setMimeType(String mimeType) {
        super.setMimeType(mimeType);
        return this;
    }

    @Override
    public FileExpand setParentFolder(List<String> parentFolder) {
        super.setParentFolder(parentFolder);
        return this;
    }

    @Override
    public FileExpand setCreatedTime(DateTime createdTime) {
        super.setCreatedTime(createdTime);
        return this;
    }

    @Override
    public FileExpand setEditedTime(DateTime editedTime) {
        super.setEditedTime(editedTime);
        return this;
    }

    @Override
    public FileExpand setVersion(Long version) {
        super.setVersion(version);
        return this;
    }

    @Override
    public FileExpand setRecycled(Boolean recycled) {
        super.setRecycled(recycled);
        return this;
    }

    @Override
    public FileExpand setDirectlyRecycled(Boolean directlyRecycled) {
        super.setDirectlyRecycled(directlyRecycled);
        return this;
    }

    /**
     * Returns the same value as the parent's getIsRiskFile, under a name in the is- form.
     */
    public Boolean isRiskFile() {
        return getIsRiskFile();
    }

    public String getLCDThumbnailDownloadLink() {
        return lcdThumbnailDownloadLink;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public List<Object> getObjectInfoList() {
        return objectInfoList;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public Integer getResourceType() {
        return resourceType;
    }

    public String getPreFileId() {
        return preFileId;
    }

    /**
     * Has no parent version, so it returns FileExpand directly for chaining.
     */
    public FileExpand setPreFileId(String preFileId) {
        this.preFileId = preFileId;
        return this;
    }

    /**
     * Overridden with a FileExpand return type so that a chained set(...) keeps the subtype.
     */
    @Override
    public FileExpand set(String fieldName, Object value) {
        return (FileExpand) super.set(fieldName, value);
    }

    @Override
    public FileExpand clone() {
        return (FileExpand) super.clone();
    }
}
