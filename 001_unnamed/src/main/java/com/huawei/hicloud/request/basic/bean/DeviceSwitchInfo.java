/*
 * Carries a device identifier and a numeric device type as a mutable bean, and GetDeviceSwitchReq
 * and GetDeviceSwitchReqNoSwParam each embed one as deviceInfo.
 */
package com.huawei.hicloud.request.basic.bean;

public class DeviceSwitchInfo
{
    public String deviceId;
    public int deviceType;

    public String getDeviceID() {
        return deviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceID(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
