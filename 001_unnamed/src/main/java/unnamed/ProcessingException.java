/*
 * Checked exception that carries only a message.
 */
package unnamed;

public class ProcessingException extends Exception {

    public ProcessingException(String message) {
        super(message);
    }
}
