package unnamed;

import java.io.File;

/**
 * Cleans up after a copy in the background: an unfinished copy leaves no partial target, and
 * the temporary ".tmp" file goes either way.
 */
public class CopyResultTask implements Runnable {
    private static final String TAG = "CopyResultTask";

    private final boolean complete;
    private final File srcFile;
    private final File destFile;
    private final File tempFile;

    public CopyResultTask(boolean complete, File srcFile, File destFile) {
        this(complete, srcFile, destFile, null);
    }

    public CopyResultTask(boolean complete, File srcFile, File destFile, File tempFile) {
        this.complete = complete;
        this.srcFile = srcFile;
        this.destFile = destFile;
        this.tempFile = tempFile;
    }

    @Override
    public void run() {
        if (!complete && destFile != null && destFile.exists() && !destFile.delete()) {
            FilesLogger.logError(TAG, "delete unfinished copy failed, src: " + srcFile);
        }
        if (tempFile != null && tempFile.exists() && !tempFile.delete()) {
            FilesLogger.logError(TAG, "delete temp file failed");
        }
    }
}
