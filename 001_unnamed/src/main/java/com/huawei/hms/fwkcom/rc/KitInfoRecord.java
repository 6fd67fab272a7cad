/*
 * Describes one kit by name, version and package as three strings, carried between processes as a
 * Parcelable and used as the element type of KitBreakerInfo's list. The parcel order is name,
 * package, version, which differs from the field declaration order. Both the Parcel constructor
 * and writeToParcel must keep that sequence.
 */
package com.huawei.hms.fwkcom.rc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * kitInfo所有信息的封装
 * 1.包括服务名，版本号以及包名信息
 */
public class KitInfoRecord implements Parcelable {
    /**
     * kit名称
     */
    public String kitName;

    /**
     * 版本号
     */
    public String versionCode;

    /**
     * 包名
     */
    public String kitPackageName;

    public KitInfoRecord() {

    }

    /**
     * 初始化KitInfoRecord Parcelable序列化对象
     *
     * @param in Parcel对象
     */
    public KitInfoRecord(Parcel in) {
        // Reads kitName, then kitPackageName, then versionCode, mirroring writeToParcel. Reading
        // in field declaration order instead would swap the package and the version.
        kitName = in.readString();
        kitPackageName = in.readString();
        versionCode = in.readString();
    }

    public static final Creator<KitInfoRecord> CREATOR = new Creator<KitInfoRecord>() {
        @Override
        public KitInfoRecord createFromParcel(Parcel in) {
            return new KitInfoRecord(in);
        }

        @Override
        public KitInfoRecord[] newArray(int size) {
            return new KitInfoRecord[size];
        }
    };

    /**
     * 获取KitName
     *
     * @return KitName 获取Kit的名字
     */
    public String getKitName() {
        return kitName;
    }

    /**
     * 获取包名
     *
     * @return kitPackageName 包名
     */
    public String getKitPackageName() {
        return kitPackageName;
    }

    public String getKitUID() {
        // Joins the name and the version with an underscore. For example, kitName "kitA" and
        // versionCode "3" give "kitA_3", and a null part appears as the text null.
        return kitName + "_" + versionCode;
    }

    /**
     * 获取版本号
     *
     * @return versionCode 版本号
     */
    public String getVersionCode() {
        return versionCode;
    }

    /**
     * 修改KitName
     *
     * @param kitNames String
     */
    public void setKitName(String kitNames) {
        kitName = kitNames;
    }

    /**
     * 修改包名
     *
     * @param kitPackgaeName String
     */
    public void setKitPackgaeName(String kitPackgaeName) {
        // Writes kitPackageName, which getKitPackageName reads back.
        kitPackageName = kitPackgaeName;
    }

    /**
     * 修改versionCode
     *
     * @param versionCodes String
     */
    public void setVersionCode(String versionCodes) {
        versionCode = versionCodes;
    }

    /**
     * 输出KitInfoRecord的kitName、versionCode和kitPackageName
     *
     * @return kitName、versionCode 和 kitPackageName
     */
    @Override
    public String toString() {
        // Prints in field order (name, version, package), not in parcel order.
        return "kitName = " + kitName + ", versionCode = " + versionCode + ", kitPackageName = " + kitPackageName;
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
        // Writes name, package, version; the Parcel constructor depends on this exact sequence.
        dest.writeString(kitName);
        dest.writeString(kitPackageName);
        dest.writeString(versionCode);
    }
}
