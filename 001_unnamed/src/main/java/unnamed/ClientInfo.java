package unnamed;

/**
 * Whether a HUAWEI ID is signed in to the cloud drive in this process. Set on sign-in and cleared
 * when the cloud cache is wiped; the callers persist it as "hasLogin" in the "HwID" preferences.
 */
public final class ClientInfo {
    private static volatile boolean hasLogin;

    private ClientInfo() {
    }

    public static boolean hasLogin() {
        return hasLogin;
    }

    public static void setHasLogin(boolean login) {
        hasLogin = login;
    }
}
