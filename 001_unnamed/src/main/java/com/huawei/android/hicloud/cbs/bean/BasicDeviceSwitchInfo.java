/*
 * Carries a single private string, swName, exposed read-only through getSwName.
 */
package com.huawei.android.hicloud.cbs.bean;

public class BasicDeviceSwitchInfo {
    private String swName;

    public String getSwName() {
        return swName;
    }
}
