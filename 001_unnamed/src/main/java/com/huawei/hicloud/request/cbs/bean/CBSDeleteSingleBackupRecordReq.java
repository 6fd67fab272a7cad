/*
 * Request to delete one backup record of a device. The constructor fills the inherited command
 * code, info label, and device and backup identifiers before any setter can run.
 */
package com.huawei.hicloud.request.cbs.bean;

public class CBSDeleteSingleBackupRecordReq extends CBSBaseIdsReq
{
    public int isInBackup;

    public String version;

    public CBSDeleteSingleBackupRecordReq(String deviceID, int deviceType, String backupID)
    {
        cmd = 32;
        info = "DeleteSingleBackupRecordReq";
        this.deviceId = deviceID;
        this.deviceType = deviceType;
        this.backupId = backupID;
        // Defaults are version "V2" and isInBackup 1. The setters can override both after
        // construction.
        version = "V2";
        isInBackup = 1;
    }

    public int getIsInBackup()
    {
        return isInBackup;
    }

    public String getVersion()
    {
        return version;
    }

    public void setIsInBackup(int isInBackup)
    {
        this.isInBackup = isInBackup;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }
}
