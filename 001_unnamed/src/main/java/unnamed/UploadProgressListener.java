package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hidisk.common.model.been.linkshare.Share;

/**
 * Takes the answer of the link request made for an uploaded share file: message 9 carries the
 * Share, any other message is the failure code that ShareUploadManager turns into its notice.
 */
public class UploadProgressListener extends Handler {
    private final UploadTask task;

    public UploadProgressListener(UploadTask task) {
        super(Looper.getMainLooper());
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 9 && msg.obj instanceof Share) {
            task.setStateCode(0);
            ShareUploadManager.getInstance().onLinkCreateSuccess(task, (Share) msg.obj);
        } else {
            task.setStateCode(msg.what);
            ShareUploadManager.getInstance().failLinkCreate(task);
        }
    }
}
