package unnamed;

/**
 * A named logger over FilesLogger, for code that keeps one logger per class.
 */
public final class AppLogger {
    public static final AppLogger logger = new AppLogger("AppLogger");

    private final String name;

    private AppLogger(String name) {
        this.name = name;
    }

    public static AppLogger getLogger(String name) {
        return new AppLogger(name);
    }

    public void error(String message) {
        FilesLogger.e(name, message);
    }

    public void info(String tag, String message) {
        FilesLogger.i(tag, message);
    }
}
