/*
 * Holds an SMS value and a call log value as strings; the accessors spell it Calllog while the
 * field is callLog.
 */
package com.huawei.android.hicloud.cbs.bean;

public class CBSSmsCalllogValues {
    public String callLog;
    public String sms;

    public String getCalllog() {
        return callLog;
    }

    public String getSms() {
        return sms;
    }

    public void setCalllog(String calllog) {
        callLog = calllog;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }
}
