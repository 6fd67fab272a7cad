package unnamed;

/** Thrown when a DataVerifier cannot be built or cannot check the data. */
public class VerificationException extends Exception {
    public VerificationException(String message) {
        super(message);
    }
}
