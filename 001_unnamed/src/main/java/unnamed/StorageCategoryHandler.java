/*
 * A single Handler that turns certain message codes into a local broadcast telling category
 * screens to refresh. Codes 503, 505, 520, 1002 and 1012 all send the same action; any other code
 * is only logged.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class StorageCategoryHandler extends Handler {
    /**
     * The instance is created during class initialization, so the no-argument Handler binds to the
     * Looper of the thread that first uses this class.
     */
    public static volatile StorageCategoryHandler instance = new StorageCategoryHandler();

    public static synchronized StorageCategoryHandler getInstance() {
        StorageCategoryHandler storageCategoryHandler;
        synchronized (StorageCategoryHandler.class) {
            storageCategoryHandler = instance;
        }
        return storageCategoryHandler;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        FilesLogger.i("GetHidiskStroageHandler", "msg.what = " + msg.what);
        switch (msg.what) {
            case 503:
            case 520:
            case 1002:
            case 1012:
                broadcastAction("com.huawei.filemanager.action.CATEGREY_REFRESH_UI");
                return;
            case 505:
                broadcastAction("com.huawei.filemanager.action.CATEGREY_REFRESH_UI");
                return;
            default:
                return;
        }
    }

    public final void broadcastAction(String action) {
        LocalBroadcastHelper.getInstance(AppContext2.getContext()).sendBroadcast(new Intent(action));
    }
}
