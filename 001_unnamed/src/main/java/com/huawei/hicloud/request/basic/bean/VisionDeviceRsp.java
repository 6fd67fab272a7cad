/*
 * Response bean holding a list of VisionDeviceInfo entries that the accessors read and replace by
 * reference; the list is null until set.
 */
package com.huawei.hicloud.request.basic.bean;

import java.util.List;

public class VisionDeviceRsp extends BasicBaseResp
{
    public List<VisionDeviceInfo> deviceList;

    public List<VisionDeviceInfo> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<VisionDeviceInfo> list) {
        this.deviceList = list;
    }
}
