package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The drive access token a request sends, and the check of the service token that a 401 reply
 * starts: one check runs at a time, and an invalid token ends it with CloudException 1102.
 */
public class TokenManager {
    private static final TokenManager INSTANCE = new TokenManager();

    private final AtomicBoolean checking = new AtomicBoolean(false);

    public static TokenManager getInstance() {
        return INSTANCE;
    }

    public String getToken(String scene) {
        return AccountManager3.getInstance().getAccessToken();
    }

    public String getAccessToken(String scene) {
        return getToken(scene);
    }

    public boolean isProcessing() {
        return checking.get();
    }

    public boolean isChecking() {
        return checking.get();
    }

    public boolean isCheckingStInvalid() {
        return checking.get();
    }

    public void checkStInvalid(String scene) throws CloudException {
        if (!checking.compareAndSet(false, true)) {
            return;
        }
        try {
            if (AccountManager3.getInstance().checkStInvalid(scene)) {
                CloudUtil.setStStatus(false, scene);
                throw new CloudException(1102, "service token invalid.", scene);
            }
        } finally {
            checking.set(false);
        }
    }
}
