package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.io.File;

/**
 * Sizes for pastes and uploads: the size of a file or folder tree, the largest file the cloud
 * disk takes, and the upload size check.
 */
public final class FileSizeUtils {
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

    /** The cloud upload size check of FileSizeLimit, from a context that may be an activity. */
    public static boolean checkFileSize(Context context, File file, Handler handler, boolean showTip,
            boolean enforce) {
        Activity activity = context instanceof Activity ? (Activity) context : null;
        return FileSizeLimit.checkLimit(activity, file, handler, showTip, enforce);
    }
}
