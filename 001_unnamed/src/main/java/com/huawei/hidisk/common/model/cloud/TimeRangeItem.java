package com.huawei.hidisk.common.model.cloud;

/**
 * An hour range of the day, both ends included (begin 22, end 23: 22:00 to 23:59).
 */
public class TimeRangeItem {
    private int begin;

    private int end;

    public int getBegin() {
        return begin;
    }

    public int getEnd() {
        return end;
    }
}
