package unnamed;

/**
 * A HUAWEI ID sign-in result that cannot be used.
 */
public class AuthException extends Exception {
    public AuthException(String message) {
        super(message);
    }
}
