package unnamed;

/** Thrown when a BinaryConvertible cannot be read from or written to bytes. */
public class ConversionException extends Exception {
    public ConversionException(String message) {
        super(message);
    }
}
