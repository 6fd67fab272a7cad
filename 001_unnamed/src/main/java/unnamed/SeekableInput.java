/*
 * Contract for a byte source that is read in chunks, repositioned with seek and asked for its
 * current position.
 */
package unnamed;

import java.io.IOException;

public interface SeekableInput {
    int read(byte[] buffer, int len) throws IOException;
    void seek(long position) throws IOException;
    void close() throws IOException;
    long getPosition() throws IOException;
}
