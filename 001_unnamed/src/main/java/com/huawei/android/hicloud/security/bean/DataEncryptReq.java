/*
 * Plain request holder for an encryption call, holding a dek string, source data, a trace ID and
 * an integer type behind one getter and one setter each. Nothing is validated, so unset strings
 * stay null and type defaults to 0.
 */
package com.huawei.android.hicloud.security.bean;

public class DataEncryptReq {

    private String dek;
    private String srcData;
    private String traceID;
    private int type;

    public String getDek() {
        return this.dek;
    }

    public String getSrcData() {
        return this.srcData;
    }

    public String getTraceID() {
        return this.traceID;
    }

    public int getType() {
        return this.type;
    }

    public void setDek(String dek) {
        this.dek = dek;
    }

    public void setSrcData(String srcData) {
        this.srcData = srcData;
    }

    public void setTraceID(String traceID) {
        this.traceID = traceID;
    }

    public void setType(int type) {
        this.type = type;
    }
}
