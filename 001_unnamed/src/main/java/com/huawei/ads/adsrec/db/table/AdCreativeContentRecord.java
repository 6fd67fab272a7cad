package com.huawei.ads.adsrec.db.table;

import com.huawei.ads.fund.anno.DataKeep;

import unnamed.BaseRecord;

/**
 * Stores the creative of one ad content: its JSON creative info (labels, targets, encrypted eCPM).
 */
@DataKeep
public class AdCreativeContentRecord extends BaseRecord {
    public String contentId;

    public String creativeInfo;

    public long updateTime = System.currentTimeMillis();

    @Override
    public long getExpireTime() {
        // 15 days, as the other content records.
        return 1296000000L;
    }

    @Override
    public String getAgingCondition() {
        return "updateTime<?";
    }

    public String getCreativeInfo() {
        return creativeInfo;
    }
}
