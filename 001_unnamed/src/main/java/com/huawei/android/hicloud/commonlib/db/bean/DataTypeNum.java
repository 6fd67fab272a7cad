/*
 * Serializable, Gson-mapped pair of an int status and a long sumNum, read from the JSON keys
 * status and sumNum.
 */
package com.huawei.android.hicloud.commonlib.db.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DataTypeNum implements Serializable {
    public static final long serialVersionUID = 200940108312082085L;
    @SerializedName("status")
    public int status;
    /**
     * sumNum is a long, so totals beyond the int range are read without overflow.
     */
    @SerializedName("sumNum")
    public long sumNum;

    public int getStatus() {
        return this.status;
    }

    public long getSumNum() {
        return this.sumNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSumNum(long sumNum) {
        this.sumNum = sumNum;
    }
}
