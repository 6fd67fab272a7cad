package com.huawei.hms.fwkcom.utils;

import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * A util to clone data for ManifestInfo
 */
public class ManifestInfoCloneUtil {
    /**
     * Makes a copy through a write-and-read round trip in a Parcel. The parcel is recycled in
     * finally even when writing or reading throws, including the NullPointerException from a null
     * argument.
     */
    public static PackageInfo cloneFromParcel(PackageInfo packageInfo) {
        Parcel parcel = null;

        try {
            // obtain a parcel
            parcel = Parcel.obtain();

            // write package info to parcel
            parcel.setDataPosition(0);
            packageInfo.writeToParcel(parcel, 0);

            // back to the first of the parcel
            parcel.setDataPosition(0);

            return PackageInfo.CREATOR.createFromParcel(parcel);
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }

    /**
     * Copies each filter through its own parcel and keeps list order. A null list throws; an empty
     * list gives an empty copy.
     */
    public static List<IntentFilter> cloneFromParcel(List<IntentFilter> filters) {
        List<IntentFilter> filtersClone = new ArrayList<IntentFilter>();
        for (IntentFilter filter : filters) {
            IntentFilter clonedFilter = cloneFromParcel(filter);
            filtersClone.add(clonedFilter);
        }

        return filtersClone;
    }

    public static IntentFilter cloneFromParcel(IntentFilter filter) {
        Parcel parcel = null;

        try {
            // obtain a parcel
            parcel = Parcel.obtain();

            // write intent filter to parcel
            parcel.setDataPosition(0);
            filter.writeToParcel(parcel, 0);

            // back to the first of the parcel
            parcel.setDataPosition(0);

            return IntentFilter.CREATOR.createFromParcel(parcel);
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }
}
