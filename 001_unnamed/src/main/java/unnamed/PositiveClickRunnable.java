/*
 * Logs the positive choice, sets type 1 on the managers returned by getUploadManager and
 * getDownloadManager, then resets all transfers with the dialog's activity as context.
 */
package unnamed;

public class PositiveClickRunnable implements Runnable {
    public final PositiveClickListener parent;

    public PositiveClickRunnable(PositiveClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        FilesLogger.logInfo("NetTransfManager", "user click positive");
        NetTransferManager.getUploadManager(parent.manager).setWaitingSaveType(1);
        NetTransferManager.getDownloadManager(parent.manager).updateNetworkType(1);
        NetTransferManager.resetTransfersFor(parent.manager, parent.activity);
    }
}
