// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class Album: one media album of the picker: its id, name and item count; the id "-1" is the album of all items.
package com.huawei.phoneservice.feedback.photolibrary.internal.entity;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class Album implements Parcelable {
    public static final String ALBUM_ID_ALL = "-1";

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source.readString(), source.readString(), source.readLong());
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    private final String id;
    private final String displayName;
    private long count;

    public Album(String id, String displayName, long count) {
        this.id = id;
        this.displayName = displayName;
        this.count = count;
    }

    /** Reads the album at the cursor's position (columns bucket_id, bucket_display_name, count). */
    public static Album fromCursor(Cursor cursor) {
        return new Album(cursor.getString(cursor.getColumnIndexOrThrow("bucket_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("bucket_display_name")),
                cursor.getLong(cursor.getColumnIndexOrThrow("count")));
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isAll() {
        return ALBUM_ID_ALL.equals(id);
    }

    public boolean isEmpty() {
        return count == 0;
    }

    /** The capture entry counts as one more item. */
    public void addCaptureItem() {
        count++;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(displayName);
        dest.writeLong(count);
    }
}
