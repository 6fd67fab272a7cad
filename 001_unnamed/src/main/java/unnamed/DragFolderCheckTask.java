package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * Checks whether the target folder exists and creates it if it does not.
 */
public class DragFolderCheckTask implements Runnable {

    private static final String TAG = "DragDestFolderCheckTask";

    private static final int MKDIRS_SUCC = 1;

    private static final int MKDIRS_FAIL = 2;

    // result callback, msg.what = result
    public Handler handler;

    // Target folder to check/create
    public String path;

    // Target folder file
    public File folder;


    public DragFolderCheckTask(Handler handler, String path) {
        this.handler = handler;
        this.path = path;
    }

    /**
     * Message.obtain(handler) sets the target; the handler must be non-null. msg.obj carries the
     * folder.
     */
    public final void sendResult(int result) {
        Message msg = Message.obtain(handler);
        msg.what = result;
        msg.obj = folder;
        handler.sendMessage(msg);
    }

    @Override
    public void run() {
        // This marker value stands for the Samba folder rather than a real path.
        if ("isInSambaFolder".equals(path)) {
            folder = new File(AppConfig.getSambaFolderPath());
        } else {
            folder = new File(path);
        }
        // Check and create if it doesn't exist
        int result;
        // mkdirs runs only when the path is missing; an existing path counts as success.
        boolean needSendResult = (!folder.exists()) && (!folder.mkdirs());
        if (needSendResult) {
            FilesLogger.info(TAG, "[mkdirs failure]" + folder.getName());
            result = MKDIRS_FAIL;
        } else {
            result = MKDIRS_SUCC;
        }
        sendResult(result);
    }


}
