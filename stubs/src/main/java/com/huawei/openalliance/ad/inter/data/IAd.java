/* Stand-in for the PPS ads SDK (com.huawei.openalliance.ad.inter.data): what every loaded ad has. */
package com.huawei.openalliance.ad.inter.data;

public interface IAd {
    AppInfo getAppInfo();

    boolean isExpired();
}
