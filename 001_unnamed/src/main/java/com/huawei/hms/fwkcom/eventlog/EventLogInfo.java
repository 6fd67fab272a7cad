package com.huawei.hms.fwkcom.eventlog;

/**
 * One memory record of the trace database: when, at which check point, which process and kit, its
 * PSS (KB) or, for a kit record, its increment (KB).
 */
public class EventLogInfo {
    public long timeStampMs;

    public String checkPoint;

    public String processName;

    public String kitPackageName;

    public String version;

    public long pSS;

    public int increment;
}
