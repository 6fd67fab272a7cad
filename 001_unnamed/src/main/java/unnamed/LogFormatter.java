package unnamed;

import java.util.IllegalFormatException;
import java.util.Locale;

/** Logs a message built from a format and its arguments as an error (LogFactory.createRecord). */
public final class LogFormatter {
    private LogFormatter() {
    }

    public static void log(String tag, String format, Object[] args) {
        String message;
        try {
            message = args == null ? format : String.format(Locale.ROOT, format, args);
        } catch (IllegalFormatException e) {
            message = format;
        }
        FilesLogger.e(tag, message);
    }
}
