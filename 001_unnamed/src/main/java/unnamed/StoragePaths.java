package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * holds the known storage paths
 */
public abstract class StoragePaths {
    /**
     * Shared mutable list. It is empty until refresh() runs.
     */
    public static final List<String> paths = new ArrayList<>();

    /**
     * refresh the paths
     *
     * @param context Context
     */
    public static void refresh(Context context) {
        // Rebuilt from scratch on each call, always in the same four-entry order.
        paths.clear();
        paths.add(StoragePathResolver.getInternalStoragePath(context));
        paths.add(StoragePathResolver.getExternalStoragePath(context));
        paths.add(StoragePathResolver.getSdCardPath(context));
        paths.add(StoragePathResolver.getUsbStoragePath(context));
    }

    /**
     * check whether contains the path
     *
     * @param path String
     * @return boolean
     */
    public static boolean containsPath(String path) {
        // Exact string match. An empty list or an empty path gives false.
        if (paths.isEmpty() || TextUtils.isEmpty(path)) {
            return false;
        }
        return paths.contains(path);
    }
}
