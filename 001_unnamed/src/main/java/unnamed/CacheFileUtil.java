package unnamed;

/**
 * Name checks of files sent to the cloud disk.
 */
public final class CacheFileUtil {
    private CacheFileUtil() {
    }

    /** "." and "..", and names holding a character the cloud disk refuses. */
    public static boolean isInvalidName(String name) {
        return CloudFileHelper.isIllegalFileName(name);
    }
}
