/*
 * Gson bean for a quota response: the package limit, a quota summary, a detail type string and a
 * list of used-space entries. Getters and setters only read and write the fields, and toString
 * turns the bean back into JSON.
 */
package com.huawei.android.hicloud.commonlib.space;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.huawei.hicloud.base.bean.QuotaInfo;

import java.util.List;

public class FullQuotaInfo {
    /**
     * Gson treats dotted names such as package.limit as literal JSON keys, not nested paths. When
     * a key is missing, the long stays 0 and the object fields stay null.
     */
    @SerializedName("package.limit")
    private long maxPackageSize;
    @SerializedName("quota.summary")
    private QuotaInfo quotaInfo;
    @SerializedName("quota.detailtype")
    private String retType;
    @SerializedName("quota.detaillist")
    private List<UsedSpaceInfo> usedInfos;

    public long getMaxPackageSize() {
        return this.maxPackageSize;
    }

    public QuotaInfo getQuotaInfo() {
        return this.quotaInfo;
    }

    public String getRetType() {
        return this.retType;
    }

    public List<UsedSpaceInfo> getUsedInfos() {
        return this.usedInfos;
    }

    public void setMaxPackageSize(long maxPackageSize) {
        this.maxPackageSize = maxPackageSize;
    }

    public void setQuotaInfo(QuotaInfo quotaInfo) {
        this.quotaInfo = quotaInfo;
    }

    public void setRetType(String retType) {
        this.retType = retType;
    }

    public void setUsedInfos(List<UsedSpaceInfo> usedInfos) {
        this.usedInfos = usedInfos;
    }

    @Override
    public String toString() {
        // A new Gson with default settings is built on each call, so null fields are left out of
        // the output.
        return new Gson().toJson(this);
    }
}
