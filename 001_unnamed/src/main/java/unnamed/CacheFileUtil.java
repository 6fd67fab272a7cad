package unnamed;

/**
 * Name checks of files sent to the cloud disk.
 */
public final class CacheFileUtil {
    private CacheFileUtil() {
    }

    /** A path the cloud disk cannot take: empty or not absolute. */
    public static boolean isIllegalPath(String path) {
        return FileNameUtil.isInvalidPath(path);
    }

    /** "." and "..", and names holding a character the cloud disk refuses. */
    public static boolean isInvalidName(String name) {
        return CloudFileHelper.isIllegalFileName(name);
    }

    /** Deletes one cached file; an empty path, a folder or a missing file is left alone. */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        java.io.File file = new java.io.File(path);
        if (!file.isFile()) {
            return false;
        }
        boolean deleted = file.delete();
        if (!deleted) {
            FilesLogger.e("CacheFileUtil", "deleteFile fail");
        }
        return deleted;
    }

    /** deleteFile, but only for a path that really lies under root (no ".." way out of it). */
    public static boolean deleteFileUnder(String path, String root) {
        if (path == null || root == null || root.isEmpty()) {
            return false;
        }
        try {
            String canonicalPath = new java.io.File(path).getCanonicalPath();
            String canonicalRoot = new java.io.File(root).getCanonicalPath();
            if (!canonicalPath.startsWith(canonicalRoot + java.io.File.separator)) {
                return false;
            }
            return deleteFile(canonicalPath);
        } catch (java.io.IOException e) {
            FilesLogger.e("CacheFileUtil", "deleteFileUnder: " + e.getMessage());
            return false;
        }
    }
}
