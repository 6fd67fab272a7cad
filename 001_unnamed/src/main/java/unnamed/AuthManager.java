package unnamed;

/**
 * The cloud account's sign-in state, kept by the account client: its access token and cached
 * account.
 */
public final class AuthManager {
    private static final AuthManager INSTANCE = new AuthManager();

    private AuthManager() {
    }

    public static AuthManager getInstance() {
        return INSTANCE;
    }

    public void clearAccessToken() {
        AccountClient.getInstance().clearAccessToken();
    }

    /** Signs in without a screen; the callback hears the outcome. */
    public void signInWithCallback(LoginCallback callback, boolean silent) {
        AccountClient.getInstance().signIn(null, callback, 0, silent);
    }

    /** The account signed out: its token and cached account go. */
    public void clearAccount() {
        AccountClient.getInstance().clearAccessToken();
        AccountClient.getInstance().clearAccountCache();
    }

    /** Drops the whole sign-in state, for an exit from the cloud. */
    public void clear() {
        AccountClient.getInstance().clearAuthState();
    }
}
