/*
 * Carries one package's configuration entry (package name, version code, a prePkgNames string, two
 * flags, and lists of invalid version codes, sub-kits, white-list entries and recommended upgrade
 * versions) and moves it between processes as a Parcelable. writeToParcel and the Parcel
 * constructor share one fixed field order, and CREATOR rebuilds instances through that
 * constructor. The nine-argument constructor and the setters store the given references, so those
 * lists stay shared with the caller.
 */
package com.huawei.hms.fwkcom.rc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PackageConfigInfo implements Parcelable {
    /**
     * Parcel readers, including readTypedList in RemoteConfig, use this hook; it just delegates to
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<PackageConfigInfo> CREATOR = new Parcelable.Creator<PackageConfigInfo>() {
        public PackageConfigInfo createFromParcel(Parcel parcel) {
            return new PackageConfigInfo(parcel);
        }

        public PackageConfigInfo[] newArray(int size) {
            return new PackageConfigInfo[size];
        }
    };
    public boolean autoInstall;
    public boolean forceKitUpgrade;
    /**
     * The Parcel constructor fills the empty lists made by these initializers; the nine-argument
     * constructor and the setters replace them.
     */
    public List<Integer> invalidVersionCodeInfos = new ArrayList();
    public String packageName;
    public String prePkgNames;
    public List<String> recommendUpgradeVersion = new ArrayList();
    public List<SubKit> subKits = new ArrayList();
    public int versionCode;
    public List<String> whiteList = new ArrayList();

    /**
     * Reads fields in exactly the order writeToParcel writes them. Moving or adding a field on
     * only one side shifts every later read onto the wrong bytes.
     */
    public PackageConfigInfo(Parcel parcel) {
        this.packageName = parcel.readString();
        this.versionCode = parcel.readInt();
        this.prePkgNames = parcel.readString();
        // Booleans travel as ints, so any nonzero value reads as true; writeToParcel only ever
        // writes 1 or 0.
        this.autoInstall = parcel.readInt() != 0;
        this.forceKitUpgrade = parcel.readInt() != 0;
        // readList appends into the list made by the field initializer. A list written as null
        // arrives as a -1 length, and the list stays empty rather than becoming null.
        parcel.readList(this.invalidVersionCodeInfos, Integer.class.getClassLoader());
        // Sub-kit entries are decoded through SubKit.CREATOR to match writeTypedList on the write
        // side, so no per-element class name is stored.
        parcel.readTypedList(this.subKits, SubKit.CREATOR);
        parcel.readList(this.whiteList, String.class.getClassLoader());
        parcel.readList(this.recommendUpgradeVersion, String.class.getClassLoader());
    }

    /**
     * The parameter order differs from the parcel order, since forceKitUpgrade and
     * invalidVersionCodeInfos come after the lists here. Values, including null lists, are stored
     * without copying or checks.
     */
    public PackageConfigInfo(String packageName, int versionCode, String prePkgNames, boolean autoInstall, List<SubKit> subKits, List<String> whiteList, boolean forceKitUpgrade, List<Integer> invalidVersionCodeInfos, List<String> recommendUpgradeVersion) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.prePkgNames = prePkgNames;
        this.autoInstall = autoInstall;
        this.forceKitUpgrade = forceKitUpgrade;
        this.invalidVersionCodeInfos = invalidVersionCodeInfos;
        this.subKits = subKits;
        this.whiteList = whiteList;
        this.recommendUpgradeVersion = recommendUpgradeVersion;
    }

    public int describeContents() {
        return 0;
    }

    public List<Integer> getInvalidVersionCodeInfos() {
        return this.invalidVersionCodeInfos;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getPrePkgNames() {
        return this.prePkgNames;
    }

    public List<String> getRecommendUpgradeVersion() {
        return this.recommendUpgradeVersion;
    }

    public List<SubKit> getSubKits() {
        return this.subKits;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public List<String> getWhiteList() {
        return this.whiteList;
    }

    public boolean isAutoInstall() {
        return this.autoInstall;
    }

    public boolean isForceKitUpgrade() {
        return this.forceKitUpgrade;
    }

    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    public void setForceKitUpgrade(boolean forceKitUpgrade) {
        this.forceKitUpgrade = forceKitUpgrade;
    }

    public void setInvalidVersionCodeInfos(List<Integer> invalidVersionCodeInfos) {
        this.invalidVersionCodeInfos = invalidVersionCodeInfos;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPrePkgNames(String prePkgNames) {
        this.prePkgNames = prePkgNames;
    }

    public void setRecommendUpgradeVersion(List<String> recommendUpgradeVersion) {
        this.recommendUpgradeVersion = recommendUpgradeVersion;
    }

    public void setSubKits(List<SubKit> subKits) {
        this.subKits = subKits;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setWhiteList(List<String> whiteList) {
        this.whiteList = whiteList;
    }

    public String toString() {
        // whiteList is printed under the label trustList and forceKitUpgrade as forceKitUpdate, so
        // searches through logged output must use those labels.
        return "packageName=" + this.packageName + ", versionCode=" + this.versionCode + ", prePkgNames=" + this.prePkgNames + ", autoInstall=" + this.autoInstall + ", subKits=" + this.subKits + ", trustList=" + this.whiteList + ", forceKitUpdate=" + this.forceKitUpgrade + ", invalidVersionCodeInfos=" + this.invalidVersionCodeInfos + ", recommendUpgradeVersion=" + this.recommendUpgradeVersion;
    }

    /**
     * flags is not used. Nested SubKit items are written by writeTypedList through their own
     * writeToParcel.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.packageName);
        parcel.writeInt(this.versionCode);
        parcel.writeString(this.prePkgNames);
        parcel.writeInt(this.autoInstall ? 1 : 0);
        parcel.writeInt(this.forceKitUpgrade ? 1 : 0);
        // writeList tags every element with its type, while writeTypedList below stores only item
        // bodies. The reader must use the matching readList or readTypedList call at each
        // position.
        parcel.writeList(this.invalidVersionCodeInfos);
        parcel.writeTypedList(this.subKits);
        parcel.writeList(this.whiteList);
        parcel.writeList(this.recommendUpgradeVersion);
    }
}
