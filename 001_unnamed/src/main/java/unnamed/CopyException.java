package unnamed;

/**
 * Copying one file failed. The message is the text of the underlying error, which the paste
 * code reads (through toString) to tell a full disk, a quota, a permission or a sync failure.
 */
public class CopyException extends Exception {
    private static final long serialVersionUID = 1L;

    public String fileName;

    public CopyException(String fileName, String message, Throwable cause) {
        super(message, cause);
        this.fileName = fileName;
    }
}
