/*
 * Request for all backup records, built on CBSBaseReq. The constructor passes user type and id
 * upward, then sets version to "V2".
 */
package com.huawei.hicloud.request.cbs.bean;

public class CBSQueryAllBackupRecordReq extends CBSBaseReq
{
    /**
     * Initialized to true before the constructor body runs, so it stays true unless
     * setIncludeArk(false) is called.
     */
    public boolean includeArk = true;

    public String version;

    public CBSQueryAllBackupRecordReq(int userType, String userID)
    {
        super(userType, userID);
        version = "V2";
    }

    public String getVersion()
    {
        return version;
    }

    public boolean isIncludeArk()
    {
        return includeArk;
    }

    public void setIncludeArk(boolean includeArk)
    {
        this.includeArk = includeArk;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }
}
