package unnamed;

/**
 * A paste target (file or folder) that could not be made; name is its name, possibly null. It is
 * unchecked: the paste steps throw it without declaring it, as they do StopOperationException.
 */
public class DestFileException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public String name;

    public DestFileException(String name) {
        super("cannot create destination: " + name);
        this.name = name;
    }
}
