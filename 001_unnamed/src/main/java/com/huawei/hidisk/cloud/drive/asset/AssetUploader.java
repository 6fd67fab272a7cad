package com.huawei.hidisk.cloud.drive.asset;

import com.huawei.hidisk.cloud.drive.expand.model.FileExpand;

/** The progress of an upload by assets, as its listener sees it. */
public class AssetUploader {
    private final FileExpand fileContent;

    private final long total;

    private long completeSize;

    public AssetUploader(FileExpand fileContent, long total) {
        this.fileContent = fileContent;
        this.total = total;
    }

    public void setCompleteSize(long completeSize) {
        this.completeSize = completeSize;
    }

    public FileExpand getFileContent() {
        return fileContent;
    }

    public long getCompleteSize() {
        return completeSize;
    }

    /** The part of the bytes sent, from 0 to 1. */
    public double getProgress() {
        return total <= 0 ? 0.0 : (double) completeSize / total;
    }
}
