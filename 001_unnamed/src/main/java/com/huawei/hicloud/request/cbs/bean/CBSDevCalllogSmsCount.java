/*
 * Plain holder pairing an int result code and info text with a list of per-device counts and a
 * separate device list. It has no logic beyond field access.
 */
package com.huawei.hicloud.request.cbs.bean;

import java.util.List;

public class CBSDevCalllogSmsCount
{
    /**
     * Each entry pairs one CBSDevice with an int count. All fields are public and stay null or 0
     * until assigned directly or through a setter.
     */
    public List<CBSDevCount> countRet;

    public String info;

    public List<CBSDevice> notQuaryDeviceList;

    public int result;

    public List<CBSDevCount> getCountRet()
    {
        return countRet;
    }

    public String getInfo()
    {
        return info;
    }

    public List<CBSDevice> getNotQuaryDeviceList()
    {
        return notQuaryDeviceList;
    }

    public int getResult()
    {
        return result;
    }

    public void setCountRet(List<CBSDevCount> countRet)
    {
        this.countRet = countRet;
    }

    public void setInfo(String info)
    {
        this.info = info;
    }

    public void setNotQuaryDeviceList(List<CBSDevice> notQuaryDeviceList)
    {
        this.notQuaryDeviceList = notQuaryDeviceList;
    }

    public void setResult(int result)
    {
        this.result = result;
    }
}
