/*
 * JSON model of a share link. GenericJson reads and writes it through its @Key fields, and plain
 * fields sit beside them for this app's screens. Every setter of a @Key field returns this, so a
 * request can be built in one chain, such as new Share().setName(n).setFiles(list). The setters of
 * the plain fields return void and cannot be chained. set and clone are overridden to narrow their
 * return type to Share, so generic calls keep the type.
 */
package com.huawei.hidisk.common.model.been.linkshare;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.DateTime;
import com.huawei.cloud.base.util.Key;
import com.huawei.cloud.services.drive.model.File;
import com.huawei.cloud.services.drive.model.User;

import java.util.List;

import unnamed.CloudFileInfo;

/**
 * A share link of the drive: its files, code, validity (expirationDays, 999 for ever) and state
 * (shareStatus: 0 invalid or expired, 1 valid for some days, 2 valid for ever, 3 under review,
 * 4 files deleted, 5 against the rules). fileModel, from, requestCode and the flags below it are
 * kept on this device only.
 */
public class Share extends GenericJson {
    @Key
    private String id;

    @Key
    private String name;

    @Key
    private String link;

    @Key
    private String shareCode;

    /**
     * These use the library's DateTime type, so the JSON layer converts the timestamp text.
     */
    @Key
    private DateTime createdTime;

    @Key
    private DateTime editedTime;

    /**
     * The Integer members here (days, status and the three counts) are null when missing, so
     * unboxing them needs a null check first.
     */
    @Key
    private Integer expirationDays;

    @Key
    private Integer shareStatus;

    @Key
    private Integer viewCount;

    @Key
    private Integer downCount;

    @Key
    private Integer storeCount;

    /**
     * isMultiShare and isOwner return Boolean, so a missing member comes back as null, not false.
     */
    @Key
    private Boolean isMultiShare;

    @Key
    private Boolean isOwner;

    /**
     * A single File and a list of Files are kept side by side; nothing here keeps either one
     * consistent with isMultiShare.
     */
    @Key
    private File file;

    @Key
    private List<File> files;

    @Key
    private User owner;

    @Key
    private Boolean skipForbiddenFile;

    private CloudFileInfo fileModel;

    private String from;

    private int requestCode;

    private boolean needTimeOutTips;

    private boolean skipShareCode;

    private boolean filesDeleted;

    private boolean directory;

    public String getId() {
        return id;
    }

    public Share setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public Share setName(String name) {
        this.name = name;
        return this;
    }

    public String getLink() {
        return link;
    }

    public Share setLink(String link) {
        this.link = link;
        return this;
    }

    public String getShareCode() {
        return shareCode;
    }

    public Share setShareCode(String shareCode) {
        this.shareCode = shareCode;
        return this;
    }

    public DateTime getCreatedTime() {
        return createdTime;
    }

    public Share setCreatedTime(DateTime createdTime) {
        this.createdTime = createdTime;
        return this;
    }

    public Integer getExpirationDays() {
        return expirationDays;
    }

    public Share setExpirationDays(Integer expirationDays) {
        this.expirationDays = expirationDays;
        return this;
    }

    public Integer getShareStatus() {
        return shareStatus;
    }

    public Share setShareStatus(Integer shareStatus) {
        this.shareStatus = shareStatus;
        return this;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public Share setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
        return this;
    }

    public Boolean isMultiShare() {
        return isMultiShare;
    }

    public Share setMultiShare(Boolean multiShare) {
        this.isMultiShare = multiShare;
        return this;
    }

    public Boolean isOwner() {
        return isOwner;
    }

    public File getFile() {
        return file;
    }

    public Share setFile(File file) {
        this.file = file;
        return this;
    }

    public List<File> getFiles() {
        return files;
    }

    public Share setFiles(List<? extends File> files) {
        // Copies the given list into a new ArrayList, so later changes to the caller's list do not
        // reach this share. The wildcard lets a List<ShareFile> or a List<CommonFile> be passed,
        // and null clears the field.
        this.files = files == null ? null : new java.util.ArrayList<>(files);
        return this;
    }

    public User getOwner() {
        return owner;
    }

    public Share setSkipForbiddenFile(Boolean skipForbiddenFile) {
        this.skipForbiddenFile = skipForbiddenFile;
        return this;
    }

    public CloudFileInfo getFileModel() {
        return fileModel;
    }

    public void setFileModel(CloudFileInfo fileModel) {
        this.fileModel = fileModel;
    }

    public String getFrom() {
        return from;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public boolean isNeedTimeOutTips() {
        return needTimeOutTips;
    }

    public void setNeedTimeOutTips(boolean needTimeOutTips) {
        this.needTimeOutTips = needTimeOutTips;
    }

    public boolean isSkipShareCode() {
        return skipShareCode;
    }

    public void setSkipShareCode(boolean skipShareCode) {
        this.skipShareCode = skipShareCode;
    }

    public void setFilesDeleted(boolean filesDeleted) {
        this.filesDeleted = filesDeleted;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    @Override
    public Share set(String fieldName, Object value) {
        // GenericJson.set returns this object, so the cast holds and callers can keep chaining
        // Share setters after a generic set.
        return (Share) super.set(fieldName, value);
    }

    @Override
    public Share clone() {
        // The cast to Share holds because the base class copies this object; how deep the copy
        // goes is decided by GenericJson.
        return (Share) super.clone();
    }
}
