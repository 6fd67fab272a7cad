/*
 * Creates tasks from requests and receives each task's update and finish callbacks.
 */
package unnamed;

public interface TaskListener {
    ActionModeBase createTask(ActionModeBase.TaskRequest request);

    void onTaskUpdate(ActionModeBase task);

    void onTaskFinish(ActionModeBase task);
}
