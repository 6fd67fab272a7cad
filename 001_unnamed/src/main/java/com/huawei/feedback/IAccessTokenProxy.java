package com.huawei.feedback;

/**
 * IAccessTokenProxy
 *
 */
public interface IAccessTokenProxy {
    /**
     * accessToken
     *
     * @param listener listener
     */
    void getAccessToken(GetAccessTokenListener listener);

    /**
     * request for login status
     *
     * @return return true if logged in successfully; false otherwise
     */
    boolean isLogin();

    /**
     * Return the User region
     *
     * @return User region
     */
    String getContryCode();
}
