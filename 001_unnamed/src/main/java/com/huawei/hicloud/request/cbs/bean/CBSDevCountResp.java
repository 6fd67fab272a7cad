/*
 * Response extending CBSBaseResp with a list of per-device counts and a device list.
 */
package com.huawei.hicloud.request.cbs.bean;

import java.util.List;

public class CBSDevCountResp extends CBSBaseResp
{
    public List<CBSDevCount> countRet;

    public List<CBSDevice> deviceList;

    public List<CBSDevCount> getCountRet()
    {
        return countRet;
    }

    /**
     * Despite their name, these accessors read and write the deviceList field. No field called
     * notQuaryDeviceList exists in this class.
     */
    public List<CBSDevice> getNotQuaryDeviceList()
    {
        return deviceList;
    }

    public void setCountRet(List<CBSDevCount> countRet)
    {
        this.countRet = countRet;
    }

    public void setNotQuaryDeviceList(List<CBSDevice> notQuaryDeviceList)
    {
        deviceList = notQuaryDeviceList;
    }
}
