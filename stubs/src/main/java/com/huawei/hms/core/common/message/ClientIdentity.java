/* Stand-in for HMS Core's caller identity (com.huawei.hms.core.common.message): who made an AIDL call. */
package com.huawei.hms.core.common.message;

public class ClientIdentity {
    private final String packageName;

    private final String appId;

    private final String transactionId;

    private final int kitSdkVersion;

    private final int sdkVersion;

    public ClientIdentity(String packageName, String appId, String transactionId, int kitSdkVersion, int sdkVersion) {
        this.packageName = packageName;
        this.appId = appId;
        this.transactionId = transactionId;
        this.kitSdkVersion = kitSdkVersion;
        this.sdkVersion = sdkVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppID() {
        return appId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public int getKitSdkVersion() {
        return kitSdkVersion;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }
}
