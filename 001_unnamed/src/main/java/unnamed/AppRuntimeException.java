package unnamed;

/**
 * Unchecked exception. The two-argument form keeps the cause for the stack trace.
 */
public class AppRuntimeException extends RuntimeException {
    public AppRuntimeException(String str) {
        super(str);
    }

    public AppRuntimeException(String str, Throwable th) {
        super(str, th);
    }
}
