package unnamed;

import java.io.File;
import java.util.HashMap;

/**
 * Base of the recycle-bin delete threads. A cancel (onCancelRecent, or the progress dialog going
 * away) raises a flag that their loops poll through isCancelled; the delete util clears it before
 * it starts them.
 * deleteAll does the work of a run and onDeleteEnd reports its end; subclasses fill both in.
 */
public class FileTaskThread extends Thread {
    private static volatile boolean cancelled;

    /**
     * Display paths already worked out for the progress messages.
     */
    public HashMap<String, String> pathCache;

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

    public void deleteAll() {
    }

    public void onDeleteEnd() {
    }

    /**
     * Where a file moved into the recycle folder goes: under its own name, as
     * FileUtils.moveToRecycleDir moves it.
     */
    public File getTargetFile(File source, File recycleDir) {
        return new File(recycleDir, source.getName());
    }
}
