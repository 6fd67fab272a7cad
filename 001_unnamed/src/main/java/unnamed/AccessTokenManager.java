/*
 * Holds one process-wide access token. handleSignInResult stores the token from a sign-in result.
 * When the result or its token is null or empty, it throws AuthException and keeps the previous
 * token.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * Keeps the HUAWEI ID access token that the last foreground sign-in returned.
 */
public class AccessTokenManager {
    private static final AccessTokenManager INSTANCE = new AccessTokenManager();

    /**
     * volatile so that a token stored on one thread is seen by getAccessToken on another. It is
     * null until the first successful handleSignInResult.
     */
    private volatile String accessToken;

    public static AccessTokenManager getInstance() {
        return INSTANCE;
    }

    public void handleSignInResult(AuthHuaweiId authHuaweiId) throws AuthException {
        if (authHuaweiId == null || TextUtils.isEmpty(authHuaweiId.getAccessToken())) {
            throw new AuthException("sign in result has no access token");
        }
        accessToken = authHuaweiId.getAccessToken();
    }

    public String getAccessToken() {
        return accessToken;
    }
}
