package unnamed;

/**
 * No-op debug logging hooks.
 */
public final class DebugLog {
    
    public static void logInfo(String message) {
        // Stub
    }
    
    /**
     * Always returns -1 and records nothing, like the other hooks in this class.
     */
    public static int logCode(String code) {
        return -1;
    }
    
    public static void logPair(String a, Object b, Object c) {
        // Stub
    }
    
    public static void logTriple(String a, Object b, Object c, Object d) {
        // Stub
    }
    
    public static void logEmpty() {
        // Stub
    }
    
    public static void logCount(String message, int count) {
        // Stub
    }

    public static void record(String message) {
        // Stub
    }

    public static void log(String message) {
        // Stub
    }

    /**
     * A fault worth reporting, with its event code; it goes to the error log.
     */
    public static void report(String message, String code) {
        FilesLogger.e("DebugLog", code + ": " + message);
    }
}
