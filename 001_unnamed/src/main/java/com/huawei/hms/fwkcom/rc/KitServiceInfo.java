/*
 * Pairs a package name and a service name in a Parcelable so a kit service can be identified
 * across processes. The Parcel constructor, used by CREATOR, reads packageName and then
 * serviceName, the same order writeToParcel writes them. The two public fields are declared
 * further down but are set by both constructors.
 */
package com.huawei.hms.fwkcom.rc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * kit服务的 packagename & servicename
 */
public class KitServiceInfo implements Parcelable {
    public KitServiceInfo(String packageName, String serviceName) {
        this.packageName = packageName;
        this.serviceName = serviceName;
    }

    /**
     * 初始化KitServiceInfo Parcelable序列化对象
     *
     * @param in Parcel对象
     */
    public KitServiceInfo(Parcel in) {
        // Reads in writeToParcel's order: packageName first, then serviceName.
        packageName = in.readString();
        serviceName = in.readString();
    }

    public static final Creator<KitServiceInfo> CREATOR = new Creator<KitServiceInfo>() {
        @Override
        public KitServiceInfo createFromParcel(Parcel in) {
            return new KitServiceInfo(in);
        }

        @Override
        public KitServiceInfo[] newArray(int size) {
            return new KitServiceInfo[size];
        }
    };

    /**
     * 获取packageName
     *
     * @return packageName 包名
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * 获取serviceName
     *
     * @return serviceName 服务名
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * 修改PackageName
     *
     * @param packageName String
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 修改serviceName
     *
     * @param serviceName String
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * 输出KitServiceInfo的信息
     *
     * @return packageName,serviceName
     */
    @Override
    public String toString() {
        // An unset name prints as the text null.
        return "packageName=" + packageName + ", serviceName=" + serviceName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    // 应用包名
    public String packageName;

    // 服务名
    public String serviceName;

    /**
     * 实现Parcelable该方法
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        // Keeps packageName ahead of serviceName to match the Parcel constructor.
        dest.writeString(serviceName);
    }
}
