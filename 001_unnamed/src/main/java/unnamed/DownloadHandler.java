package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The handler of downloads that no screen handed in: every state message of an item (progress,
 * finished, failed, waiting) refreshes the transfer list and the count listeners.
 */
public class DownloadHandler extends Handler {
    public DownloadHandler() {
        super(Looper.getMainLooper());
    }

    public DownloadHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        DownloadManager.getInstance().refreshDownloadUI();
    }
}
