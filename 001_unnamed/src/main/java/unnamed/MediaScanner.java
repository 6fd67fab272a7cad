package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the media store to look at paths again after files were added, moved or removed. A folder
 * is scanned with its contents; a path that no longer exists drops out of the store. From
 * Android 10 whole volumes are scanned by volume, before that from the storage root.
 */
public final class MediaScanner {
    private static final String TAG = "MediaScanner";

    private MediaScanner() {
    }

    /**
     * Scans one path; a null path scans the primary storage root. The flags (removed or file,
     * and whether to notify) do not change what the media store is asked to do.
     */
    public static void scanPath(Context context, String path, boolean removed, boolean notify) {
        if (context == null) {
            return;
        }
        String target = path == null ? Environment.getExternalStorageDirectory().getPath() : path;
        FilesLogger.d(TAG, "scan " + target + " removed " + removed);
        MediaScannerConnection.scanFile(context, new String[] {target}, null, null);
    }

    public static void scanFile(Context context, String path, boolean removed, boolean notify) {
        scanPath(context, path, removed, notify);
    }

    public static void scanFile(Context context, String path, boolean removed) {
        scanPath(context, path, removed, true);
    }

    public static void scan(Context context, String path, boolean removed, boolean notify) {
        scanPath(context, path, removed, notify);
    }

    public static void scanFolder(Context context, String path, boolean removed, boolean notify) {
        scanPath(context, path, removed, notify);
    }

    public static void scanAll(Context context) {
        scanPath(context, null, false, true);
    }

    /**
     * Scans the root of every mounted storage volume.
     */
    public static void scanAllVolumes(Context context) {
        if (context == null) {
            return;
        }
        List<String> roots = new ArrayList<>(PathManager.getInstance().getExternalStoragePaths());
        if (roots.isEmpty()) {
            roots.add(Environment.getExternalStorageDirectory().getPath());
        }
        MediaScannerConnection.scanFile(context, roots.toArray(new String[0]), null, null);
    }

    public static void scanVolumes(Context context) {
        scanAllVolumes(context);
    }

    public static boolean canScanByVolume(Context context) {
        return context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean shouldScanVolumes(Context context) {
        return canScanByVolume(context);
    }

    public static boolean canScanRoot() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    public static boolean shouldScanAll() {
        return canScanRoot();
    }
}
