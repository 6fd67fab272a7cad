package unnamed;

/**
 * Whether the cloud disk and cloud space screens have been opened in this process.
 */
public class AppContextManager {
    private static final AppContextManager INSTANCE = new AppContextManager();

    private volatile boolean cloudDiskOpened;

    private volatile boolean cloudSpaceOpened;

    public static AppContextManager getInstance() {
        return INSTANCE;
    }

    public boolean isCloudDiskOpened() {
        return cloudDiskOpened;
    }

    public boolean isCloudSpaceOpened() {
        return cloudSpaceOpened;
    }
}
