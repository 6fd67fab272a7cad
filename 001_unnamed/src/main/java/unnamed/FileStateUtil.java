package unnamed;

/**
 * States of a net-disk file as the lists show them.
 */
public final class FileStateUtil {
    private FileStateUtil() {
    }

    /** A file that is gone from the net disk's list: deleted, or moved to the recycle bin. */
    public static boolean isUnavailable(CloudFileInfo file) {
        return file.isDeleted() || file.isRecycled();
    }
}
