package unnamed;

/**
 * Hands a result from a sub-screen of the safe (the chosen box, a verified question) to the
 * entry flow that resumes after it.
 */
public class PendingResultHolder {
    private static final PendingResultHolder INSTANCE = new PendingResultHolder();
    private Object result;

    public static PendingResultHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void setResult(Object result) {
        this.result = result;
    }

    /** The result, left in place. */
    public synchronized Object peekResult() {
        return result;
    }

    /** The result, which is then cleared. */
    public synchronized Object getResult() {
        Object value = result;
        result = null;
        return value;
    }

    public synchronized void clear() {
        result = null;
    }
}
