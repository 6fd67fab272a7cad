package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Where the cloud disk keeps its local copies: a cache root (the app's external cache, or the
 * internal one), with ".upload" for the copies that uploads send, "thumbnail" (large and small),
 * "preview" and "download". Only files under ".upload" are ever removed by removeCache, so an
 * upload item that points at the user's own file never loses it.
 */
public final class CachePathProvider {
    private static final String TAG = "CachePathProvider";

    private static final Set<String> UPLOADING_PATHS = Collections.synchronizedSet(new HashSet<String>());

    private CachePathProvider() {
    }

    public static String getCacheRootPath(boolean external) {
        Context context = AppContext2.getContext();
        if (context == null) {
            return "";
        }
        File dir = external ? context.getExternalCacheDir() : null;
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir == null ? "" : dir.getPath();
    }

    public static String getCachePath(boolean external) {
        return getCacheRootPath(external);
    }

    public static String getCachePath() {
        return getDownloadCachePath();
    }

    public static String getUserCachePath() {
        String root = getCachePath(false);
        return TextUtils.isEmpty(root) ? "" : root + "/.upload";
    }

    public static String getThumbnailCachePath() {
        return getCacheRootPath(true) + "/thumbnail";
    }

    public static String getPreviewCachePath() {
        return getCacheRootPath(true) + "/preview";
    }

    public static String getDownloadCachePath() {
        return getCacheRootPath(true) + "/download";
    }

    public static String getLargeThumbnailPath(String fileName) {
        return getThumbnailCachePath() + "/large/" + fileName;
    }

    public static String getSmallThumbnailPath(String fileName) {
        return getThumbnailCachePath() + "/small/" + fileName;
    }

    /**
     * The upload copy of a file: under the upload cache, in a folder named after the hash of the
     * source path, with the source's own name, so two sources of one name do not meet.
     */
    public static String toCachePath(String sourcePath) {
        if (TextUtils.isEmpty(sourcePath)) {
            return sourcePath;
        }
        String name = new File(sourcePath).getName();
        return getUserCachePath() + "/" + Integer.toHexString(sourcePath.hashCode()) + "/" + name;
    }

    /** Deletes an upload copy (and its folder when empty); paths outside the upload cache stay. */
    public static void removeCache(String path) {
        String uploadRoot = getUserCachePath();
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(uploadRoot) || !path.startsWith(uploadRoot + "/")) {
            return;
        }
        File file = new File(path);
        if (file.exists() && !file.delete()) {
            FilesLogger.logWarn(TAG, "removeCache failed");
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.getPath().equals(uploadRoot)) {
            String[] rest = parent.list();
            if (rest != null && rest.length == 0 && !parent.delete()) {
                FilesLogger.logWarn(TAG, "removeCache folder failed");
            }
        }
    }

    /** Creates the parent folders of a cache file; false when they cannot be made. */
    public static boolean prepareFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File parent = new File(path).getParentFile();
        return parent != null && (parent.isDirectory() || parent.mkdirs());
    }

    public static void addUploadingPath(String path) {
        if (path != null) {
            UPLOADING_PATHS.add(path);
        }
    }

    public static void removeUploadingPath(String path) {
        if (path != null) {
            UPLOADING_PATHS.remove(path);
        }
    }


    /** Whether two files lie on one mount, so a rename can move one onto the other. */
    public static boolean isSameStorage(File src, File dst) {
        if (src == null || dst == null) {
            return false;
        }
        try {
            String srcRoot = PathManager.getInstance().getRootPath(src.getCanonicalPath());
            String dstRoot = PathManager.getInstance().getRootPath(dst.getCanonicalPath());
            return srcRoot != null && srcRoot.equals(dstRoot);
        } catch (IOException e) {
            FilesLogger.logError(TAG, "isSameStorage: " + e.getMessage());
            return false;
        }
    }
}
