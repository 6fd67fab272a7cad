/*
 * Checked exception that carries only a message for a failed operation.
 */
package unnamed;

public class OperationException extends Exception {
    public OperationException(String message) {
        super(message);
    }
}
