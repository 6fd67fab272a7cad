/*
 * Base for runnable tasks: run calls execute, logs any Exception as a warning under getTaskName
 * instead of rethrowing it, and calls onFinished in a finally block; future holds the handle given
 * through setFuture.
 */
package unnamed;

import java.util.concurrent.Future;

/**
 * 任务基类
 */
public abstract class BaseTask implements Runnable {
    /**
     * 任务Future，用于控制任务
     */
    public Future<?> future;

    /**
     * 执行任务。
     */
    public abstract void execute();

    /**
     * 任务结束时调用，执行出现异常时也会调用。
     */
    public abstract void onFinished();

    /**
     * 可否被强制取消
     *
     * @return 可否被强制取消
     */
    public abstract boolean isCancelable();

    /**
     * 得到任务的名字。子类可重写此方法。
     *
     * @return 任务名字
     */
    public String getTaskName() {
        return getClass().getName();
    }

    /**
     * 设置任务句柄。
     *
     * @param future Future类型
     */
    public void setFuture(Future<?> future) {
        this.future = future;
    }

    @Override
    public void run() {
        try {
            execute();
        } catch (Exception exception) {
            FilesLogger.logWarn(getTaskName(), "task error.");
        } finally {
            onFinished();
        }
    }
}
