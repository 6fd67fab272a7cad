/*
 * Closes a resource the way try-with-resources does: with no pending exception, a close failure
 * propagates; otherwise it is attached to the pending exception as suppressed. A null resource is
 * ignored.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public final class IoCloseUtil {
    public static final void closeSafely(Closeable resource, Throwable closeException) throws IOException {
        if (resource == null) {
            return;
        }
        if (closeException == null) {
            resource.close();
            return;
        }
        try {
            resource.close();
        } catch (Throwable suppressed) {
            closeException.addSuppressed(suppressed);
        }
    }
}
