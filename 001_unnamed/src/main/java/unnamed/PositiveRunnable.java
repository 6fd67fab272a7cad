package unnamed;

/**
 * Runs the user's acceptance from the mobile-network prompt. It passes 1 to the download and
 * upload managers' mobile settings, then resyncs transfer state using the listener's activity.
 */
public class PositiveRunnable implements Runnable {
    public final PositiveClickListener listener;

    public PositiveRunnable(PositiveClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        FilesLogger.i(NetTransfManager.TAG, "user click positive");
        listener.manager.downloadManager.updateMobileDownload(1);
        listener.manager.uploadManager.setUploadMobileForWaitList(1);
        listener.manager.syncTransferState(listener.activity);
    }

}
