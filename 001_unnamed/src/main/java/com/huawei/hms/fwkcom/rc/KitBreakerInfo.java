/*
 * Bundles a version string with a list of KitInfoRecord entries in a Parcelable. writeToParcel
 * writes the string and then the list with writeTypedList. The Parcel constructor reads them back
 * in that order and fills the kitInfos list created by the field initializer, building each
 * element through KitInfoRecord.CREATOR.
 */
package com.huawei.hms.fwkcom.rc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * HMS Core版本号及kit信息列表的封装
 */
public class KitBreakerInfo implements Parcelable {
    /**
     * HMS Core版本号
     */
    public String hmsCoreVersionCode;

    /**
     * 初始化一个长度为0的kit信息
     */
    public List<KitInfoRecord> kitInfos = new ArrayList<>();

    public KitBreakerInfo() {
    }

    /**
     * @param in Parcel对象
     */
    public KitBreakerInfo(Parcel in) {
        hmsCoreVersionCode = in.readString();
        // Needs the list created by the field initializer, which runs before this constructor
        // body. Each element is rebuilt from the layout that KitInfoRecord.writeToParcel produces.
        in.readTypedList(kitInfos, KitInfoRecord.CREATOR);
    }

    public static final Creator<KitBreakerInfo> CREATOR = new Creator<KitBreakerInfo>() {
        @Override
        public KitBreakerInfo createFromParcel(Parcel in) {
            return new KitBreakerInfo(in);
        }

        @Override
        public KitBreakerInfo[] newArray(int size) {
            return new KitBreakerInfo[size];
        }
    };

    /**
     * 获取HMSCoreVersionCode
     *
     * @return HMSCoreVersionCode
     */
    public String getHmsCoreVersionCode() {
        return hmsCoreVersionCode;
    }

    /**
     * 获取KitInfo
     *
     * @return KitInfo的集合List
     */
    public List<KitInfoRecord> getKitInfos() {
        return kitInfos;
    }

    /**
     * 修改HMSCoreVersionCode
     *
     * @param hmsCoreVersionCodes 版本字符号
     */
    public void setHmsCoreVersionCode(String hmsCoreVersionCodes) {
        hmsCoreVersionCode = hmsCoreVersionCodes;
    }

    /**
     * 修改KitInfos
     *
     * @param kitInfoRecords KitInfoRecord的集合
     */
    public void setKitInfos(List<KitInfoRecord> kitInfoRecords) {
        // Stores the caller's list reference as is, and getKitInfos returns that same list, so the
        // caller and this object share one list.
        kitInfos = kitInfoRecords;
    }

    /**
     * 输出KitBreakerInfo信息
     *
     * @return 拼接后的字符信息
     */
    @Override
    public String toString() {
        return "hmsCoreVersionCode = " + hmsCoreVersionCode + ", kitInfos = " + kitInfos;
    }

    /**
     * 实现Parcelable该方法
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 实现Parcelable该方法
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hmsCoreVersionCode);
        // The list goes after the version string, matching the read order in the Parcel
        // constructor.
        dest.writeTypedList(kitInfos);
    }
}
