/*
 * Stores a per-content dislike flag with its last update time. Rows age out through the
 * updateTime<? condition, checked against the fixed expire time.
 */
package com.huawei.ads.adsrec.db.table;

import com.huawei.ads.fund.anno.DataKeep;

import unnamed.BaseRecord;

@DataKeep
public class AdIECFeedbackRecord extends BaseRecord {
    public String contentId;
    public int dislike = 0;
    /**
     * Defaults to the creation time, which aging compares against.
     */
    public long updateTime = System.currentTimeMillis();

    @Override
    public long getExpireTime() {
        return 1296000000L;
    }

    @Override
    public String getAgingCondition() {
        return "updateTime<?";
    }

    public void setDislike(int dislike) {
        this.dislike = dislike;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
