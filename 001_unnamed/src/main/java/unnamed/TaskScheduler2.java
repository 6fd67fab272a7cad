package unnamed;

/**
 * Whether background scheduling of the scan tasks is on.
 */
public class TaskScheduler2 {
    private static final TaskScheduler2 INSTANCE = new TaskScheduler2();

    private volatile boolean enabled = true;

    public static TaskScheduler2 getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
