package unnamed;

/**
 * Thrown when a copy must stop: the user chose not to go on (overwrite mode NO) or the copy
 * thread cannot wait for the user's choice.
 */
public class ChooseTypeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ChooseTypeException(String message) {
        super(message);
    }
}
