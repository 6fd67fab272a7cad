/*
 * Implements Closeable and Flushable with empty methods, so close and flush return at once and
 * have no effect.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;

public final class FlushableCloser implements Closeable, Flushable {
    @Override
    public void close() {
    }

    @Override
    public void flush() {
    }
}
