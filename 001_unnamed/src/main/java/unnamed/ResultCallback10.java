/*
 * Callback contract reporting task resource updates with state and a notify flag, wrapped events,
 * and an attached payload object.
 */
package unnamed;

public interface ResultCallback10 {
    /**
     * 任务更新回调
     */
    void onTaskUpdate(Resource2<?> taskResource, TaskState taskState, boolean needNotify);

    /**
     * 事件回调
     */
    void onEvent(TaskEvent wrappedEvent);

    /**
     * 获取附带对象
     */
    Object getPayload();
}
