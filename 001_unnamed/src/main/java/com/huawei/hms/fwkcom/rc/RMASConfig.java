/*
 * Holds seven crash-related settings and passes them between processes as a Parcelable: an
 * interval and threshold pair each for core service, activity and framework, plus a model string.
 * The Parcel constructor and writeToParcel agree on one field order, which also matches the
 * seven-argument constructor's parameter order. CREATOR creates instances through the Parcel
 * constructor. Nothing range-checks the values, so zero or negative numbers pass through
 * unchanged.
 */
package com.huawei.hms.fwkcom.rc;

import android.os.Parcel;
import android.os.Parcelable;

public class RMASConfig implements Parcelable {
    public static final Parcelable.Creator<RMASConfig> CREATOR = new Parcelable.Creator<RMASConfig>() {
        public RMASConfig createFromParcel(Parcel parcel) {
            return new RMASConfig(parcel);
        }

        public RMASConfig[] newArray(int size) {
            return new RMASConfig[size];
        }
    };
    /**
     * Fields are declared alphabetically, not in parcel order; the read and write methods below
     * alone define the wire layout.
     */
    public int activityCrashHoursInterval;
    public int activityCrashThres;
    public int coreServiceCrashDaysInterval;
    public int coreServiceCrashThres;
    public int fwkCrashDaysInterval;
    public int fwkCrashThres;
    public String model;

    /**
     * Reads six ints then a string, in writeToParcel's order. Because all six are ints and nothing
     * checks them, a reordering on either side silently swaps values. For example, swapping the
     * first two reads would put the core service threshold into the days interval.
     */
    public RMASConfig(Parcel parcel) {
        this.coreServiceCrashDaysInterval = parcel.readInt();
        this.coreServiceCrashThres = parcel.readInt();
        this.activityCrashHoursInterval = parcel.readInt();
        this.activityCrashThres = parcel.readInt();
        this.fwkCrashDaysInterval = parcel.readInt();
        this.fwkCrashThres = parcel.readInt();
        // model is read last. A null written by writeString reads back as null.
        this.model = parcel.readString();
    }

    /**
     * Arguments are assigned straight to fields in parcel order, so a value built here comes back
     * identical after a parcel round trip.
     */
    public RMASConfig(int coreServiceCrashDaysInterval, int coreServiceCrashThres, int activityCrashHoursInterval, int activityCrashThres, int fwkCrashDaysInterval, int fwkCrashThres, String model) {
        this.coreServiceCrashDaysInterval = coreServiceCrashDaysInterval;
        this.coreServiceCrashThres = coreServiceCrashThres;
        this.activityCrashHoursInterval = activityCrashHoursInterval;
        this.activityCrashThres = activityCrashThres;
        this.fwkCrashDaysInterval = fwkCrashDaysInterval;
        this.fwkCrashThres = fwkCrashThres;
        this.model = model;
    }

    public int describeContents() {
        return 0;
    }

    public int getActivityCrashHoursInterval() {
        return this.activityCrashHoursInterval;
    }

    public int getActivityCrashThres() {
        return this.activityCrashThres;
    }

    public int getCoreServiceCrashDaysInterval() {
        return this.coreServiceCrashDaysInterval;
    }

    public int getCoreServiceCrashThres() {
        return this.coreServiceCrashThres;
    }

    public int getFwkCrashDaysInterval() {
        return this.fwkCrashDaysInterval;
    }

    public int getFwkCrashThres() {
        return this.fwkCrashThres;
    }

    public String getModel() {
        return this.model;
    }

    public void setActivityCrashHoursInterval(int activityCrashHoursInterval) {
        this.activityCrashHoursInterval = activityCrashHoursInterval;
    }

    public void setActivityCrashThres(int activityCrashThres) {
        this.activityCrashThres = activityCrashThres;
    }

    public void setCoreServiceCrashDaysInterval(int coreServiceCrashDaysInterval) {
        this.coreServiceCrashDaysInterval = coreServiceCrashDaysInterval;
    }

    public void setCoreServiceCrashThres(int coreServiceCrashThres) {
        this.coreServiceCrashThres = coreServiceCrashThres;
    }

    public void setFwkCrashDaysInterval(int fwkCrashDaysInterval) {
        this.fwkCrashDaysInterval = fwkCrashDaysInterval;
    }

    public void setFwkCrashThres(int fwkCrashThres) {
        this.fwkCrashThres = fwkCrashThres;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String toString() {
        return "coreServiceCrashDaysInterval=" + this.coreServiceCrashDaysInterval + ", coreServiceCrashThres=" + this.coreServiceCrashThres + ", activityCrashHoursInterval=" + this.activityCrashHoursInterval + ", activityCrashThres=" + this.activityCrashThres + ", fwkCrashDaysInterval=" + this.fwkCrashDaysInterval + ", fwkCrashThres=" + this.fwkCrashThres + ", model=" + this.model;
    }

    /**
     * flags is ignored because nothing nested is written.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.coreServiceCrashDaysInterval);
        parcel.writeInt(this.coreServiceCrashThres);
        parcel.writeInt(this.activityCrashHoursInterval);
        parcel.writeInt(this.activityCrashThres);
        parcel.writeInt(this.fwkCrashDaysInterval);
        parcel.writeInt(this.fwkCrashThres);
        parcel.writeString(this.model);
    }
}
