/*
 * Holds a named virtual package and the names of its sub packages, and moves both across a Parcel
 * through CREATOR, the Parcel constructor and writeToParcel.
 */
package com.huawei.hms.fwkcom.rc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * a virtual package with its sub package names
 */
public class VirtualPkg implements Parcelable {
    public static final Creator<VirtualPkg> CREATOR = new Creator<VirtualPkg>() {
        @Override
        public VirtualPkg createFromParcel(Parcel in) {
            return new VirtualPkg(in);
        }

        @Override
        public VirtualPkg[] newArray(int size) {
            return new VirtualPkg[size];
        }
    };

    public List<String> subPkgs = new ArrayList<>();

    public String name;

    /**
     * Reads the fields in the order writeToParcel writes them, name first and then the list;
     * changing one side alone misreads the parcel.
     */
    public VirtualPkg(Parcel in) {
        name = in.readString();
        // readList appends into the list made by the field initializer, so it holds only the
        // parcel's entries.
        in.readList(subPkgs, String.class.getClassLoader());
    }

    public VirtualPkg(String name, List<String> subPkgs) {
        this.name = name;
        // Keeps the caller's list object itself, as setSubPkgs does.
        this.subPkgs = subPkgs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public List<String> getSubPkgs() {
        return subPkgs;
    }

    /**
     * set the name.
     *
     * @param name name of the virtual package.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * the sub pkg names.
     *
     * @param subPkgs subPkgs
     */
    public void setSubPkgs(List<String> subPkgs) {
        this.subPkgs = subPkgs;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeList(subPkgs);
    }
}
