package com.huawei.hms.fwkcom.rc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * it is a remote config structure.
 * it records the info of one kit
 */
public class SubKit implements Parcelable {
    /**
     * Rebuilds a SubKit by reading its fields in the same order that writeToParcel writes them.
     */
    public static final Creator<SubKit> CREATOR = new Creator<SubKit>() {
        @Override
        public SubKit createFromParcel(Parcel in) {
            return new SubKit(in);
        }

        @Override
        public SubKit[] newArray(int size) {
            return new SubKit[size];
        }
    };

    public String kitName;

    /**
     * Defaults to 1 when the no-arg constructor is used. The Parcel constructor always overwrites
     * it with the value that was sent.
     */
    public int apiLevel = 1;

    public String mainEntry;

    public String type;

    public String loader;

    public SubKit() {
        this.kitName = null;
    }

    public SubKit(String kitName, int apiLevel) {
        this.kitName = kitName;
        this.apiLevel = apiLevel;
    }

    /**
     * Read order must stay kitName, apiLevel, mainEntry, type, loader to match writeToParcel. A
     * new field must go into both at the same position.
     */
    public SubKit(Parcel in) {
        kitName = in.readString();
        apiLevel = in.readInt();
        mainEntry = in.readString();
        type = in.readString();
        loader = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    public String getKitName() {
        return kitName;
    }

    public int getApiLevel() {
        return apiLevel;
    }

    public String getMainEntry() {
        return mainEntry;
    }

    public String getType() {
        return type;
    }

    public String getLoader() {
        return loader;
    }

    /**
     * Set the kitName for the kit.
     *
     * @param kitName kitName
     */
    public void setKitName(String kitName) {
        this.kitName = kitName;
    }

    /**
     * set the api level for the kit
     *
     * @param apiLevel api level
     */
    public void setApiLevel(int apiLevel) {
        this.apiLevel = apiLevel;
    }

    /**
     * sub main entry
     *
     * @param mainEntry main entry
     */
    public void setMainEntry(String mainEntry) {
        this.mainEntry = mainEntry;
    }

    /**
     * set the type for the sub kit
     *
     * @param type type for the sub kit
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * set the loader for the sub kit
     *
     * @param loader loader for the sub kit
     */
    public void setLoader(String loader) {
        this.loader = loader;
    }

    @Override
    public String toString() {
        return "kitName = " + kitName +
            ", apiLevel = " + apiLevel +
            ", main_entry = " + mainEntry +
            ", loader = " + loader +
            ", type = " + type;
    }

    /**
     * This write order is the contract with SubKit(Parcel). Null strings are allowed and read back
     * as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(kitName);
        dest.writeInt(apiLevel);
        dest.writeString(mainEntry);
        dest.writeString(type);
        dest.writeString(loader);
    }
}
