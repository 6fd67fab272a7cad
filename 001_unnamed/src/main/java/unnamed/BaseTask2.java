package unnamed;

import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskCancel;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

/**
 * A cancellable background task of the lists (folder, category and samba scans). It runs on an
 * executor (run) or on a TaskQueue (runTask); the work is doTask unless a task overrides runTask.
 * cancel marks it cancelled, so isCancelled turns true and results are dropped, then calls the
 * cancel hook that the task overrides under the name of its own place (cancelTask, onCancel,
 * notifyCancel, onTaskCancelled, onStop, sendCancelMessage), which tells its receiver. The hooks
 * run only while isCancelable is 1.
 */
public abstract class BaseTask2 implements Runnable, TaskObject, TaskCancel {
    /** 1: a cancel tells the receiver; 0: it only stops the task. */
    public int isCancelable = 1;

    private volatile boolean cancelled;

    private String tag;

    private int mode;

    /** The work; the default task has none. */
    public void doTask() {
    }

    @Override
    public void run() {
        runTask();
    }

    @Override
    public void runTask() {
        if (!cancelled) {
            doTask();
        }
    }

    @Override
    public void onCancelTask() {
        cancel();
    }

    public void cancel() {
        cancelled = true;
        if (isCancelable == 1) {
            cancelTask();
            onCancel();
            notifyCancel();
            onTaskCancelled();
            onStop();
            sendCancelMessage();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isCancelRequested() {
        return cancelled;
    }

    @Override
    public boolean isTaskCancelled() {
        return cancelled;
    }

    public void cancelTask() {
    }

    public void onCancel() {
    }

    public void notifyCancel() {
    }

    public void onTaskCancelled() {
    }

    public void onStop() {
    }

    public void sendCancelMessage() {
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
