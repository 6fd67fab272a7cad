/*
 * Request carrying a backup id, device id and device type, tagged with inherited command code 34
 * and an info label. Its toString renders all of this as JSON through Gson.
 */
package com.huawei.hicloud.request.cbs.bean;

import com.google.gson.Gson;

public class CBSQueryAsyncExecResultReq extends CBSBaseReq
{
    public String backupId;

    public String deviceId;

    public int deviceType;

    /**
     * This constructor calls the no-argument superclass constructor implicitly. Unlike the other
     * requests built on CBSBaseReq here, it sets no user type or user id.
     */
    public CBSQueryAsyncExecResultReq(String backupID, String deviceID, int deviceType)
    {
        backupId = backupID;
        deviceId = deviceID;
        this.deviceType = deviceType;
        cmd = 34;
        info = "QueryAsyncExecResultReq";
    }

    public String getBackupId()
    {
        return backupId;
    }

    public String getDeviceID()
    {
        return deviceId;
    }

    public int getDeviceType()
    {
        return deviceType;
    }

    public void setBackupId(String backupId)
    {
        this.backupId = backupId;
    }

    public void setDeviceID(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public void setDeviceType(int deviceType)
    {
        this.deviceType = deviceType;
    }

    public String toString()
    {
        return new Gson().toJson(this);
    }
}
