/*
 * Base for zip tasks that run either on the caller's thread or on a supplied executor, moving a
 * shared ZipProgressMonitor to busy, through the work, and on to done. execute first checks and
 * initialises the monitor. In thread mode it sets the total work from calculateTotalWork and
 * submits executeTask; otherwise it calls executeTask directly. Subclasses supply doExecute,
 * calculateTotalWork and getTaskType, and doExecute can call throwIfCancelled to stop once
 * cancel-all is requested.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

/**
 * 可同步执行或在线程池中异步执行的压缩任务基类
 */
public abstract class AbstractZipTask2<T> {

    public final ZipProgressMonitor progressMonitor;
    public final boolean runInThread;
    public final ExecutorService executorService;

    /**
     * @param config 任务配置参数封装
     */
    public AbstractZipTask2(TaskConfig config) {
        this.progressMonitor = config.progressMonitor;
        this.runInThread = config.runInThread;
        this.executorService = config.executorService;
    }

    /**
     * 检查任务是否被取消
     */
    public void throwIfCancelled() throws ZipCryptoException {
        // On cancel the monitor records CANCELLED and returns to READY before the throw, so a
        // later threaded execute is not rejected as busy.
        if (progressMonitor.isCancelAllRequested()) {
            progressMonitor.setResult(ZipProgressMonitor.ProgressResult.CANCELLED);
            progressMonitor.setState(ZipProgressMonitor.ProgressStatus.READY);
            throw new ZipCryptoException("Task cancelled", 
                ZipCryptoException.ErrorType.TASK_CANCELLED_EXCEPTION);
        }
    }

    /**
     * 任务执行入口方法
     * @param param 任务参数
     */
    public void execute(T param) throws ZipCryptoException {
        // 1. 状态检查
        if (runInThread && ZipProgressMonitor.ProgressStatus.BUSY.equals(progressMonitor.getState())) {
            // Only thread mode rejects a call while the monitor is busy; a synchronous call
            // reinitialises the monitor regardless.
            throw new ZipCryptoException("invalid operation - Zip4j is in busy state");
        }

        // 2. 初始化进度监控
        initializeMonitor();

        // 3. 根据执行模式分发任务
        if (runInThread) {
            // 计算总工作量（取决于具体实现类）
            long totalWork = calculateTotalWork(param);
            // Total work is set only in thread mode, and synchronous runs never call
            // calculateTotalWork.
            progressMonitor.setTotalWork(totalWork);
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A failure is swallowed here because executeTask has already stored it on
                        // the monitor, which is the only place a threaded caller can read it.
                        executeTask(param, progressMonitor);
                    } catch (ZipCryptoException e) {
                        // 异步任务的异常处理需要通过监控器传递
                    } finally {
                        // The executor is shut down after this one task, so a TaskConfig's
                        // executor serves a single threaded execute, and a later submission to it
                        // would be rejected.
                        executorService.shutdown();
                    }
                }
            });
        } else {
            executeTask(param, progressMonitor);
        }
    }


    /**
     * 任务执行的核心方法
     * @param param 任务参数
     * @param monitor 进度监控
     */
    public final void executeTask(T param, ZipProgressMonitor monitor) throws ZipCryptoException {
        // done is called only when doExecute returns normally. A ZipCryptoException is rethrown as
        // is, while any other exception, including doExecute's IOException, is wrapped; both are
        // stored on the monitor first.
        try {
            // 实际任务执行
            doExecute(param, monitor);
            
            // 标记任务完成
            monitor.done();
            
        } catch (ZipCryptoException e) {
            monitor.setException(e);
            throw e;
        } catch (Exception e) {
            monitor.setException(e);
            throw new ZipCryptoException(e);
        }
    }

    /**
     * 初始化进度监控状态
     */
    public final void initializeMonitor() {
        // reset runs first, and the busy state and the operation type are set after it.
        progressMonitor.reset();
        progressMonitor.setState(ZipProgressMonitor.ProgressStatus.BUSY);
        progressMonitor.setOperation(getTaskType());
    }

    /**
     * 模板方法：实际任务执行
     * 子类需要实现具体的业务逻辑
     * @param param 任务参数
     * @param monitor 进度监控
     */
    public abstract void doExecute(T param, ZipProgressMonitor monitor) throws IOException;

    /**
     * 计算任务总工作量
     * @param param 任务参数
     * @return 总工作量（用于进度计算）
     */
    public abstract long calculateTotalWork(T param) throws ZipCryptoException;

    /**
     * 获取任务类型
     * @return 任务类型
     */
    public abstract ZipProgressMonitor.ProgressState getTaskType();

    /**
     * 任务配置封装类
     * 用于构造函数参数管理
     */
    public static class TaskConfig {
        public final ZipProgressMonitor progressMonitor;
        public final boolean runInThread;
        public final ExecutorService executorService;

        /**
         * The parameter order (executor, flag, monitor) differs from the field order, so check
         * positions when calling.
         */
        public TaskConfig(ExecutorService executor, boolean runInThread,
                          ZipProgressMonitor monitor) {
            this.progressMonitor = monitor;
            this.runInThread = runInThread;
            this.executorService = executor;
        }
    }
}
