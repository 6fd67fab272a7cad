package unnamed;

/**
 * Declares no members of its own as an exception, so it behaves exactly like WrappedException.
 * It also holds the make-up task's default largest file size.
 */
public class DefaultConfig extends WrappedException {
    /** The largest file, in MB, that the make-up of lost assets takes without a cloud setting. */
    public static final int MAX_FILE_SIZE_MB = 50;
}
