/*
 * Request holder for a file, an integer key type and a length. The constructor sets those three
 * values, while the trace ID can only be set afterwards through setTraceID and stays null until
 * then.
 */
package com.huawei.android.hicloud.security.bean;

import java.io.File;

public class UniqueReq {

    private File file;
    private int keyType;
    /**
     * A long, so lengths beyond the int range fit.
     */
    private long length;
    private String traceID;

    public UniqueReq(File file, int keyType, long length) {
        this.file = file;
        this.keyType = keyType;
        this.length = length;
    }

    public File getFile() {
        return this.file;
    }

    public int getKeyType() {
        return this.keyType;
    }

    public long getLength() {
        return this.length;
    }

    public String getTraceID() {
        return this.traceID;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setTraceID(String traceID) {
        this.traceID = traceID;
    }
}
