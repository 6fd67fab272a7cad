/*
 * Serializable base entity for one selectable media file, with public fields mirrored by plain
 * getters and setters. The static create factory picks the concrete subclass from the MIME type
 * and then fills every shared field. GenericModel, ImageModel and VideoModel all extend it, so
 * callers can hold any of them as a MediaModel.
 */
package com.huawei.phoneservice.feedback.media.api.model;

import com.huawei.phoneservice.feedback.media.impl.configs.MediaTypes;

import java.io.Serializable;

/**
 * 媒体实体基类
 */
public class MediaModel implements Serializable {

    /**
     * A fixed serial UID keeps serialized instances compatible across builds, including subclass
     * instances that inherit Serializable from here.
     */
    public static final long serialVersionUID = 427422692102374304L;

    /**
     * Every field is public as well as having accessors, so code can read or write it directly
     * without going through a setter; unlike DeviceInfo, the getters return raw values, including
     * null.
     */
    public long createdTime;
    public String fileName;
    public String path;
    public String thumbPath;
    public String displayName;
    public String mimeType;
    public int maxCount;
    public int minCount;
    public long modifiedTime;
    public long fileSize;
    public long dateAdded;
    public long sortOrder;

    /**
     * Builds the right subclass for mimeType and copies all other arguments onto it. The checks
     * run in a fixed order (generic, then image, then video), so a type that matches more than one
     * test lands in the first matching branch. An unmatched or unrecognised MIME type yields a
     * plain MediaModel.
     */
    public static MediaModel create(long createdTime, String fileName,
                                    String path, String thumbPath,
                                    String displayName, long duration,
                                    String mimeType, int maxCount,
                                    int minCount, long modifiedTime,
                                    long fileSize, long dateAdded, long sortOrder) {
        MediaModel data;
        // Duration is only forwarded in the image and video branches; the generic and fallback
        // branches ignore the duration argument.
        if (MediaTypes.isGeneric(mimeType)) {
            data = new GenericModel();
        } else if (MediaTypes.isImage(mimeType)) {
            ImageModel imageModel = new ImageModel();
            data = imageModel;
            imageModel.setDuration(duration);
        } else if (MediaTypes.isVideo(mimeType)) {
            VideoModel videoModel = new VideoModel();
            data = videoModel;
            videoModel.setDuration(duration);
        } else {
            data = new MediaModel();
        }
        // These shared setters run for whichever branch was taken, so every returned object
        // carries the same common data.
        data.setCreatedTime(createdTime);
        data.setFileName(fileName);
        data.setPath(path);
        data.setThumbPath(thumbPath);
        data.setDisplayName(displayName);
        data.setMimeType(mimeType);
        data.setMaxCount(maxCount);
        data.setMinCount(minCount);
        data.setModifiedTime(modifiedTime);
        data.setFileSize(fileSize);
        data.setDateAdded(dateAdded);
        data.setSortOrder(sortOrder);
        return data;
    }

    /**
     * Hook that GenericModel and VideoModel override; both call super first.
     */
    public void reset() {
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public long getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(long sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public int getMinCount() {
        return minCount;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }
}
