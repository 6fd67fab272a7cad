package unnamed;

/**
 * The app's protected settings store.
 */
public class EncryptManager {
    private static final EncryptManager INSTANCE = new EncryptManager();

    public static EncryptManager getInstance() {
        return INSTANCE;
    }

    /**
     * Called when no notify config could be read: logged, so the missing config can be told apart
     * from a config that has no matching notification.
     */
    public void handleConfigMissing() {
        FilesLogger.w("EncryptManager", "notify config missing");
    }
}
