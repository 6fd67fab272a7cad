package unnamed;

import java.io.IOException;

/**
 * Thrown when a stream is used after it was finished or closed.
 */
public class StreamClosedException extends IOException {
    private static final long serialVersionUID = 3L;

    public StreamClosedException(String message) {
        super(message);
    }
}
