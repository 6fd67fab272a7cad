/*
 * Holds a package name, class name and action name plus two long timings, and carries them between
 * processes as a Parcelable. writeToParcel writes the three strings and then the two longs. The
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.huawei.hms.fwkcom.rc;

import android.os.Parcel;
import android.os.Parcelable;

public class BindInfo implements Parcelable {
    public String pkgName;

    public String clsName;

    public String actionName;

    public long bindIntervals; // 组件绑定Service 或者 ContentProvider的耗时

    public long unbindIntervals; // 绑定方解绑定耗时

    /**
     * Parcelable Creator
     */
    public static final Creator<BindInfo> CREATOR = new Creator<BindInfo>() {
        public BindInfo createFromParcel(Parcel source) {
            return new BindInfo(source);
        }

        public BindInfo[] newArray(int size) {
            return new BindInfo[size];
        }
    };

    @Override
    public String toString() {
        return "{pkg:" + pkgName + ", clsName:" + clsName + ", actionName:" + actionName + ", bindIntervals:"
                + bindIntervals + ", unbindIntervals:" + unbindIntervals + "}";
    }

    /**
     * 实现Parcelable该方法
     */
    public int describeContents() {
        return 0;
    }

    /**
     * 从parcel读取绑定信息
     *
     * @param in parcel对象
     */
    public BindInfo(Parcel in) {
        // Reads the fields in exactly the order writeToParcel writes them; changing one side alone
        // would shift every later value.
        pkgName = in.readString();
        clsName = in.readString();
        actionName = in.readString();
        bindIntervals = in.readLong();
        unbindIntervals = in.readLong();
    }

    /**
     * 实现Parcelable该方法
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkgName);
        dest.writeString(clsName);
        dest.writeString(actionName);
        dest.writeLong(bindIntervals);
        dest.writeLong(unbindIntervals);
    }

    public BindInfo(String pkgName, String clsName, String actionName) {
        this.pkgName = pkgName;
        this.clsName = clsName;
        this.actionName = actionName;
        // Both timings start at zero here; callers fill bindIntervals and unbindIntervals later
        // through the public fields.
        this.bindIntervals = 0;
        this.unbindIntervals = 0;
    }
}
