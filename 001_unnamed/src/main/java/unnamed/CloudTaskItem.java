/*
 * Adds per-item progress to an upload file: bytes transferred, total bytes and a transfer status,
 * each stored as given without checks. getHandler is a second name for the inherited
 * getTaskHandler, returning the handler set by setUploadHandler.
 */
package unnamed;

import android.os.Handler;

/**
 * A file of a cloud task whose progress UploadCallback (mode 2) keeps on the item itself.
 */
public class CloudTaskItem extends CloudFileTask {
    private long transferredSize;

    private long totalSize;

    private int transferStatus;

    public Handler getHandler() {
        return getTaskHandler();
    }

    public long getTransferredSize() {
        return transferredSize;
    }

    public void setTransferredSize(long transferredSize) {
        this.transferredSize = transferredSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getTransferStatus() {
        return transferStatus;
    }

    public void setTransferStatus(int transferStatus) {
        this.transferStatus = transferStatus;
    }
}
