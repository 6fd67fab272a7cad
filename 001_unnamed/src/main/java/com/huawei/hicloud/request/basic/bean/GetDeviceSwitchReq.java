/*
 * Builds a request named "getDeviceSwitch" that pairs one DeviceSwitchInfo with a list of switch
 * names. The constructor passes that name to BasicBaseReq and then stores both arguments as given.
 */
package com.huawei.hicloud.request.basic.bean;

import java.util.List;

public class GetDeviceSwitchReq extends BasicBaseReq
{
    public DeviceSwitchInfo deviceInfo;
    public List<String> swNameList;

    /**
     * The list is assigned by reference, not copied, so later changes the caller makes to that
     * list show up in this request.
     */
    public GetDeviceSwitchReq(DeviceSwitchInfo deviceSwitchInfo, List<String> list) {
        super("getDeviceSwitch");
        this.deviceInfo = deviceSwitchInfo;
        this.swNameList = list;
    }

    public DeviceSwitchInfo getDeviceInfo() {
        return deviceInfo;
    }

    public List<String> getSwNameList() {
        return swNameList;
    }

    public void setDeviceInfo(DeviceSwitchInfo deviceSwitchInfo) {
        this.deviceInfo = deviceSwitchInfo;
    }

    public void setSwNameList(List<String> list) {
        this.swNameList = list;
    }
}
