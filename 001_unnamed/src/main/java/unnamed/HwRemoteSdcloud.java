package unnamed;

import java.io.File;

/**
 * Stand-in for the device search index: no search service runs here, so a changed file is only
 * logged.
 */
public final class HwRemoteSdcloud {
    private static final String TAG = "HwRemoteSdcloud";

    public static void changeIndexByFile(Object file, String reason) {
        FilesLogger.d(TAG, "index not updated: " + reason);
    }
}
