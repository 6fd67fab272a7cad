package unnamed;

/**
 * Callback for a user task that returns no result.
 */
public interface TaskRunnable {
    /**
     * Run user task.
     */
    void runTask();
}
