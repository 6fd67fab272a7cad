/*
 * Gathers the results of a space-clean scan through setters, with no checks or derived values.
 * getBigFileSizeNum is the single getter and returns the raw byte total, kept alongside the
 * formatted text in bigFileTotalSize. The lists and their counts are set independently of each
 * other.
 */
package com.huawei.hidisk.common.model.been;

import java.util.ArrayList;

import unnamed.FileItem2;

/**
 * What a space-clean scan found (FileSpaceCleanTask, FileSpaceCleanDetailTask), handed to a
 * FileCleanListener: the big files and old screenshots with their count and formatted total size,
 * and the gallery's release size and switch.
 */
public class FileCleanBean {
    private boolean hidiskSupport;
    private boolean gallerySwitchStatus;
    private boolean hasNoSpaceRelease;
    private String galleryReleaseSize;
    /**
     * Raw byte count beside the formatted string in bigFileTotalSize; neither setter derives one
     * from the other, so callers set both.
     */
    private long bigFileSizeNum;
    private String bigFileTotalSize;
    /**
     * The list reference is stored as passed, not copied, so later changes by the caller show
     * through here.
     */
    private ArrayList<FileItem2> bigFileList;
    /**
     * Set on its own, so it equals bigFileList's size only if the caller keeps the two in step.
     */
    private int bigFileCount;
    private int oldScreenshotCount;
    /**
     * Like bigFileList, stored by reference, with oldScreenshotCount and oldScreenshotTotalSize
     * set separately.
     */
    private ArrayList<FileItem2> oldScreenshotList;
    private String oldScreenshotTotalSize;

    public void setHidiskSupport(boolean hidiskSupport) {
        this.hidiskSupport = hidiskSupport;
    }

    public void setGallerySwitchStatus(boolean gallerySwitchStatus) {
        this.gallerySwitchStatus = gallerySwitchStatus;
    }

    public void setHasNoSpaceRelease(boolean hasNoSpaceRelease) {
        this.hasNoSpaceRelease = hasNoSpaceRelease;
    }

    public void setGalleryReleaseSize(String galleryReleaseSize) {
        this.galleryReleaseSize = galleryReleaseSize;
    }

    public long getBigFileSizeNum() {
        return bigFileSizeNum;
    }

    public void setBigFileSizeNum(long bigFileSizeNum) {
        this.bigFileSizeNum = bigFileSizeNum;
    }

    public void setBigFileTotalSize(String bigFileTotalSize) {
        this.bigFileTotalSize = bigFileTotalSize;
    }

    public void setBigFileList(ArrayList<FileItem2> bigFileList) {
        this.bigFileList = bigFileList;
    }

    public void setBigFileCount(int bigFileCount) {
        this.bigFileCount = bigFileCount;
    }

    public void setOldScreenshotCount(int oldScreenshotCount) {
        this.oldScreenshotCount = oldScreenshotCount;
    }

    public void setOldScreenshotList(ArrayList<FileItem2> oldScreenshotList) {
        this.oldScreenshotList = oldScreenshotList;
    }

    public void setOldScreenshotTotalSize(String oldScreenshotTotalSize) {
        this.oldScreenshotTotalSize = oldScreenshotTotalSize;
    }
}
