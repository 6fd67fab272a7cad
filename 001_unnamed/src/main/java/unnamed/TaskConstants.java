package unnamed;

/**
 * The kinds of background tasks, as a task reports its own kind through getEnum().
 */
public final class TaskConstants {
    private TaskConstants() {
    }

    public enum TaskCategory {
        FILEMANAGER_BANNER_DOWNLOAD
    }
}
