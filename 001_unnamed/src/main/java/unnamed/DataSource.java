package unnamed;

import java.io.IOException;

/**
 * A readable, seekable source of archive bytes (a file opened for reading, or a decrypting view
 * of another source).
 */
public interface DataSource {
    /** Reads count bytes into the start of buffer and returns how many were read. */
    int read(byte[] buffer, int count) throws IOException;

    /** Moves the read position to position. */
    void seek(long position) throws IOException;

    void close() throws IOException;

    /** The current read position. */
    long getPosition() throws IOException;
}
