/*
 * Request extending CBSBaseIdReq that adds a backup id and a lock type. Both constructors pass
 * user type and user id to the superclass.
 */
package com.huawei.hicloud.request.cbs.bean;

public class CBSLockDeviceBackupReq extends CBSBaseIdReq
{
    public String backupId;

    /**
     * Stays 0 when the two-argument constructor is used. The three-argument constructor overwrites
     * it after super returns.
     */
    public int lockType = 0;

    public String getBackupId()
    {
        return backupId;
    }

    public int getLockType()
    {
        return lockType;
    }

    public void setBackupId(String backupId)
    {
        this.backupId = backupId;
    }

    public void setLockType(int lockType)
    {
        this.lockType = lockType;
    }

    public CBSLockDeviceBackupReq(int userType, String userID, int lockType)
    {
        super(userType, userID);
        this.lockType = lockType;
    }

    public CBSLockDeviceBackupReq(int userType, String userID)
    {
        super(userType, userID);
    }
}
