package unnamed;

/**
 * Tells the parts that keep account state that the cloud account is leaving, before its data is
 * cleared. No part of this app registers for it, so only the exit is logged.
 */
public final class ExitListenerManager {
    private static final ExitListenerManager INSTANCE = new ExitListenerManager();

    private ExitListenerManager() {
    }

    public static ExitListenerManager getInstance() {
        return INSTANCE;
    }

    public void notifyExit() {
        FilesLogger.i("ExitListenerManager", "notifyExit");
    }
}
