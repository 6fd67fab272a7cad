package unnamed;

/**
 * Reads of cloud file flags.
 */
public class ValueUtil {

    /** Whether the item is in sync: no change flag (rename, move, recycle, upload...) is left. */
    public static boolean isSyncFlagSet(int flags) {
        return flags == 0;
    }

    /** A missing value counts as false. */
    public static boolean isTrue(Boolean value) {
        return value != null && value;
    }

    public static boolean isCloudFlagSet(int flags) {
        return isSyncFlagSet(flags);
    }

    /** A local move (flag 4) is still pending. */
    public static boolean isMoveConflict(int flags) {
        return (flags & 4) != 0;
    }

    /** A local recycle or restore (flag 0x10) is still pending. */
    public static boolean isDeleteConflict(int flags) {
        return (flags & 0x10) != 0;
    }
}
