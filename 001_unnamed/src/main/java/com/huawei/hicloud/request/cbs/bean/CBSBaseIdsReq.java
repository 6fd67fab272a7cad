package com.huawei.hicloud.request.cbs.bean;

/**
 * A backup-service request about one backup of one device.
 */
public class CBSBaseIdsReq extends CBSBaseReq {
    public String backupId;
    public String deviceId;
    public int deviceType;
}
