/*
 * Response bean that holds a list of device switch entries and finds one entry by its switch name.
 */
package com.huawei.android.hicloud.cbs.bean;

import com.huawei.hicloud.request.cbs.bean.CBSBaseResp;

import java.util.List;

public class BasicDeviceSwitchRsp extends CBSBaseResp {
    public List<BasicDeviceSwitchInfo> swStatusList;

    public List<BasicDeviceSwitchInfo> getSwStatusList() {
        return swStatusList;
    }

    /**
     * Scans in list order and returns the first entry whose name equals swName, or null when none
     * matches. Null entries and null names are skipped, so a null swName never matches. A null
     * swStatusList makes the loop throw.
     */
    public BasicDeviceSwitchInfo getSwitchInfo(String swName) {
        for (BasicDeviceSwitchInfo switchInfo : swStatusList) {
            if (switchInfo == null) {
                continue;
            }
            String name = switchInfo.getSwName();
            if (name == null) {
                continue;
            }
            if (name.equals(swName)) {
                return switchInfo;
            }
        }
        return null;
    }

    public void setSwStatusList(List<BasicDeviceSwitchInfo> list) {
        swStatusList = list;
    }
}
