/*
 * Plain request holder for a decryption call, holding an edek string, source data, a trace ID and
 * an integer type behind one getter and one setter each. Nothing is validated, so unset strings
 * stay null and type defaults to 0.
 */
package com.huawei.android.hicloud.security.bean;

public class DataDecryptReq {

    private String edek;
    private String srcData;
    private String traceID;
    private int type;

    public String getEdek() {
        return this.edek;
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

    public void setEdek(String edek) {
        this.edek = edek;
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
