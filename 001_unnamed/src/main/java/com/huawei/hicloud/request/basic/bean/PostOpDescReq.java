/*
 * Builds a request named "opDesc" that carries an operation description, its type, an event time
 * and a stored flag. All of these keep their defaults until the setters run.
 */
package com.huawei.hicloud.request.basic.bean;

public class PostOpDescReq extends BasicBaseReq
{
    public long eventTime;
    public boolean isStored;
    public String opDesc;
    public String type;

    public PostOpDescReq() {
        super("opDesc");
    }

    public long getEventTime() {
        return eventTime;
    }

    public String getOpDesc() {
        return opDesc;
    }

    public String getType() {
        return type;
    }

    /**
     * The isStored/setStored pair exposes the field isStored as the bean property "stored", while
     * field-based serializers use the name isStored.
     */
    public boolean isStored() {
        return isStored;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setOpDesc(String opDesc) {
        this.opDesc = opDesc;
    }

    public void setStored(boolean isStored) {
        this.isStored = isStored;
    }

    public void setType(String type) {
        this.type = type;
    }
}
