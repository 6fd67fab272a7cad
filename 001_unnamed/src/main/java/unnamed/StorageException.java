/*
 * Unchecked exception built on AndroidRuntimeException that carries only a message.
 */
package unnamed;

import android.util.AndroidRuntimeException;

public final class StorageException extends AndroidRuntimeException {
    public StorageException(String message) {
        super(message);
    }
}
