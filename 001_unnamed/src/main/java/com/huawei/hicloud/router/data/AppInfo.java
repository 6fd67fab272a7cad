/*
 * Holds a set of public, mutable string and int fields and carries three of them across Android
 * Parcels: albumId, packageName and order are written and read back in the same sequence. CREATOR
 * rebuilds instances through the Parcel constructor, and clone gives a field-by-field copy.
 */
package com.huawei.hicloud.router.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable, Cloneable {
    public int order;
    public int status;
    public String packageName;
    public String relativePath;
    public String albumId;
    public String displayName;
    public int tempType;
    public int uploadType;

    /**
     * Reads albumId, packageName and order in the sequence writeToParcel writes them; reordering
     * either side would put values into the wrong fields.
     */
    public final void readFromParcel(Parcel parcel) {
        albumId = parcel.readString();
        packageName = parcel.readString();
        order = parcel.readInt();
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder(128);
        stringBuilder.append(", relativePath=").append(relativePath);
        stringBuilder.append(", albumId=").append(albumId);
        stringBuilder.append(", displayName=").append(displayName);
        stringBuilder.append(", tempType=").append(tempType);
        stringBuilder.append(", uploadType=").append(uploadType);
        stringBuilder.append(", order=").append(order);
        stringBuilder.append(", status=").append(status);
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(albumId);
        parcel.writeString(packageName);
        parcel.writeInt(order);
    }

    public AppInfo(Parcel parcel) {
        readFromParcel(parcel);
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel parcel) {
            return new AppInfo(parcel);
        }

        @Override
        public AppInfo[] newArray(int i) {
            return new AppInfo[i];
        }
    };

    public AppInfo() {
    }

    @Override
    public AppInfo clone() throws CloneNotSupportedException {
        return (AppInfo) super.clone();
    }
}
