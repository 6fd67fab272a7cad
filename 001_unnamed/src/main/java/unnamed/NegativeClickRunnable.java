/*
 * Logs the negative choice, sets type 2 on the managers returned by getUploadManager and
 * getDownloadManager, then resets all transfers with the dialog's activity as context.
 */
package unnamed;

public class NegativeClickRunnable implements Runnable {
    public final NegativeClickListener parent;

    public NegativeClickRunnable(NegativeClickListener negativeClickListener) {
        this.parent = negativeClickListener;
    }

    @Override
    public void run() {
        FilesLogger.logInfo("NetTransfManager", "user click negative");
        NetTransferManager.getUploadManager(parent.manager).setWaitingSaveType(2);
        NetTransferManager.getDownloadManager(parent.manager).updateNetworkType(2);
        NetTransferManager.resetTransfersFor(parent.manager, parent.activity);
    }
}
