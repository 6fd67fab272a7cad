/*
 * Runs the user's refusal from the mobile-network prompt. It passes 2 to the download and upload
 * managers' mobile settings, then resyncs transfer state using the listener's activity.
 */
package unnamed;

public class NegativeRunnable implements Runnable {
    public final NegativeClickListener listener;

    public NegativeRunnable(NegativeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        FilesLogger.i(NetTransfManager.TAG, "user click negative");
        listener.manager.downloadManager.updateMobileDownload(2);
        listener.manager.uploadManager.setUploadMobileForWaitList(2);
        listener.manager.syncTransferState(listener.activity);
    }

}
