package unnamed;

import android.text.TextUtils;

import java.io.File;

/**
 * Thrown when there is not enough space in a path.
 *
 */
public class NoSpaceException extends Exception {
    /**
     * Fixed serial ID, so serialized instances stay compatible while it is unchanged.
     */
    private static final long serialVersionUID = -6987629746092229577L;

    /**
     * May be null, in which case toString ends with "null".
     */
    public String path = null;

    
	public NoSpaceException(String t_path) {
		this.path = t_path;
	}

    /**
      * Waits one second, then checks the volume mount status of the path and whether
      * the volume root path exists.
      * 
      * @return true if current path's volume is mounted and its root path exists,
      *         false otherwise
      */
    public boolean isStorageAvailable() {
        try {
            // Blocks the calling thread for about a second, so avoid calling this on the UI
            // thread. An interrupt only cuts the wait short; the check still runs.
            Thread.sleep(1000);
        } catch (InterruptedException ex) {
            FilesLogger.logDebug("NoSpaceException", "Thread.sleep error:" + ex.toString());
        }

        String rootPath = PathManager.getInstance().getVolumeName(path);
        boolean isMounted = PathManager.getInstance().isVolumeMounted(rootPath);
        boolean isExist = false;
        // An unmounted volume returns false without touching the file system. A mounted volume
        // with an empty root path also returns false.
        if (isMounted) {
            if (!TextUtils.isEmpty(rootPath)) {
                File file = new File(rootPath);
                isExist = file.exists();
            }
            FilesLogger.logWarn("NoSpaceException", "Mounted:" + path + ":rootPath:" + rootPath + isExist);
            return isExist;
        } else {
            FilesLogger.logError("NoSpaceException", "unMounted:" + path + ":rootPath:" + rootPath);
            return false;
        }
    }

    /** The volume is still there, so the copy failed for want of space (see isStorageAvailable). */
    public boolean isSpaceExhausted() {
        return isStorageAvailable();
    }

    @Override
    public String toString() {
        return "There are not enough space to use in:" + path;
    }
}
