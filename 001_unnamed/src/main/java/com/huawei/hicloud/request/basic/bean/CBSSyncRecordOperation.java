/*
 * Holds one record of an operation on synced data as a plain mutable bean. Each of its thirteen
 * public fields has a getter and a setter that read or write it directly, with no checks,
 * conversion or shared state. Calls may come in any order. A field that is never set keeps its
 * Java default: null for strings and 0 for the int and long fields.
 */
package com.huawei.hicloud.request.basic.bean;

public class CBSSyncRecordOperation
{
    public String aliasName;
    public int dataType;
    public String devDisplayName;
    public String deviceId;
    public int deviceType;
    /**
     * lastUpdateTime and opTimeTag are strings while operateTime is a long, so comparing one kind
     * of time with the other takes parsing first.
     */
    public String lastUpdateTime;
    public String opCNT;
    public String opDesc;
    public String opTimeTag;
    public String opType;
    /**
     * operateTime is a primitive long, so an unset value reads as 0 and cannot be told apart from
     * an explicit zero.
     */
    public long operateTime;
    public String terminalType;
    public String uid;

    public String getAliasName() {
        return aliasName;
    }

    public int getDataType() {
        return dataType;
    }

    public String getDevDisplayName() {
        return devDisplayName;
    }

    /**
     * The accessor pair spells the name as deviceID while the field is deviceId. Bean
     * introspection therefore sees a property deviceID, while field-based serialization sees
     * deviceId, so renaming one side leaves the other unchanged.
     */
    public String getDeviceID() {
        return deviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getOpCNT() {
        return opCNT;
    }

    public String getOpDesc() {
        return opDesc;
    }

    public String getOpTimeTag() {
        return opTimeTag;
    }

    public String getOpType() {
        return opType;
    }

    public long getOperateTime() {
        return operateTime;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public String getUid() {
        return uid;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setDevDisplayName(String devDisplayName) {
        this.devDisplayName = devDisplayName;
    }

    public void setDeviceID(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setOpCNT(String opCNT) {
        this.opCNT = opCNT;
    }

    public void setOpDesc(String opDesc) {
        this.opDesc = opDesc;
    }

    public void setOpTimeTag(String opTimeTag) {
        this.opTimeTag = opTimeTag;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public void setOperateTime(long operateTime) {
        this.operateTime = operateTime;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
