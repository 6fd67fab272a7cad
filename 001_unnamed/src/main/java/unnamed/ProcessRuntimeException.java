package unnamed;

/**
 * Unchecked exception with an optional detail message; the no-argument form leaves the message
 * null.
 */
public final class ProcessRuntimeException extends RuntimeException {
    /**
     * Constructs an instance.
     */
    public ProcessRuntimeException() {
        // Nothing to do.
    }

    /**
     * Constructs an instance with the specified detail message.
     *
     * @param message the detail message
     */
    public ProcessRuntimeException(String message) {
        super(message);
    }
}
