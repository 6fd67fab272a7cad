package unnamed;

/**
 * A paste target (file or folder) that could not be made; name is its name, possibly null.
 */
public class DestFileException extends Exception {
    private static final long serialVersionUID = 1L;

    public String name;

    public DestFileException(String name) {
        super("cannot create destination: " + name);
        this.name = name;
    }
}
