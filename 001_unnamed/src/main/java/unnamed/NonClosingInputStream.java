package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <code>FilterInputStream</code> whose close() does nothing,
 * so the wrapped <code>InputStream</code> stays open.
 */
public class NonClosingInputStream extends FilterInputStream {
    /**
     * <code>NonClosingInputStream</code>
     *
     * @param in the inputstream
     */
    public NonClosingInputStream(InputStream in) {
        super(in);
    }

    /**
     * Empty on purpose: closing this wrapper leaves the inner stream open, and its creator still
     * has to close it.
     */
    @Override
    public void close() throws IOException {
    }
}
