/*
 * Carries two ints across a Parcel. writeToParcel writes first and then second, and the Parcel
 * constructor reads them back in that order, so the two must always change together.
 */
package com.huawei.hms.fwkcom.rc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Two int values of the remote config (a limit pair), passed over a Parcel in order.
 */
public class IntPair implements Parcelable {
    /**
     * Android's Parcelable contract needs this static field to rebuild instances from a Parcel.
     */
    public static final Creator<IntPair> CREATOR = new Creator<IntPair>() {
        public IntPair createFromParcel(Parcel source) {
            return new IntPair(source);
        }

        public IntPair[] newArray(int size) {
            return new IntPair[size];
        }
    };

    public int first;

    public int second;

    public IntPair(Parcel in) {
        first = in.readInt();
        second = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(first);
        dest.writeInt(second);
    }

    @Override
    public String toString() {
        // For example, first 3 and second 10 print as "{3, 10}".
        return "{" + first + ", " + second + "}";
    }
}
