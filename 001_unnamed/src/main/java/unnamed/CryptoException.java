/*
 * An IOException subtype, so any catch of IOException also catches it.
 */
package unnamed;

public class CryptoException extends java.io.IOException {
    public CryptoException() {
    }

    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(Throwable cause) {
        super(cause);
    }
}
