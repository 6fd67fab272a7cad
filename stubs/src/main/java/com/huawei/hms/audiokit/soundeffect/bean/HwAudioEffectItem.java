/* Stand-in for the HMS Audio Kit's sound-effect bean, as it crosses the binder. */
package com.huawei.hms.audiokit.soundeffect.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HwAudioEffectItem implements Parcelable {
    public static final Parcelable.Creator<HwAudioEffectItem> CREATOR = new Parcelable.Creator<HwAudioEffectItem>() {
        @Override
        public HwAudioEffectItem createFromParcel(Parcel in) {
            HwAudioEffectItem item = new HwAudioEffectItem();
            item.name = in.readString();
            return item;
        }

        @Override
        public HwAudioEffectItem[] newArray(int size) {
            return new HwAudioEffectItem[size];
        }
    };

    private String name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
    }
}
