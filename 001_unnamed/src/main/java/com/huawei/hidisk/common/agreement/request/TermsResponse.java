package com.huawei.hidisk.common.agreement.request;

import java.util.List;

/**
 * The terms service's answer about the user's signatures: error code, how long it may be cached
 * and, per agreement type, whether the user must sign its latest version.
 */
public class TermsResponse {
    private int errorCode;
    private long cacheTimeMillsec;
    private List<UserSignatureStatus> signInfo;

    public int getErrorCode() {
        return errorCode;
    }

    public long getCacheTimeMillsec() {
        return cacheTimeMillsec;
    }

    public List<UserSignatureStatus> getSignInfo() {
        return signInfo;
    }

    public static class UserSignatureStatus {
        private int agrType;
        private long latestVersion;
        private boolean needSign;

        public long getLatestVersion() {
            return latestVersion;
        }

        public boolean getNeedSign() {
            return needSign;
        }
    }
}
