/*
 * Groups a device with a list of operations. Because it extends CBSOperation, each device entry
 * also inherits createTime, dataType and operationType.
 */
package com.huawei.hicloud.request.cbs.bean;

import java.util.List;

public class CBSDeviceOperation extends CBSOperation
{
    public CBSDevice device;

    public List<CBSOperation> oprations;

    public CBSDevice getDevice()
    {
        return device;
    }

    public List<CBSOperation> getOprations()
    {
        return oprations;
    }

    public void setDevice(CBSDevice device)
    {
        this.device = device;
    }

    public void setOprations(List<CBSOperation> oprations)
    {
        this.oprations = oprations;
    }
}
