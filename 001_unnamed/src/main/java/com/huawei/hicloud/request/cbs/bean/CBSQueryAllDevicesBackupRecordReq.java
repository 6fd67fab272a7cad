/*
 * Request built on CBSBaseReq that carries only a version string. The constructor sets it to "V2"
 * after passing the user type and id to the superclass.
 */
package com.huawei.hicloud.request.cbs.bean;

public class CBSQueryAllDevicesBackupRecordReq extends CBSBaseReq
{
    public String version;

    public CBSQueryAllDevicesBackupRecordReq(int userType, String userID)
    {
        super(userType, userID);
        version = "V2";
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }
}
