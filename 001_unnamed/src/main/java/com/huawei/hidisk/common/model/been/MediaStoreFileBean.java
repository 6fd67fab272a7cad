/*
 * Carries the columns of one media row as private fields, each with a getter and a setter and no
 * checks or conversions. Reading code fills it column by column and then reads the values back.
 * Unset numbers stay 0 and unset strings stay null.
 */
package com.huawei.hidisk.common.model.been;

/**
 * One MediaStore row as the category and recent queries read it.
 */
public class MediaStoreFileBean {
    /**
     * An int, matching the int keys MediaIdPathMap uses to find a path by id.
     */
    private int id;

    private String data;

    private String displayName;

    /**
     * Kept as a string rather than a number, so it is compared and stored as text.
     */
    private String bucketId;

    private String bucketDisplayName;

    /**
     * Stored in whatever unit the reader supplies; nothing here converts it.
     */
    private long dateModify;

    private long duration;

    private String mimeType;

    /**
     * A long, so sizes above the int limit of about 2.1 GB fit without overflow.
     */
    private long size;

    /**
     * The raw int code as read, with no mapping to a category here.
     */
    private int mediaType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketDisplayName() {
        return bucketDisplayName;
    }

    public void setBucketDisplayName(String bucketDisplayName) {
        this.bucketDisplayName = bucketDisplayName;
    }

    public long getDateModify() {
        return dateModify;
    }

    public void setDateModify(long dateModify) {
        this.dateModify = dateModify;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
