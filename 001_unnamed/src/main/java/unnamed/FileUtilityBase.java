package unnamed;

import android.text.TextUtils;

/**
 * Small file helpers of the cloud views: thumbnail work goes to the background executor, and a
 * path or name is shown by its last segment.
 */
public final class FileUtilityBase {
    private FileUtilityBase() {
    }

    public static void submitIo(Runnable task) {
        AppExecutors2.backgroundExecutor.execute(task);
    }

    public static String getDisplayName(String pathName) {
        if (TextUtils.isEmpty(pathName)) {
            return pathName;
        }
        String path = pathName.endsWith("/") ? pathName.substring(0, pathName.length() - 1) : pathName;
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
