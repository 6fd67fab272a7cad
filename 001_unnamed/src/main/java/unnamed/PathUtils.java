package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * The path of a file as the app compares and stores it: its canonical path (links and "..",
 * resolved), or its absolute path when the file system cannot resolve it.
 */
public class PathUtils {
    public static String getCanonicalPath(File file) {
        if (file == null) {
            return null;
        }
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            FilesLogger.w("PathUtils", "getCanonicalPath failed, use the absolute path");
            return file.getAbsolutePath();
        }
    }

    public static String getFilePath(File file) {
        return getCanonicalPath(file);
    }

    public static String getAbsolutePath(File file) {
        return getCanonicalPath(file);
    }

    public static String getFullPath(File file) {
        return getCanonicalPath(file);
    }

    public static String toPath(File file) {
        return getCanonicalPath(file);
    }

    public static String toPathString(File file) {
        return getCanonicalPath(file);
    }

    public static String getPath(File file) {
        return getCanonicalPath(file);
    }

    public static String getRealPath(File file) {
        return getCanonicalPath(file);
    }

    public static String getStandardPath(File file) {
        return getCanonicalPath(file);
    }

    public static String canonicalPath(File file) {
        return getCanonicalPath(file);
    }

    public static String getPathOf(File file) {
        return getCanonicalPath(file);
    }

    public static String resolvePath(File file) {
        return getCanonicalPath(file);
    }

    public static String getPathKey(File file) {
        return getCanonicalPath(file);
    }

    public static String normalizePath(File file) {
        return getCanonicalPath(file);
    }

    public static String getNormalizedPath(File file) {
        return getCanonicalPath(file);
    }

    public static String getPathString(File file) {
        return getCanonicalPath(file);
    }

    /**
     * A path that names no place in the file system (no leading "/"), such as a samba or cloud
     * key; root lookups skip it.
     */
    /** A target outside the device's storage volumes: the computer's side of a cast. */
    public static boolean isCastPath(String path) {
        return !PathManager.getInstance().isUnderStoragePath(path);
    }

    public static boolean isIgnoredPath(String path) {
        return path == null || !path.startsWith("/");
    }
}
