/*
 * Its constructor only creates a LaunchContext and keeps neither it nor the given options.
 */
package unnamed;

public class TaskLauncher {

    public TaskLauncher(StartOptions startOptions) {
        new LaunchContext();
    }

}
