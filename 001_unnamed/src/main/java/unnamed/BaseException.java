package unnamed;

/**
 * The app's checked exception with a message for the log; the key store installer and the field
 * validators throw it.
 */
public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }
}
