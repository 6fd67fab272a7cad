/*
 * Exception carrying only a message, passed up to StreamClosedException.
 */
package unnamed;

public class TaskException extends StreamClosedException {
    private static final long serialVersionUID = 3L;

    public TaskException(String message) {
        super(message);
    }

}
