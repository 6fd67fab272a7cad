/*
 * Groups a file upload size with nested package and space details, both of which stay null until
 * set.
 */
package com.huawei.hicloud.base.bean;

import com.google.gson.annotations.SerializedName;

public class QuotaInfo {

    /**
     * Gson reads and writes this field under the all-lower-case key fileuploadsize instead of the
     * Java field name.
     */
    @SerializedName("fileuploadsize")
    public long fileUploadSize;

    public QuotaPackageInfo quotaPackageInfo;

    public QuotaSpaceInfo quotaSpaceInfo;

    public long getFileUploadSize() {
        return fileUploadSize;
    }

    public QuotaPackageInfo getQuotaPackageInfo() {
        return quotaPackageInfo;
    }

    public QuotaSpaceInfo getQuotaSpaceInfo() {
        return quotaSpaceInfo;
    }

    public void setFileUploadSize(long fileUploadSize) {
        this.fileUploadSize = fileUploadSize;
    }

    public void setQuotaPackageInfo(QuotaPackageInfo quotaPackageInfo) {
        this.quotaPackageInfo = quotaPackageInfo;
    }

    public void setQuotaSpaceInfo(QuotaSpaceInfo quotaSpaceInfo) {
        this.quotaSpaceInfo = quotaSpaceInfo;
    }
}
