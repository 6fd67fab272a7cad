/*
 * Makes sure a destination folder exists, creating it with any missing parents if needed. It then
 * posts the outcome to the given Handler, with the result code as what and the File as obj.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.File;

public class DestFolderCheckTask implements Runnable {

    public Handler handler;

    public String path;

    public File destFolder;


    public DestFolderCheckTask(Handler handler, String destPath) {
        this.handler = handler;
        this.path = destPath;
    }

    /**
     * Called only from run, after destFolder has been set, so obj carries the folder that was
     * checked.
     */
    public final void sendResult(int result) {
        Message msg = Message.obtain(handler);
        msg.what = result;
        msg.obj = this.destFolder;
        this.handler.sendMessage(msg);
    }

    @Override
    public void run() {
        // 1: folder exists or was created, 2: folder could not be created
        int result;

        // The marker string "isInSambaFolder" selects the Samba root path instead of being used as
        // a literal path.
        if (!"isInSambaFolder".equals(path)) {
            destFolder = new File(path);
        } else {
            destFolder = new File(SambaStorage.getSambaRootPath());
        }

        if (destFolder.exists()) {
            result = 1;
        } else if (destFolder.mkdirs()) {
            result = 1;
        } else {
            result = 2;
            FilesLogger.logInfo("DragDestFolderCheckTask", "[mkdirs failure]"
                    + destFolder.getName());
        }
        sendResult(result);
    }
}
