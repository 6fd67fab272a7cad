package com.huawei.hidisk.common.model.been;

/**
 * What a walk over local files bound for the cloud disk adds up: their bytes and the deepest
 * folder level met.
 */
public class UploadLocalInfoBean {
    private long fileSize;

    private int folderLevel;

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getFolderLevel() {
        return folderLevel;
    }

    public void setFolderLevel(int folderLevel) {
        this.folderLevel = folderLevel;
    }
}
