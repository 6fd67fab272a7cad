/*
 * Checked exception that carries only a message, with no cause or extra fields.
 */
package unnamed;

public class LoadException extends Exception {
    public LoadException(String message) {
        super(message);
    }
}
