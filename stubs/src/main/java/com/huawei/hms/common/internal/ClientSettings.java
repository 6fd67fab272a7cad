/* Stand-in for the HMS SDK (com.huawei.hms.common.internal): who calls which API. */
package com.huawei.hms.common.internal;

public class ClientSettings {
    private final String clientPackageName;

    private final String apiName;

    public ClientSettings(String clientPackageName, String apiName) {
        this.clientPackageName = clientPackageName;
        this.apiName = apiName;
    }

    public String getClientPackageName() {
        return clientPackageName;
    }
}
