/*
 * Unchecked exception whose toString shows "stop operation: " plus its own message field;
 * getMessage stays null.
 */
package unnamed;

public class StopOperationException2 extends RuntimeException {
    private static final long serialVersionUID = 2678090218024829299L;

    public String message;

    public StopOperationException2(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "stop operation: " + message;
    }
}
