/*
 * Pairs two strings, brands and sdks, in a Parcelable so they can be passed between processes. The
 * Parcel constructor reads them in the order writeToParcel writes them, brands first.
 */
package com.huawei.hms.fwkcom.rc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备信息封装的类
 */
public class DeviceInfo implements Parcelable {
    public String brands;

    public String sdks;

    public DeviceInfo(String brands, String sdks) {
        this.brands = brands;
        this.sdks = sdks;
    }

    public String getBrands() {
        return brands;
    }

    public String getSdks() {
        return sdks;
    }

    public void setBrands(String brands) {
        this.brands = brands;
    }

    public void setSdks(String sdks) {
        this.sdks = sdks;
    }

    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel source) {
            return new DeviceInfo(source);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    @Override
    public String toString() {
        // The labels in the output are brand and sdk, while the fields are named brands and sdks,
        // so log searches should use the singular labels.
        return "DeviceInfo{" + "brand='" + brands + '\'' + ", sdk='" + sdks + '\'' + '}';
    }

    /**
     * 实现Parcelable该方法
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 从parcel读取设备信息
     *
     * @param in parcel对象
     */
    public DeviceInfo(Parcel in) {
        // Must keep writeToParcel's order: brands first, then sdks.
        brands = in.readString();
        sdks = in.readString();
    }

    /**
     * 实现Parcelable该方法
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brands);
        // The two strings are written in the same order the Parcel constructor reads them.
        dest.writeString(sdks);
    }
}
