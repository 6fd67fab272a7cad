/*
 * Request holder for slice decryption with source and destination file paths, an efek, an iv, an
 * offset, a trace ID and an integer type. Setters store values as given with no checks, so unset
 * strings read as null, and offset and type read as 0.
 */
package com.huawei.android.hicloud.security.bean;

public class SliceDecryptReq {

    private String desFile;
    private String efek;
    private String iv;
    /**
     * Kept as a long so that offsets beyond the int range fit.
     */
    private long offset;
    private String srcFile;
    private String traceID;
    private int type;

    public String getDesFile() {
        return this.desFile;
    }

    public String getEfek() {
        return this.efek;
    }

    public String getIv() {
        return this.iv;
    }

    public long getOffset() {
        return this.offset;
    }

    public String getSrcFile() {
        return this.srcFile;
    }

    public String getTraceID() {
        return this.traceID;
    }

    public int getType() {
        return this.type;
    }

    public void setDesFile(String desFile) {
        this.desFile = desFile;
    }

    public void setEfek(String efek) {
        this.efek = efek;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setSrcFile(String srcFile) {
        this.srcFile = srcFile;
    }

    public void setTraceID(String traceID) {
        this.traceID = traceID;
    }

    public void setType(int type) {
        this.type = type;
    }
}
