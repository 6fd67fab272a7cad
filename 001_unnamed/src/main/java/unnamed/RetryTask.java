package unnamed;

import android.os.Handler;

import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

/**
 * Retries saved-share tasks off the caller's thread: one item, or every failed item of the
 * transfer lists. With isViewUpdate the handler is told once the retry has been queued.
 */
public class RetryTask implements TaskObject {
    private final Handler handler;
    private final boolean isViewUpdate;
    private final SaveFileItem item;

    public RetryTask(Handler handler, boolean isViewUpdate) {
        this(handler, isViewUpdate, null);
    }

    public RetryTask(Handler handler, boolean isViewUpdate, SaveFileItem item) {
        this.handler = handler;
        this.isViewUpdate = isViewUpdate;
        this.item = item;
    }

    @Override
    public void onCancelTask() {
        FilesLogger.i("RetryTask", "onCancel.");
    }

    @Override
    public void runTask() {
        if (item != null) {
            SaveFileCloudManager.getInstance().retryItemNow(item);
        } else {
            SaveFileCloudManager.getInstance().retryTransferList();
        }
        if (isViewUpdate && handler != null) {
            handler.sendEmptyMessage(0);
        }
    }
}
