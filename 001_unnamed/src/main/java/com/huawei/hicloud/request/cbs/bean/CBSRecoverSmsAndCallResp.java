/*
 * Response extending CBSBaseResp that carries call log and SMS entry lists, plus a total and a
 * more value, both as ints.
 */
package com.huawei.hicloud.request.cbs.bean;

import java.util.ArrayList;

public class CBSRecoverSmsAndCallResp extends CBSBaseResp
{
    /**
     * Typed as ArrayList rather than List, so the setter accepts only ArrayList instances.
     */
    public ArrayList<CallLogBean> callLogList;

    public int more;

    public ArrayList<SmsBean> smsList;

    public int total;

    public ArrayList<CallLogBean> getCallLogList()
    {
        return callLogList;
    }

    public int getMore()
    {
        return more;
    }

    public ArrayList<SmsBean> getSmsList()
    {
        return smsList;
    }

    public int getTotal()
    {
        return total;
    }

    public void setCallLogList(ArrayList<CallLogBean> callLogList)
    {
        this.callLogList = callLogList;
    }

    public void setMore(int more)
    {
        this.more = more;
    }

    public void setSmsList(ArrayList<SmsBean> smsList)
    {
        this.smsList = smsList;
    }

    public void setTotal(int total)
    {
        this.total = total;
    }
}
