/*
 * Writes its elements with Parcel.writeList and rebuilds them in CREATOR with readList, so both
 * sides must keep that one format; any element type the Parcel can write may be stored.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of file items that a Bundle can carry (as one element of a parcelable array list).
 */
public class BoxItemList<T> extends ArrayList<T> implements Parcelable {
    public static final Creator<BoxItemList<Object>> CREATOR = new Creator<BoxItemList<Object>>() {
        @Override
        public BoxItemList<Object> createFromParcel(Parcel source) {
            BoxItemList<Object> list = new BoxItemList<>();
            // Elements are unparcelled with this class's loader, so custom Parcelable elements
            // must be loadable through it.
            source.readList(list, BoxItemList.class.getClassLoader());
            return list;
        }

        @Override
        public BoxItemList<Object>[] newArray(int size) {
            return new BoxItemList[size];
        }
    };

    public BoxItemList() {
    }

    public BoxItemList(Collection<? extends T> items) {
        super(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the size and then each element, in the order readList expects.
        dest.writeList(this);
    }
}
