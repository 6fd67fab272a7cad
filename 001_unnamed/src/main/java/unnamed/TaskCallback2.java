package unnamed;

/**
 * 任务执行状态回调接口
 */
public interface TaskCallback2 {
    /**
     * 操作开始时回调
     */
    void onStart();

    /**
     * 操作完成时回调
     */
    void onFinish();
}
