package unnamed;

import android.content.Context;

/**
 * Tells the cloud file table's observers that a cloud change was made (an action such as "add"
 * or "update" on a part such as "properties" or "parents"), so open cloud lists reload.
 */
public final class SyncScheduler {
    private static final SyncScheduler INSTANCE = new SyncScheduler();

    private SyncScheduler() {
    }

    public static SyncScheduler getInstance() {
        return INSTANCE;
    }

    public void notifyChange(String action, String part) {
        FilesLogger.logInfo("SyncScheduler", "notifyChange " + action + " " + part);
        Context context = AppContext2.getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(CloudFileInfoContract.CLOUD_FILE_INFO_URI, null);
        }
    }

    /** After a flow-control answer: open cloud lists reload, asking again for what they miss. */
    public void triggerSync() {
        notifyChange("sync", "thumbnail");
    }
}
