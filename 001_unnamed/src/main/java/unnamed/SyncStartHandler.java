/*
 * Starts cloud disk sync on the handler's looper, using the message's what value as the sync type.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * sync start message handler
 *
 */
public class SyncStartHandler extends Handler {

    private static final String TAG = "SyncStartHandler";

    /**
     * constructor
     *
     * @param looper loop
     */
    public SyncStartHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        FilesLogger.i(TAG, "start sync");
        if (msg == null) {
            FilesLogger.i(TAG, "msg is null");
            return;
        }
        int type = msg.what;
        FilesLogger.i(TAG, "type is " + type);
        // Drops any queued messages with what 2 or 3 before starting, so they cannot trigger
        // another sync straight after this one.
        removeMessages(2);
        removeMessages(3);
        CloudDiskSyncManager.getInstance().startSync(type);
    }
}
