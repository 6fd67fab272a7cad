/*
 * Bundles a list of framework version code strings with two break flags and carries them between
 * processes as a Parcelable. The Parcel constructor reads the list and then the two flags in
 * writeToParcel's order, and CREATOR builds instances through it. toString joins the codes with
 * semicolons ahead of both flags.
 */
package com.huawei.hms.fwkcom.rc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SEContainerBreakerInfo implements Parcelable {
    public static final Parcelable.Creator<SEContainerBreakerInfo> CREATOR = new Parcelable.Creator<SEContainerBreakerInfo>() {
        public SEContainerBreakerInfo createFromParcel(Parcel parcel) {
            return new SEContainerBreakerInfo(parcel);
        }

        public SEContainerBreakerInfo[] newArray(int size) {
            return new SEContainerBreakerInfo[size];
        }
    };
    public boolean mBreakL1;
    public boolean mBreakL2;
    /**
     * The initializer gives the Parcel constructor a list to read into. The three-argument
     * constructor and setVersionCode replace it with the caller's list.
     */
    public List<String> mFwkVersionCodes = new ArrayList();

    public SEContainerBreakerInfo() {
        this.mFwkVersionCodes = new ArrayList();
        // The flags are set to false explicitly, which is also the value Java gives boolean fields
        // by default.
        this.mBreakL1 = false;
        this.mBreakL2 = false;
    }

    public SEContainerBreakerInfo(Parcel parcel) {
        parcel.readList(this.mFwkVersionCodes, String.class.getClassLoader());
        // Only a stored 1 counts as true, matching the 1 or 0 that writeToParcel writes.
        this.mBreakL1 = parcel.readInt() == 1;
        this.mBreakL2 = parcel.readInt() == 1;
    }

    public SEContainerBreakerInfo(List<String> fwkVersionCodes, boolean breakL1, boolean breakL2) {
        this.mFwkVersionCodes = fwkVersionCodes;
        this.mBreakL1 = breakL1;
        this.mBreakL2 = breakL2;
    }

    public int describeContents() {
        return 0;
    }

    public boolean getBreakL1() {
        return this.mBreakL1;
    }

    public boolean getBreakL2() {
        return this.mBreakL2;
    }

    public List<String> getVersionCodes() {
        return this.mFwkVersionCodes;
    }

    public void setBreakL1(boolean breakL1) {
        this.mBreakL1 = breakL1;
    }

    public void setBreakL2(boolean breakL2) {
        this.mBreakL2 = breakL2;
    }

    public void setVersionCode(List<String> fwkVersionCodes) {
        this.mFwkVersionCodes = fwkVersionCodes;
    }

    /**
     * For codes a and b, breakL1 true and breakL2 false, the result is "fwkVersionCodes =
     * a;b;doBreakSEContainerL1 = true, doBreakSEContainerL2 = false".
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("fwkVersionCodes = ");
        for (String fwkVersionCode : this.mFwkVersionCodes) {
            sb.append(fwkVersionCode);
            sb.append(";");
        }
        sb.append("doBreakSEContainerL1 = ");
        sb.append(this.mBreakL1);
        sb.append(", doBreakSEContainerL2 = ");
        sb.append(this.mBreakL2);
        return sb.toString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeList(this.mFwkVersionCodes);
        parcel.writeInt(this.mBreakL1 ? 1 : 0);
        parcel.writeInt(this.mBreakL2 ? 1 : 0);
    }
}
