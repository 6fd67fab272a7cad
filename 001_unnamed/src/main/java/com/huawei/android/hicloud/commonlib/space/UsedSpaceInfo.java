package com.huawei.android.hicloud.commonlib.space;

/**
 * One entry of the quota answer's used list: the module key (e.g. "drive"), its used bytes and,
 * for the "url" return type, where to fetch them.
 */
public class UsedSpaceInfo {
    private String key;
    private long used;
    private String url;

    public String getKey() {
        return key;
    }

    public long getUsed() {
        return used;
    }

    public String getUrl() {
        return url;
    }
}
