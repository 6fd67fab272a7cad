/*
 * Response extending CBSBaseResp with three ints: count, failType and submitNum. It also declares
 * accessors for the inherited info and result fields.
 */
package com.huawei.hicloud.request.cbs.bean;

public class CBSQueryBackupResult extends CBSBaseResp
{
    public int count;

    public int failType;

    public int submitNum;

    public int getCount()
    {
        return count;
    }

    public int getFailType()
    {
        return failType;
    }

    /**
     * These accessors read and write the info and result fields inherited from CBSBaseResp, not
     * fields declared in this class.
     */
    public String getInfo()
    {
        return info;
    }

    public int getResult()
    {
        return result;
    }

    public int getSubmitNum()
    {
        return submitNum;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setFailType(int failType)
    {
        this.failType = failType;
    }

    public void setInfo(String info)
    {
        this.info = info;
    }

    public void setResult(int result)
    {
        this.result = result;
    }

    public void setSubmitNum(int submitNum)
    {
        this.submitNum = submitNum;
    }
}
