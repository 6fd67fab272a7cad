/*
 * Response extending CBSBaseResp that carries a list of CBSDevice entries. The list stays null
 * unless assigned.
 */
package com.huawei.hicloud.request.cbs.bean;

import java.util.List;

public class CBSDeviceResp extends CBSBaseResp
{
    public List<CBSDevice> deviceList;

    public List<CBSDevice> getDeviceList()
    {
        return deviceList;
    }

    public void setDeviceList(List<CBSDevice> deviceList)
    {
        this.deviceList = deviceList;
    }
}
