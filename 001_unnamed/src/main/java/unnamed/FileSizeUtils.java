package unnamed;

import android.content.Context;
import android.os.Handler;

import java.io.File;

/**
 * Sizes for pastes and uploads: the size of a file or folder tree, the largest file the cloud
 * disk takes, and whether a file may be uploaded (an existing file within that size).
 */
public final class FileSizeUtils {
    private static final String TAG = "FileSizeUtils";

    private FileSizeUtils() {
    }

    public static long getFileSize(File file) {
        return SambaFileManager.getFileSize(file);
    }

    public static long getSize(File file) {
        return getFileSize(file);
    }

    public static long getMaxUploadSize() {
        return SizeLimitConfig.getMaxUploadSize();
    }

    /**
     * True for an existing file whose length is within the upload limit (no limit while it is
     * unknown, 0); a folder, a missing file or a larger file is refused and logged.
     */
    public static boolean checkFileSize(Context context, File file, Handler handler, boolean firstCheck,
            boolean wifiOnly) {
        if (file == null || !file.isFile()) {
            FilesLogger.logWarn(TAG, "checkFileSize: not a file");
            return false;
        }
        long max = getMaxUploadSize();
        if (max > 0 && file.length() > max) {
            FilesLogger.logWarn(TAG, "checkFileSize: over the upload limit " + max);
            return false;
        }
        return true;
    }
}
