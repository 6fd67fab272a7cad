package unnamed;

import java.io.InputStream;

public abstract class CountingInputStream extends InputStream {
    public long bytesRead;

    /**
     * The int is widened to long, so -1 is still skipped.
     */
    public void count(int n) {
        countBytes(n);
    }

    /** Adds the given count unless it is the end-of-stream marker -1. */
    public void countBytes(long count) {
        if (count != -1) {
            this.bytesRead += count;
        }
    }
}
