/*
 * Holds one endtime value, exposed through the accessors getEndTime and setEndTime.
 */
package com.huawei.hicloud.base.bean;

public class QuotaPackageInfo {

    public long endtime;

    public long getEndTime() {
        return endtime;
    }

    public void setEndTime(long endtime) {
        this.endtime = endtime;
    }
}
