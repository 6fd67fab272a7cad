package com.huawei.hidisk.common.model.been;

/**
 * Progress of a dropped file's copy: where it goes, the bytes copied so far and the kind of copy.
 */
public class DragFilePasteProgressInfo {
    private final String displayPath;

    private final long currentSize;

    private final int copyType;

    public DragFilePasteProgressInfo(String displayPath, long currentSize, int copyType) {
        this.displayPath = displayPath;
        this.currentSize = currentSize;
        this.copyType = copyType;
    }

    public String getDisplayPath() {
        return displayPath;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    /** Which file of the paste is being copied (the copy type slot carries it): 1 for the first. */
    public int getPastedNum() {
        return copyType;
    }
}
