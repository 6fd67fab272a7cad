package unnamed;

/**
 * Thrown when a validation rule or its annotation is not met (bad range bounds, an unsupported
 * target class, a field that fails its check).
 */
public class ValidationException extends Exception {
    private static final long serialVersionUID = 1L;

    public ValidationException(String message) {
        super(message);
    }
}
