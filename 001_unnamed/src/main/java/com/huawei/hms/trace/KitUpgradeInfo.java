/*
 * Carries the fields of one kit upgrade record. Values are collected in the nested Builder and
 * copied once by the private constructor when build runs. All fields stay public, and four of them
 * (download time, file size, KStore version, network type) also have setters, so they can change
 * after build. Nothing is validated, so any value the builder never set keeps its Java default.
 */
package com.huawei.hms.trace;

public class KitUpgradeInfo {
    public static final String TAG = "KitUpgradeInfo";

    /**
     * 升级ID
     */
    public String upgradeId;

    /**
     * 应用包名
     */
    public String pkgName;

    /**
     * 当前版本号
     */
    public int versionCode;

    /**
     * 升级类型
     */
    public int type;

    /**
     * 升级错误码
     */
    public int errCode;

    /**
     * 文件大小
     */
    public String fileSize;

    /**
     * 下载时长
     */
    public String downloadTime;

    /**
     * 网络类型
     */
    public String networkType;

    /**
     * KStore版本
     */
    public int kstoreVersion;

    /**
     * 业务侧版本
     */
    public int managerVersion;

    public String clientId;

    /**
     * invokeName
     */
    public String invokeName;

    public int invokerNameType;

    public int dType;

    public double iRate;

    /**
     * 扩展字段
     */
    public String extra;

    /**
     * Copies every builder value once. Strings are immutable and the rest are primitives, so later
     * builder calls don't affect an object already built.
     */
    private KitUpgradeInfo(Builder builder) {
        upgradeId = builder.upgradeId;
        pkgName = builder.pkgName;
        versionCode = builder.versionCode;
        type = builder.type;
        errCode = builder.errCode;
        fileSize = builder.fileSize;
        downloadTime = builder.downloadTime;
        networkType = builder.networkType;
        kstoreVersion = builder.kstoreVersion;
        managerVersion = builder.managerVersion;
        extra = builder.extra;
        dType = builder.dType;
        iRate = builder.iRate;
        invokeName = builder.invokeName;
        invokerNameType = builder.invokerNameType;
        clientId = builder.clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getDownloadTime() {
        return downloadTime;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getExtra() {
        return extra;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getInvokeName() {
        return invokeName;
    }

    public int getInvokerNameType() {
        return invokerNameType;
    }

    public int getKstoreVersion() {
        return kstoreVersion;
    }

    public int getManagerVersion() {
        return managerVersion;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getType() {
        return type;
    }

    public String getUpgradeId() {
        return upgradeId;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getdType() {
        return dType;
    }

    public double getiRate() {
        return iRate;
    }

    /**
     * Only download time, file size, KStore version and network type have setters; the other
     * fields can change only by assigning the public field directly.
     */
    public void setDownloadTime(String downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setKstoreVersion(int kstoreVersion) {
        this.kstoreVersion = kstoreVersion;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    /**
     * Each method stores one value and returns this for chaining; a later call to the same method
     * overwrites the earlier value.
     */
    public static class Builder {
        public String upgradeId;

        public String pkgName;

        public int versionCode;

        public int type;

        public int errCode;

        public String fileSize;

        public String downloadTime;

        public String networkType;

        public int kstoreVersion;

        public int managerVersion;

        public String clientId;

        /**
         * invokeName
         */
        public String invokeName;

        public int invokerNameType;

        public String extra;

        public int dType;

        public double iRate;

        /**
         * build
         *
         * @return KitUpgradeInfo
         */
        public KitUpgradeInfo build() {
            // Can be called more than once on the same builder, and each call gives a separate
            // object with the builder's current values. Unset Strings stay null, unset ints stay 0
            // and iRate stays 0.0.
            return new KitUpgradeInfo(this);
        }

        /**
         * builder
         *
         * @param clientId clientId
         * @return builder
         */
        public Builder clientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder dType(int dType) {
            this.dType = dType;
            return this;
        }

        public Builder downloadTime(String downloadTime) {
            this.downloadTime = downloadTime;
            return this;
        }

        public Builder errCode(int errCode) {
            this.errCode = errCode;
            return this;
        }

        public Builder extra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder fileSize(String fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public Builder iRate(double iRate) {
            this.iRate = iRate;
            return this;
        }

        public Builder invokeName(String invokeName) {
            this.invokeName = invokeName;
            return this;
        }

        public Builder invokerNameType(int invokerNameType) {
            this.invokerNameType = invokerNameType;
            return this;
        }

        public Builder kstoreVersion(int kstoreVersion) {
            this.kstoreVersion = kstoreVersion;
            return this;
        }

        public Builder managerVersion(int managerVersion) {
            this.managerVersion = managerVersion;
            return this;
        }

        public Builder networkType(String networkType) {
            this.networkType = networkType;
            return this;
        }

        public Builder pkgName(String pkgName) {
            this.pkgName = pkgName;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder upgradeId(String upgradeId) {
            this.upgradeId = upgradeId;
            return this;
        }

        public Builder versionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }
    }
}
