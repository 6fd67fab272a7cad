package unnamed;

/**
 * Tasks at different stages
 *
 */
public interface ResultListener {

    /**
     * Status when the task completed
     *
     * @param task    task
     * @param status  task status
     * @param content task results
     */
    public void onCompleted(Task<?> task, TaskStatus status, TaskResult<?> content);

    /**
     * Status when the task is canceled
     *
     * @param task   task
     * @param status task status
     */
    public void onCancelled(Task<?> task, TaskStatus status);
}
