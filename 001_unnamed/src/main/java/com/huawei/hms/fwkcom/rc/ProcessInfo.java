/*
 * Carries one process name across a Parcel as a single string. writeToParcel and the Parcel
 * constructor must keep the same field order if more fields are added.
 */
package com.huawei.hms.fwkcom.rc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One process entry of the remote config, passed over a Parcel.
 */
public class ProcessInfo implements Parcelable {
    public static final Creator<ProcessInfo> CREATOR = new Creator<ProcessInfo>() {
        public ProcessInfo createFromParcel(Parcel source) {
            return new ProcessInfo(source);
        }

        public ProcessInfo[] newArray(int size) {
            return new ProcessInfo[size];
        }
    };

    /**
     * Can be null, because a null written with writeString reads back as null.
     */
    public String processName;

    public ProcessInfo(Parcel in) {
        processName = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(processName);
    }

    @Override
    public String toString() {
        // A null name prints as "{processName:null}".
        return "{processName:" + processName + "}";
    }
}
