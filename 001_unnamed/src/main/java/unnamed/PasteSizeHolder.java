package unnamed;

/**
 * A paste progress step for the work handler (message 9): the file shown and the bytes done.
 */
public class PasteSizeHolder {
    public final String displayPath;
    public final long bytesDone;

    public PasteSizeHolder(String displayPath, long bytesDone) {
        this.displayPath = displayPath;
        this.bytesDone = bytesDone;
    }

    public long getSize() {
        return bytesDone;
    }
}
