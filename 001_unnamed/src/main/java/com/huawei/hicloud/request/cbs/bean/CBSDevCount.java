/*
 * Pairs one CBSDevice with an int count. Both fields are public, so the getters and setters add
 * nothing beyond plain field access.
 */
package com.huawei.hicloud.request.cbs.bean;

public class CBSDevCount
{
    public int count;

    public CBSDevice device;

    public int getCount()
    {
        return count;
    }

    public CBSDevice getDevice()
    {
        return device;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setDevice(CBSDevice device)
    {
        this.device = device;
    }
}
