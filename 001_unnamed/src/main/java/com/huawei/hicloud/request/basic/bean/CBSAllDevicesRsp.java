/*
 * Response bean adding a list of CBSSyncRecordDeviceInfo entries to BasicBaseResp; the list stays
 * null until it is set.
 */
package com.huawei.hicloud.request.basic.bean;

import java.util.List;

public class CBSAllDevicesRsp extends BasicBaseResp {
    private List<CBSSyncRecordDeviceInfo> deviceList;

    public List<CBSSyncRecordDeviceInfo> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<CBSSyncRecordDeviceInfo> deviceList) {
        this.deviceList = deviceList;
    }
}
