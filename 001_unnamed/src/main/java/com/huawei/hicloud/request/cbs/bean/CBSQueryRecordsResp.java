/*
 * Response extending CBSBaseResp whose payload is a list of CBSBackupRecord entries, null until
 * assigned.
 */
package com.huawei.hicloud.request.cbs.bean;

import java.util.List;

public class CBSQueryRecordsResp extends CBSBaseResp
{
    public List<CBSBackupRecord> backupRecords;

    public List<CBSBackupRecord> getBackupRecords()
    {
        return backupRecords;
    }

    public void setBackupRecords(List<CBSBackupRecord> backupRecords)
    {
        this.backupRecords = backupRecords;
    }
}
