/*
 * A mutable holder for token-exchange parameters. Public fields are reached through getters and
 * final setters, static apply methods forward to those setters, and a nested Builder chains the
 * apply calls onto one instance. grantType, scope and nonce have no setter or builder method.
 * grantType keeps its constructor value, and scope and nonce stay null unless their public fields
 * are assigned directly.
 */
package unnamed;

/**
 * Request parameters for an OAuth token exchange.
 */
public class OAuthTokenRequest {
    public String grantType;
    public String code;
    public String redirectUri;
    public String appId;
    public String scope;
    /**
     * Primitive flags, so they default to false when unset.
     */
    public boolean silent;
    public String state;
    public String nonce;
    public String deviceId;
    public boolean remember;
    /**
     * Boxed, so an unset timeout reads as null rather than 0.
     */
    public Integer timeout;
    public String userId;
    public String token;
    public String clientSecret;
    public String sessionId;

    public OAuthTokenRequest() {
        // The only place grantType is assigned.
        grantType = "authorization_code";
    }

    /**
     * Each apply method passes its value to the matching final setter. A null req throws
     * NullPointerException.
     */
    public static void applyTimeout(OAuthTokenRequest req, Integer timeout) {
        req.setTimeout(timeout);
    }

    public static void applyState(OAuthTokenRequest req, String state) {
        req.setState(state);
    }

    public static void applyDeviceId(OAuthTokenRequest req, String deviceId) {
        req.setDeviceId(deviceId);
    }

    public static void applyUserId(OAuthTokenRequest req, String userId) {
        req.setUserId(userId);
    }

    public static void applyToken(OAuthTokenRequest req, String token) {
        req.setToken(token);
    }

    public static void applyClientSecret(OAuthTokenRequest req, String clientSecret) {
        req.setClientSecret(clientSecret);
    }

    public static void applyRedirectUri(OAuthTokenRequest req, String redirectUri) {
        req.setRedirectUri(redirectUri);
    }

    public static void applyCode(OAuthTokenRequest req, String code) {
        req.setCode(code);
    }

    public static void applySessionId(OAuthTokenRequest req, String sessionId) {
        req.setSessionId(sessionId);
    }

    public static void applyAppId(OAuthTokenRequest req, String appId) {
        req.setAppId(appId);
    }

    public static void applyRemember(OAuthTokenRequest req, boolean remember) {
        req.setRemember(remember);
    }

    public static void applySilent(OAuthTokenRequest req, boolean silent) {
        req.setSilent(silent);
    }

    public String getGrantType() {
        return grantType;
    }

    public String getCode() {
        return code;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Nothing in the class sets scope, so it reads null unless the field is written directly.
     */
    public String getScope() {
        return scope;
    }

    public boolean isSilent() {
        return silent;
    }

    public String getState() {
        return state;
    }

    /**
     * Like scope, nonce is never set by the class.
     */
    public String getNonce() {
        return nonce;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isRemember() {
        return remember;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Setters are final, so the apply methods and the Builder always reach these exact
     * assignments.
     */
    public final void setCode(String code) {
        this.code = code;
    }

    public final void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public final void setSilent(boolean silent) {
        this.silent = silent;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final void setState(String state) {
        this.state = state;
    }

    public final void setRemember(boolean remember) {
        this.remember = remember;
    }

    public final void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Builder for OAuthTokenRequest.
     */
    public static class Builder {
        /**
         * Created once per Builder, and every with method mutates this same object.
         */
        public OAuthTokenRequest request;

        public Builder() {
            this.request = new OAuthTokenRequest();
        }

        public Builder withCode(String code) {
            OAuthTokenRequest.applyCode(request, code);
            return this;
        }

        public Builder withRedirectUri(String redirectUri) {
            OAuthTokenRequest.applyRedirectUri(request, redirectUri);
            return this;
        }

        public Builder withSilent(boolean silent) {
            OAuthTokenRequest.applySilent(request, silent);
            return this;
        }

        public Builder withAppId(String appId) {
            OAuthTokenRequest.applyAppId(request, appId);
            return this;
        }

        public Builder withState(String state) {
            OAuthTokenRequest.applyState(request, state);
            return this;
        }

        public Builder withRemember(boolean remember) {
            OAuthTokenRequest.applyRemember(request, remember);
            return this;
        }

        /**
         * A null argument is stored as is and clears any earlier timeout.
         */
        public Builder withTimeout(Integer timeout) {
            OAuthTokenRequest.applyTimeout(request, timeout);
            return this;
        }

        public Builder withUserId(String userId) {
            OAuthTokenRequest.applyUserId(request, userId);
            return this;
        }

        public Builder withToken(String token) {
            OAuthTokenRequest.applyToken(request, token);
            return this;
        }

        public Builder withDeviceId(String deviceId) {
            OAuthTokenRequest.applyDeviceId(request, deviceId);
            return this;
        }

        public Builder withClientSecret(String clientSecret) {
            OAuthTokenRequest.applyClientSecret(request, clientSecret);
            return this;
        }

        public Builder withSessionId(String sessionId) {
            OAuthTokenRequest.applySessionId(request, sessionId);
            return this;
        }

        /**
         * Returns the Builder's own object, not a copy. Further with calls after build change the
         * returned request, and repeated build calls return the same instance.
         */
        public OAuthTokenRequest build() {
            return request;
        }
    }
}
