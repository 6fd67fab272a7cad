package com.huawei.hidisk.common.model.cloud;

import java.util.List;

/**
 * The cloud's settings for making up lost file assets: how many lost files one query page takes,
 * the largest file in MB, the query period in days, whether charging is needed (0 no, 1 yes) and
 * the hours of the day in which it may run. A missing value is null and the task's default
 * applies.
 */
public class AssetRefundDiskConfig {
    private Integer maxNumPer;

    private Integer maxFileSize;

    private Integer queryPeriod;

    private Integer onCharging;

    private List<TimeRangeItem> timeRange;

    public Integer getMaxNumPer() {
        return maxNumPer;
    }

    public Integer getMaxFileSize() {
        return maxFileSize;
    }

    public Integer getQueryPeriod() {
        return queryPeriod;
    }

    public Integer getOnCharging() {
        return onCharging;
    }

    public List<TimeRangeItem> getTimeRange() {
        return timeRange;
    }
}
