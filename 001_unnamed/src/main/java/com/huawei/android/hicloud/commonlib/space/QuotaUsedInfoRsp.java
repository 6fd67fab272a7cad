/*
 * Holds a quota-usage response made of a return code, a description, a used amount and an array of
 * quota details. Its getter and setter copy the details array on the way in and out. The
 * SerializedName annotation binds quotaDetails to the JSON key of the same name for Gson.
 */
package com.huawei.android.hicloud.commonlib.space;

import com.google.gson.annotations.SerializedName;

public class QuotaUsedInfoRsp {
    @SerializedName("quotaDetails")
    public QuotaDetail[] quotaDetails;
    public int retCode;
    public String retDesc;
    public long used;

    public QuotaDetail[] getQuotaDetails() {
        QuotaDetail[] quotaDetailArr = this.quotaDetails;
        // Returns a shallow copy, so callers can't reorder the stored array. A null field yields
        // an empty array, never null.
        return quotaDetailArr != null ? quotaDetailArr.clone() : new QuotaDetail[0];
    }

    public int getRetCode() {
        return this.retCode;
    }

    public String getRetDesc() {
        return this.retDesc;
    }

    public long getUsed() {
        return this.used;
    }

    public void setQuotaDetails(QuotaDetail[] quotaDetails) {
        // Stores a copy, so later changes to the caller's array don't reach this object. Null
        // stays null, which the getter reports as an empty array.
        if (quotaDetails != null) {
            this.quotaDetails = quotaDetails.clone();
        } else {
            this.quotaDetails = null;
        }
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setRetDesc(String retDesc) {
        this.retDesc = retDesc;
    }

    public void setUsed(long used) {
        this.used = used;
    }
}
