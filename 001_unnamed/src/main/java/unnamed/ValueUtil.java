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
}
