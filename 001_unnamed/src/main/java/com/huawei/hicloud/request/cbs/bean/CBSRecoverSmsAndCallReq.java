/*
 * Request built on CBSBaseReq that carries device id, device type, a time, a type string, a
 * maximum number and a message id. The user type and id are passed to the superclass.
 */
package com.huawei.hicloud.request.cbs.bean;

public class CBSRecoverSmsAndCallReq extends CBSBaseReq
{
    public String devId;

    public int deviceType;

    public int maxNo;

    public int msgId;

    /**
     * Boxed Long, so it can be null. Passing null through the constructor leaves it null, and
     * auto-unboxing that value would throw a NullPointerException.
     */
    public Long time;

    public String type;

    public CBSRecoverSmsAndCallReq()
    {
    }

    public CBSRecoverSmsAndCallReq(String devId, int deviceType, Long time, String type, int maxNo, int msgId,
                                   int userType, String userID)
    {
        super(userType, userID);
        this.devId = devId;
        this.deviceType = deviceType;
        this.time = time;
        this.type = type;
        this.msgId = msgId;
        setMaxNo(maxNo);
    }

    /**
     * Private, so after construction maxNo can change only through the public field. The
     * constructor routes its argument through here.
     */
    private void setMaxNo(int maxNo)
    {
        this.maxNo = maxNo;
    }

    public String getDevId()
    {
        return devId;
    }

    public int getDeviceType()
    {
        return deviceType;
    }

    public int getMaxNo()
    {
        return maxNo;
    }

    public int getMsgId()
    {
        return msgId;
    }

    public Long getTime()
    {
        return time;
    }

    public String getType()
    {
        return type;
    }

    public void setDevId(String devId)
    {
        this.devId = devId;
    }

    public void setDeviceType(int deviceType)
    {
        this.deviceType = deviceType;
    }

    public void setMsgId(int msgId)
    {
        this.msgId = msgId;
    }

    public void setTime(Long time)
    {
        this.time = time;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
