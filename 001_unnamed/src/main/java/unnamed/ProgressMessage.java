package unnamed;

/**
 * A paste's byte progress for its handler (message 9): the file being copied and the bytes the
 * paste has copied so far.
 */
public class ProgressMessage {
    public final String path;

    public final long copiedBytes;

    public ProgressMessage(String path, long copiedBytes) {
        this.path = path;
        this.copiedBytes = copiedBytes;
    }
}
