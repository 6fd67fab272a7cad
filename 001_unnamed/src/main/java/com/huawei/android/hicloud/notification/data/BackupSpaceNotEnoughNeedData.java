/*
 * Carries the space figures for a backup that lacks room, plus a family-share member flag, across
 * Android Parcel boundaries. The Parcel constructor and writeToParcel read and write the same five
 * values in the same order, four longs then one byte, so any field that is added or reordered must
 * be changed in both places together.
 */
package com.huawei.android.hicloud.notification.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BackupSpaceNotEnoughNeedData implements Parcelable {

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel; newArray only
     * allocates, leaving each slot null.
     */
    public static final Creator<BackupSpaceNotEnoughNeedData> CREATOR = new Creator<BackupSpaceNotEnoughNeedData>() {
        @Override
        public BackupSpaceNotEnoughNeedData createFromParcel(Parcel parcel) {
            return new BackupSpaceNotEnoughNeedData(parcel);
        }

        @Override
        public BackupSpaceNotEnoughNeedData[] newArray(int size) {
            return new BackupSpaceNotEnoughNeedData[size];
        }
    };
    public long totalNeedSpace;
    public long backupNeedSpace;
    public long notUsedSpace;
    public long galleryNum;
    public boolean isFamilyShareMember;
    public BackupSpaceNotEnoughNeedData(Parcel parcel) {
        this.totalNeedSpace = parcel.readLong();
        this.backupNeedSpace = parcel.readLong();
        this.notUsedSpace = parcel.readLong();
        this.galleryNum = parcel.readLong();
        // The boolean travels as a byte: any nonzero value reads back as true, matching the 1 or 0
        // written below.
        this.isFamilyShareMember = parcel.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.totalNeedSpace);
        parcel.writeLong(this.backupNeedSpace);
        parcel.writeLong(this.notUsedSpace);
        parcel.writeLong(this.galleryNum);
        parcel.writeByte((byte) (this.isFamilyShareMember ? 1 : 0));
    }

    public BackupSpaceNotEnoughNeedData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public String toString() {
        return "BackupSpaceNotEnoughNeedData{"
            + "totalNeedSpace=" + totalNeedSpace
            + ", backupNeedSpace=" + backupNeedSpace
            + ", notUsedSpace=" + notUsedSpace
            + ", galleryNum=" + galleryNum
            + ", isFamilyShareMember=" + isFamilyShareMember
            + '}';
    }
}
