package unnamed;

import android.content.Context;

/**
 * The download notifications (save-as and offline cache) by the names DownloadNotificationManager
 * uses: progress under the id given at construction, the summary under the id set with
 * setNotificationId.
 */
public class DownloadNotification extends NotificationHelper {
    public static final class NotificationType {
        public static final TransferType SAVE_AS = TransferType.SAVE_AS;
        public static final TransferType CACHE = TransferType.CACHE;

        private NotificationType() {
        }
    }

    private int summaryId;

    public DownloadNotification(Context context, int id) {
        super(context, id);
        summaryId = id;
    }

    public void setNotificationId(int summaryId) {
        this.summaryId = summaryId;
    }

    public void setType(TransferType type) {
        setTransferType(type);
    }

    /** The progress notification last posted, null until the first showProgress. */
    public Object getBuilder() {
        return getProgressNotification();
    }

    /** The summary last posted, null until showSummary (and again after refresh). */
    public Object getSummaryBuilder() {
        return getFinishNotification();
    }

    public void showProgress(String title, String text, int percent) {
        showProgressNotification(title, text, percent);
    }

    public void updateProgress(String title, int percent, String text) {
        updateProgressNotification(title, percent, text);
    }

    public void showSummary(int id, String title, String content) {
        summaryId = id;
        showFinishNotification(id, title, content);
    }

    /** Ends the batch: the progress entry goes, the summary stays on screen for the next batch. */
    public void refresh() {
        clearNotification();
        finishNotification = null;
    }

    public void cancel() {
        clearNotification();
        clearFinishNotification(summaryId);
    }
}
