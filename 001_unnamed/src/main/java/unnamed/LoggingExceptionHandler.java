package unnamed;

/**
 * Logs an uncaught exception of a worker thread under the given tag.
 */
public class LoggingExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final String tag;

    public LoggingExceptionHandler(String tag) {
        this.tag = tag;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        FilesLogger.e(tag, thread.getName() + " uncaughtException: " + throwable.toString());
    }
}
