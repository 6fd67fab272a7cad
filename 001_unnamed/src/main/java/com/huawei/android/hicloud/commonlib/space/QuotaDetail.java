package com.huawei.android.hicloud.commonlib.space;

/**
 * One element of QuotaUsedInfoRsp's "quotaDetails".
 */
public class QuotaDetail {
}
