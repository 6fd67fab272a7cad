/*
 * Builds the same "getDeviceSwitch" request as GetDeviceSwitchReq, but this class has no field for
 * switch names.
 */
package com.huawei.hicloud.request.basic.bean;

import java.util.List;

public class GetDeviceSwitchReqNoSwParam extends BasicBaseReq
{
    public DeviceSwitchInfo deviceInfo;

    /**
     * The constructor takes the same two arguments as GetDeviceSwitchReq but stores only
     * deviceSwitchInfo.
     */
    public GetDeviceSwitchReqNoSwParam(DeviceSwitchInfo deviceSwitchInfo, List<String> list) {
        super("getDeviceSwitch");
        this.deviceInfo = deviceSwitchInfo;
    }

    public DeviceSwitchInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceSwitchInfo deviceSwitchInfo) {
        this.deviceInfo = deviceSwitchInfo;
    }
}
