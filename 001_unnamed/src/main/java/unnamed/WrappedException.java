/*
 * A checked exception that wraps an underlying cause or carries none.
 */
package unnamed;

public class WrappedException extends Exception {

    public WrappedException(Throwable cause) {
        super(cause);
    }
    public WrappedException() {
        super();
    }
}
