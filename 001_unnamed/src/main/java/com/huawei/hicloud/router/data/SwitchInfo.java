/*
 * Packs three boolean flags and a Bundle of extras into a Parcel and restores them in the same
 * sequence, with CREATOR building instances through the Parcel constructor.
 */
package com.huawei.hicloud.router.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class SwitchInfo implements Parcelable {
    public boolean enabled;
    public boolean notifyEnabled;
    public boolean autoSyncEnabled;
    public Bundle extras = new Bundle();

    public final void readFromParcel(Parcel parcel) {
        // Each flag travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true; the sequence enabled, notifyEnabled, autoSyncEnabled, extras must match
        // writeToParcel.
        enabled = parcel.readByte() != 0;
        notifyEnabled = parcel.readByte() != 0;
        autoSyncEnabled = parcel.readByte() != 0;
        // This replaces the Bundle created at field initialization with whatever the Parcel holds.
        extras = parcel.readBundle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (enabled ? 1 : 0));
        parcel.writeByte((byte) (notifyEnabled ? 1 : 0));
        parcel.writeByte((byte) (autoSyncEnabled ? 1 : 0));
        parcel.writeBundle(extras);
    }

    public SwitchInfo() {
    }

    public SwitchInfo(Parcel parcel) {
        readFromParcel(parcel);
    }

    public static final Creator<SwitchInfo> CREATOR = new Creator<SwitchInfo>() {
        @Override
        public SwitchInfo createFromParcel(Parcel parcel) {
            return new SwitchInfo(parcel);
        }

        @Override
        public SwitchInfo[] newArray(int i) {
            return new SwitchInfo[i];
        }
    };
}
