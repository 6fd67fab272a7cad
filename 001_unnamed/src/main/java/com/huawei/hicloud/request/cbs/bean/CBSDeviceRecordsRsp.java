/*
 * Response extending CBSBaseResp whose only payload is a list of CBSDeviceOperation entries, each
 * holding one device and its operations.
 */
package com.huawei.hicloud.request.cbs.bean;

import java.util.List;

public class CBSDeviceRecordsRsp extends CBSBaseResp
{
    public List<CBSDeviceOperation> deviceOperations;

    public List<CBSDeviceOperation> getDeviceOperations()
    {
        return deviceOperations;
    }

    public void setDeviceOperations(List<CBSDeviceOperation> deviceOperations)
    {
        this.deviceOperations = deviceOperations;
    }
}
