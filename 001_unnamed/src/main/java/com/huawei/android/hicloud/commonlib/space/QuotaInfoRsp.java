package com.huawei.android.hicloud.commonlib.space;

/** The space service's reply to a quota query: result code, description and the quota. */
public class QuotaInfoRsp {
    public int retCode;

    public String retDesc;

    public FullQuotaInfo retBody;

    public int getRetCode() {
        return retCode;
    }

    public String getRetDesc() {
        return retDesc;
    }

    public FullQuotaInfo getRetBody() {
        return retBody;
    }
}
