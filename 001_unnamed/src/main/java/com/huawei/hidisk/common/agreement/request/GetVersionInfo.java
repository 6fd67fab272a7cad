package com.huawei.hidisk.common.agreement.request;

/**
 * The latest version of one agreement type.
 */
public class GetVersionInfo {
    private int agrType;
    private long latestVersion;

    public int getAgrType() {
        return agrType;
    }

    public long getLatestVersion() {
        return latestVersion;
    }
}
