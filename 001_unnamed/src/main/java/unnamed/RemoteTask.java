/*
 * Base for thread-pool tasks that carries a name, a priority and a cancel flag. runTask calls the
 * subclass's execute, and onCancelTask sets the flag before calling the subclass's
 * onTaskCancelled.
 */
package unnamed;

import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskCancel;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

/**
 * base threadpool task
 *
 */
public abstract class RemoteTask implements TaskObject, TaskCancel {
    /**
     * Volatile, so a cancel set on one thread is seen by another thread reading isCancelRequested
     * or isTaskCancelled.
     */
    public volatile boolean cancelled = false;
    public String taskName;
    public int priority = 0;

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskName() {
        return taskName;
    }

    /**
     * get priority
     *
     * @return priority
     */
    public int getPriority() {
        return priority;
    }

    public abstract void execute();

    public abstract void onTaskCancelled();

    /**
     * is task cancelled
     *
     * @return isCancel
     */
    public boolean isCancelRequested() {
        return cancelled;
    }

    /**
     * check task cancel
     *
     * @return result
     */
    @Override
    public boolean isTaskCancelled() {
        return cancelled;
    }

    /**
     * cancel task
     */
    @Override
    public void onCancelTask() {
        // The flag is set first, so onTaskCancelled and any concurrent check already see the task
        // as cancelled.
        cancelled = true;
        onTaskCancelled();
    }

    /**
     * run task
     */
    @Override
    public void runTask() throws InterruptedException {
        // The flag is not checked here, so execute still runs after a cancel unless the subclass
        // checks it.
        execute();
    }

    /**
     * set priority
     *
     * @param priority priority
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }
}
