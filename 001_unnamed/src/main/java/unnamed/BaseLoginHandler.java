/*
 * Handles messages whose what is 300 by looking at arg1 and obj. When arg1 is 1101 and obj is a
 * Boolean true, it asks the DriveFileView to start a sync. Every other message is only logged.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public class BaseLoginHandler extends Handler {
    private static final String TAG = "BaseLoginHandler";

    /**
     * Looked up once, when each handler is built; procJsonObject checks it for null before
     * starting a sync.
     */
    public DriveFileView driveFileView
            = ServiceLocator.getInstance().getService(DriveFileView.class);

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int type = msg.what;
        FilesLogger.i(TAG, "handleMessage msg is " + type);
        switch (type) {
            case 300:
                procJsonObject(msg);
                break;
            default:
                FilesLogger.i(TAG, "default:" + msg.toString());
        }
    }

    public final void procJsonObject(Message msg) {
        FilesLogger.i(TAG, "procJsonObject Start");
        Object object = msg.obj;
        FilesLogger.i(TAG, "msg type = " + msg.arg1);

        if (msg.arg1 == 1101
                && (object instanceof Boolean)) {
            Boolean shouldSync = (Boolean) object;
            if (shouldSync) {
                FilesLogger.i(TAG, "strmessage true");
                if (driveFileView != null) {
                    driveFileView.startSync();
                }
            }
        }
    }
}
