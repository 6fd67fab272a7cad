package unnamed;

/**
 * A copy target that already exists with the wrong kind (a file where a folder goes, or the
 * reverse); the message is its name, possibly null.
 */
public class FileExistException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public FileExistException(String name) {
        super(name);
    }

    public String getMessageText() {
        return getMessage();
    }
}
