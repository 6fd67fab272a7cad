/*
 * Callers may invoke these static tracing methods freely; none of them logs, stores or throws, and
 * findIndex answers the same for any name.
 */
package unnamed;

/**
 * Tracing hooks; every method here does nothing.
 */
public final class LogUtils {
    /**
     * Always returns -1.
     */
    public static int findIndex(String name) {
        return -1;
    }

    public static void log(String name) {
    }

    public static void log() {
    }

    public static void log(String name, int index) {
    }

    public static void log(String name, Object object, Object arg) {
    }

    public static void log(String name, Object object, Object arg, Object arg1) {
    }
}
