package unnamed;

/**
 * Tells the cloud-disk screens that the local cloud file records changed (upload finished, files
 * deleted or reverted) through CloudDiskObserverManager, and runs record work in the background.
 */
public final class LocalFileManager {
    private static final LocalFileManager INSTANCE = new LocalFileManager();

    private LocalFileManager() {
    }

    public static LocalFileManager getInstance() {
        return INSTANCE;
    }

    public static void execute(Runnable runnable) {
        TaskExecutor3.execute(runnable);
    }

    /** Listeners get the reason, e.g. "upload". */
    public void notifyChanged(String reason) {
        CloudDiskObserverManager.getInstance().notifyChanged(reason);
    }

    public void notifyUpdate(String reason) {
        notifyChanged(reason);
    }

    /** Files left the list; the screens reload it. */
    public void notifyDelete(int type) {
        CloudDiskObserverManager.getInstance().notifyCloudDiskChanged();
    }

    /** Reverted files count against the cloud space again; the screens reload it. */
    public void refreshCloudSpace() {
        CloudDiskObserverManager.getInstance().notifyCloudDiskChanged();
    }
}
