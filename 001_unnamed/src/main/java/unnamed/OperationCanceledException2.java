/*
 * Unchecked cancellation exception; a null message falls back to a fixed default text.
 */
package unnamed;

public class OperationCanceledException2 extends RuntimeException {
    public OperationCanceledException2() {
        this((String)null);
    }
    
    public OperationCanceledException2(final String s) {
        super(java.util.Objects.toString(s, "The operation has been canceled."));
    }
}
