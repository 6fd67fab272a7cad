/*
 * Logs a formatted message under a tag, then returns a new coded exception without throwing it.
 */
package unnamed;

public final class LogFactory {

    public static final CodedException createRecord(String tag, String format, Object[] args, long code, String message) {
        LogFormatter.log(tag, format, args);
        return new CodedException(code, message);
    }
}
