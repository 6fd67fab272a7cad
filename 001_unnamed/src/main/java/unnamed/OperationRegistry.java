package unnamed;

/**
 * Holds the file operation that just finished (for example the files moved to the recycle bin),
 * so that the browser screen shown next can pick it up; a new operation replaces the last one.
 */
public final class OperationRegistry {
    private static final OperationRegistry INSTANCE = new OperationRegistry();

    private volatile OperationListener operation;

    private OperationRegistry() {
    }

    /**
     * A finished operation that a screen can be told about.
     */
    public interface OperationListener {
    }

    public static OperationRegistry getInstance() {
        return INSTANCE;
    }

    public void setOperation(OperationListener operation) {
        this.operation = operation;
    }

    public void clearOperation() {
        this.operation = null;
    }

    /**
     * The operation last set, or null; the kind asked for is the screen's message code.
     */
    public OperationListener getListener(int type) {
        return operation;
    }
}
