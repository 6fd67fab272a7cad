package com.huawei.feedback;

/**
 * GetAccessTokenListener
 *
 */
public interface GetAccessTokenListener {
    /**
     * accessToken
     *
     * @param token token
     */
    void getAccessToken(String token);
}
