/* Stand-in for the PPS ads SDK (com.huawei.openalliance.ad.inter.data): the app that an ad promotes. */
package com.huawei.openalliance.ad.inter.data;

public class AppInfo {
    private String packageName;

    private String appName;

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }
}
