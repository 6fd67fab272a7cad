package unnamed;

/**
 * Continuation 的接口类，TResult 代表前一个任务的执行结果类型，TContinuationResult 代表回调返回结果类型。
 */
public interface TaskContinuation<TResult, TContinuationResult> {
    /**
     * 处理上一个任务的结果
     *
     * @param task 上一个任务
     * @return 返回类型
     * @throws Exception 处理异常所会抛出的异常
     */
    TContinuationResult continueWith(Task2<TResult> task) throws Exception;
}
