/*
 * Describes one operation by creation time, data type and operation type. CBSDeviceOperation both
 * extends this class and uses it as the element type of its operation list.
 */
package com.huawei.hicloud.request.cbs.bean;

public class CBSOperation
{
    public long createTime;

    public int dataType;

    public int operationType;

    public long getCreateTime()
    {
        return createTime;
    }

    public int getDataType()
    {
        return dataType;
    }

    public int getOperationType()
    {
        return operationType;
    }

    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }

    public void setDataType(int dataType)
    {
        this.dataType = dataType;
    }

    public void setOperationType(int operationType)
    {
        this.operationType = operationType;
    }
}
