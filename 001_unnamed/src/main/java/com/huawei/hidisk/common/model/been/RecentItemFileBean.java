/*
 * Plain mutable record for one recent-file item: paths, name, package, size, MIME type,
 * timestamps, video duration, cloud state and several int identifiers. Each field is public and
 * has a matching getter and setter that store and return the value unchanged. Numbers start at 0
 * and strings at null until set.
 */
package com.huawei.hidisk.common.model.been;

/**
 * RecentFileItem
 */
public class RecentItemFileBean {
    /**
     * rid, id and groupId are three independent int fields; setting one never touches the others.
     */
    public int rid;

    /**
     * path
     */
    public String filePath;

    /**
     * 包名
     */
    public String packageName;

    /**
     * 文件大小
     */
    public long size;

    /**
     * 文件时间
     */
    public long dateModify;

    /**
     * 文件名
     */
    public String fileName;

    /**
     * 云端状态
     */
    public int cloudStatus;

    /**
     * 图片状态
     */
    public int cloudLocalId;

    /**
     * A string identifier kept apart from the int cloudLocalId above; the two are set and read
     * independently.
     */
    public String cloudFileId;

    /**
     * mimeType
     */
    public String mimeType;

    /**
     * 视频持续时间
     */
    public long duration;

    /**
     * parentPath
     */
    public String parentPath;

    /**
     * 最后打开文件的时间戳
     * 最近使用
     */
    public long dateToken;

    /**
     * Kept apart from filePath; updating one does not update the other.
     */
    public String fileThumbnailPath;

    /**
     * 是否在云端
     */
    public int isCloud;

    /**
     * An int here, while RecentFileBean keeps its group identifier as a long.
     */
    public int groupId;

    public int mediaType;

    /**
     * Distinct from rid; getId and getRid each return only their own field.
     */
    public int id;

    public String getCloudFileId() {
        return cloudFileId;
    }

    public int getCloudLocalId() {
        return cloudLocalId;
    }

    public int getCloudStatus() {
        return cloudStatus;
    }

    public long getDateModify() {
        return dateModify;
    }

    public long getDateToken() {
        return dateToken;
    }

    public long getDuration() {
        return duration;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileThumbnailPath() {
        return fileThumbnailPath;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getId() {
        return id;
    }

    public int getIsCloud() {
        return isCloud;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getParentPath() {
        return parentPath;
    }

    public int getRid() {
        return rid;
    }

    public long getSize() {
        return size;
    }

    public void setCloudFileId(String cloudFileId) {
        this.cloudFileId = cloudFileId;
    }

    public void setCloudLocalId(int cloudLocalId) {
        this.cloudLocalId = cloudLocalId;
    }

    public void setCloudStatus(int cloudStatus) {
        this.cloudStatus = cloudStatus;
    }

    /**
     * Stores the value as is, with no unit conversion, unlike RecentFileBean.setDateModified,
     * which also derives day bounds.
     */
    public void setDateModify(long dateModify) {
        this.dateModify = dateModify;
    }

    public void setDateToken(long dateToken) {
        this.dateToken = dateToken;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileThumbnailPath(String fileThumbnailPath) {
        this.fileThumbnailPath = fileThumbnailPath;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsCloud(int isCloud) {
        this.isCloud = isCloud;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
