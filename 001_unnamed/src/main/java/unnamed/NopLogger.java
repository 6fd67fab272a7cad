/*
 * A logger whose output methods do nothing and whose isDebugEnabled, isInfoEnabled and
 * isWarnEnabled return false, so callers that check those flags skip building messages. INSTANCE
 * provides one shared instance, and getName reports "NOP".
 */
package unnamed;

/**
 * Logger that discards everything.
 */
public class NopLogger extends BaseLogger2 {
    public static final long serialVersionUID = -517220405410904473L;
    public static final NopLogger INSTANCE = new NopLogger();

    /**
     * These overrides are final, so a subclass cannot turn their output back on.
     */
    @Override
    public final void trace(String s) {
        // Nothing
    }

    @Override
    public final void trace(String s, Object o) {
        // Nothing
    }

    @Override
    public final void trace(String s, Object o, Object o1) {
        // Nothing
    }

    @Override
    public final void trace(String s, Throwable throwable) {
        // Nothing
    }

    @Override
    public final void trace(String s, Object... objects) {
        // Nothing
    }

    @Override
    public final void debug(String s) {
        // Nothing
    }

    @Override
    public final void debug(String s, Object o, Object o1) {
        // Nothing
    }

    @Override
    public final void debug(String s, Throwable throwable) {
        // Nothing
    }

    /**
     * Returning false lets callers that test this flag skip their debug work completely.
     */
    @Override
    public final boolean isDebugEnabled() {
        return false;
    }

    @Override
    public final void info(String s) {
        // Nothing
    }

    @Override
    public final void info(String s, Throwable throwable) {
        // Nothing
    }

    @Override
    public final boolean isInfoEnabled() {
        return false;
    }

    @Override
    public final void warn(String s) {
        // Nothing
    }

    @Override
    public final void warn(String s, Throwable throwable) {
        // Nothing
    }

    @Override
    public final boolean isWarnEnabled() {
        return false;
    }

    @Override
    public final void error(String s) {
        // Nothing
    }

    @Override
    public final void error(String s, Throwable throwable) {
        // Nothing
    }

    /**
     * getName is the only override here that is not final, so a subclass may rename the logger.
     */
    @Override
    public String getName() {
        return "NOP";
    }
}
