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
}
