package unnamed;

/**
 * Base of the recycle-bin delete threads. A cancel from the progress dialog (onCancelRecent)
 * raises a flag that their loops poll through isCancelled; each run starts with it cleared.
 * deleteAll does the work of a run and onDeleteEnd reports its end; subclasses fill both in.
 */
public class FileTaskThread extends Thread {
    private static volatile boolean cancelled;

    public static boolean isCancelled() {
        return cancelled;
    }

    public static void setCancelled(boolean isCancelled) {
        cancelled = isCancelled;
    }

    public static boolean isAllCancelled() {
        return cancelled;
    }

    public void onCancelRecent() {
        cancelled = true;
    }

    @Override
    public void run() {
        cancelled = false;
    }

    public void deleteAll() {
    }

    public void onDeleteEnd() {
    }
}
