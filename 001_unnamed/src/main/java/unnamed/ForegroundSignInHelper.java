/*
 * A process-wide singleton that records, in a volatile flag, when the foreground sign-in has
 * finished.
 */
package unnamed;

/**
 * Tracks the foreground HUAWEI ID sign-in relay.
 */
public class ForegroundSignInHelper {
    private static final ForegroundSignInHelper INSTANCE = new ForegroundSignInHelper();

    private volatile boolean signInFinished;

    public static ForegroundSignInHelper getInstance() {
        return INSTANCE;
    }

    public void onSignInFinished() {
        FilesLogger.i("ForegroundSignInHelper", "foreground sign in finished");
        // Volatile, so other threads see this without locking.
        signInFinished = true;
    }
}
