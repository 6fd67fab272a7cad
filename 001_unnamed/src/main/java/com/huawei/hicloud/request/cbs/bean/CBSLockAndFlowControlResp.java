/*
 * Response extending CBSBaseResp with a long lock interval and a hand-written toString that also
 * prints the inherited result and info.
 */
package com.huawei.hicloud.request.cbs.bean;

public class CBSLockAndFlowControlResp extends CBSBaseResp
{
    public long lockInterval;

    public long getLockInterval()
    {
        return lockInterval;
    }

    /**
     * Takes an int and widens it to the long field, so values beyond the int range can be set only
     * by assigning the public field directly.
     */
    public void setLockInterval(int lockInterval)
    {
        this.lockInterval = ((long) lockInterval);
    }

    public String toString()
    {
        return "CBSLockAndFlowControlResp{lockInterval=" + lockInterval + ", result=" + result + ", info='" + info
                + '\'' + '}';
    }
}
